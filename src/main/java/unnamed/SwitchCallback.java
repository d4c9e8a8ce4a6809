package unnamed;

import android.widget.Toast;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.model.XDevice;

import com.aldatix.humidifier.NightSettingActivity;

/**
 * Result of switching the night timer on or off: a toast says whether the device took it.
 */
public class SwitchCallback implements SetDataPointCallback {
    public final NightSettingActivity activity;
    public final boolean enabled;

    public SwitchCallback(NightSettingActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(XDevice xDevice) {
        // Only a toast is shown. The activity's own switch state is left as it is, whether the
        // device took the change or not.
        Toast.makeText(activity, StringResourceIds.set_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(XLinkCoreException e) {
        // The exception's code is not shown, so every failure gives the same message.
        Toast.makeText(activity, StringResourceIds.set_failure, Toast.LENGTH_SHORT).show();
    }
}
