/*
 * Callback contract for attaching a given Fragment through a given FragmentManager.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentAttacher {
    void attach(FragmentManager fm, Fragment f);
}
