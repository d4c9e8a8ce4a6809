/*
 * Reports the outcome of one data point write from the night setting screen. A success logs the
 * index and value and shows a success toast; a failure shows a failure toast.
 */
package unnamed;

import android.widget.Toast;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.model.XDevice;

import com.aldatix.humidifier.NightSettingActivity;

/**
 * Result of sending a night timer hour (index: the start or end point, state: the hour).
 */
public class SendPointCallback implements SetDataPointCallback {
    public final NightSettingActivity activity;
    public final int index;
    public final int state;

    public SendPointCallback(NightSettingActivity activity, int index, int state) {
        this.activity = activity;
        this.index = index;
        this.state = state;
    }

    @Override
    public void onSuccess(XDevice xDevice) {
        // Example: index 1 with state 22 is logged as "point 1 = 22".
        AppUtils.logD("NightSettingActivity", "point " + index + " = " + state);
        Toast.makeText(activity, StringResourceIds.set_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(XLinkCoreException e) {
        Toast.makeText(activity, StringResourceIds.set_failure, Toast.LENGTH_SHORT).show();
    }
}
