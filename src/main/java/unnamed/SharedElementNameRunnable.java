/*
 * Renames views for a shared-element transition. Each view's key from ViewCompat.w is looked up in
 * names, and the result becomes its transition name, or null when the key has no entry.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

public class SharedElementNameRunnable implements Runnable {
    public final ArrayList views; public final Map names;

    public SharedElementNameRunnable(FragmentTransitionBase transitionImpl, ArrayList views, Map names) {
        this.views = views;
        this.names = names;
    }

    @Override // java.lang.Runnable
    public void run() {
        int size = this.views.size();
        for (int i = 0; i < size; i++) {
            View view = (View) this.views.get(i);
            String name = ViewCompat.w(view);
            view.setTransitionName((String) this.names.get(name));
        }
    }
}
