package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.aldatix.smart_purifier.StartPageAppActivity;

/**
 * The splash screen's start-up once storage is granted, on the app's task runner: checks the
 * network off the UI thread; online, signs the stored user back in with the refresh token
 * (RefreshCallback then opens the main screen), or goes on without a user when none is stored.
 */
public class StartupFlowTask extends UpdateChecker<Object> {
    public final StartPageAppActivity page;
    public final AppInjector injector;
    public final StartupFlowListener listener;

    public StartupFlowTask(StartPageAppActivity page, AppInjector injector, StartupFlowListener listener,
                           Activity activity, String tag, boolean cancelable) {
        // The lambda uses the constructor parameters because fields cannot be read before super
        // returns.
        super(injector::isNetworkConnected, (task, connected) -> onPostExecute(page, injector, listener, connected), activity, tag, cancelable);
        this.page = page;
        this.injector = injector;
        this.listener = listener;
    }

    static void onPostExecute(StartPageAppActivity page, AppInjector injector, StartupFlowListener listener, Object connected) {
        // The result arrives as Object; a null or non-Boolean value throws when cast and unboxed.
        if (!(Boolean) connected) {
            listener.onNetworkError();
        } else if (TextUtils.isEmpty(injector.refreshToken())) {
            listener.onFinished(false);
        } else {
            UserAuthManager.getInstance().refresh(new RefreshCallback(page));
        }
    }
}
