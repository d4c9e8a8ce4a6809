package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.smart_purifier.StartPageAppActivity;

/**
 * The network error popup of the splash screen: confirm opens the system's network settings
 * (request 111, which re-checks the network on return); cancel closes the app.
 */
public class NetworkErrorClickListener implements CommonPopupView.ItemClickListener {
    public final StartPageAppActivity activity;

    public NetworkErrorClickListener(StartPageAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The code 111 ties the return from settings to the network re-check, so change it
        // together with that check.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 111);
    }

    @Override
    public void onCancel() {
        // Cancel finishes the splash screen with no retry.
        activity.finish();
    }
}
