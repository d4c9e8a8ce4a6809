/*
 * Forwards the start-up outcome to static helpers on the splash activity, which it holds for its
 * lifetime.
 */
package unnamed;

import com.aldatix.smart_purifier.StartPageAppActivity;

/** Hands the start-up flow's outcome back to the splash screen. */
public class StartupFlowListener {
    public final StartPageAppActivity activity;

    public StartupFlowListener(StartPageAppActivity activity) {
        this.activity = activity;
    }

    public void onNetworkError() {
        StartPageAppActivity.callShowNetworkErrorPopup(activity);
    }

    /**
     * StartupFlowTask passes false here when no refresh token is stored.
     */
    public void onFinished(boolean isLogin) {
        StartPageAppActivity.callNavigateToMain(activity, isLogin);
    }
}
