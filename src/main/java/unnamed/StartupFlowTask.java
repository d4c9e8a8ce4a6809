package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.aldatix.smart_purifier.StartPageAppActivity;

/**
 * The splash screen's start-up once storage is granted: checks the network off the UI thread;
 * online, signs the stored user back in with the refresh token (RefreshCallback then opens the
 * main screen), or goes on without a user when none is stored.
 */
public class StartupFlowTask extends FlowTask {
    public final StartPageAppActivity page;
    public final AppInjector injector;
    public final StartupFlowListener listener;

    public StartupFlowTask(StartPageAppActivity page, AppInjector injector, StartupFlowListener listener,
                           Activity activity, String tag, boolean cancelable) {
        super(activity, tag, cancelable);
        this.page = page;
        this.injector = injector;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return injector.isNetworkConnected();
    }

    @Override
    protected void onPostExecute(Object connected) {
        if (!(Boolean) connected) {
            listener.onNetworkError();
        } else if (TextUtils.isEmpty(injector.refreshToken())) {
            listener.onFinished(false);
        } else {
            UserAuthManager.getInstance().refresh(new RefreshCallback(page));
        }
    }
}
