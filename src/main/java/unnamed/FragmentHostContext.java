/*
 * Abstract ViewHost base that stores the hosting activity as both its Activity and its Context, a
 * Handler created in the constructor and its own FragmentManagerImpl.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentHostContext<E> extends ViewHost {
    public final FragmentManager fragmentManager = new FragmentManagerImpl();
    public final Activity activity;
    public final Context context;
    public final Handler handler;

    public FragmentHostContext(FragmentActivity activity) {
        super();

        // The no-argument Handler constructor binds to the looper of the thread running this
        // constructor.
        Handler handler = new Handler();
        this.activity = activity;
        // The message names context because this same object is stored as the context field next.
        Preconditions2.checkNotNull(activity, "context == null");
        this.context = activity;
        Preconditions2.checkNotNull(handler, "handler == null");
        this.handler = handler;
    }

}
