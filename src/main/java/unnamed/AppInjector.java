package unnamed;

import android.app.Activity;

/** What the start-up flow reads from the app: the network state and the stored login. */
public class AppInjector {
    public final Activity activity;

    public AppInjector(Activity activity) {
        this.activity = activity;
    }

    public boolean isNetworkConnected() {
        return NetworkMonitor.getInstance().isConnected();
    }

    /** Saved at every login and token refresh; empty when no user is logged in. */
    public String refreshToken() {
        // A key never stored reads back as an empty string, not null, so callers test for
        // emptiness.
        return AppUtils.getString("refresh_token");
    }
}
