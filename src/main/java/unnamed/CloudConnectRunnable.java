package unnamed;

import com.aldatix.lifaair.LIFAairConfigureWifi;

/**
 * After a device joined the network: the Wi-Fi password is kept for this SSID (offered next time)
 * and the setup screen is told it may close with success.
 */
public class CloudConnectRunnable implements Runnable {
    public final LIFAairConfigureWifi activity;

    public CloudConnectRunnable(LIFAairConfigureWifi activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saved before the screen is told, so the password is stored by the time the screen may
        // close.
        activity.mPw.savePassword(activity.connectedSsid, activity.connectedPassword);
        activity.uiHandler.sendEmptyMessage(LIFAairConfigureWifi.AibConfig.UPDATE_CLOUD_BACK);
    }
}
