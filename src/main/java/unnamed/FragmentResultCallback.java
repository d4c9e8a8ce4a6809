/*
 * Treats a background task's result as a Boolean and, when it is true, sets the fragment's login
 * state to false.
 */
package unnamed;

import com.aldatix.smart_purifier.MyFragment;

public class FragmentResultCallback implements TaskResultCallback {
    public final MyFragment fragment;

    public FragmentResultCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BackgroundTask task, Object status) {
        Boolean loggedOut = (Boolean) status;
        // A null result is skipped rather than unboxed.
        if (loggedOut != null && loggedOut) {
            MyFragment.updateLoginState(fragment, false);
        }
    }

}
