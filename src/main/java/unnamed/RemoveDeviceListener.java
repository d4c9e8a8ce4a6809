package unnamed;

import android.content.Intent;
import android.widget.Toast;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;

import com.aldatix.humidifier.DisInfectSettingActivity;

/**
 * Result of deleting the device from its settings: result 2 with its id goes back through the
 * panel to the list, which drops the row.
 */
public class RemoveDeviceListener extends XLinkTaskListener<String> {
    public final DisInfectSettingActivity activity;

    public RemoveDeviceListener(DisInfectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String result) {
        // Result code 2 rather than RESULT_OK, so the caller can tell a deletion apart from other
        // results.
        Intent data = new Intent();
        data.putExtra("device_id", activity.getDevice().getDeviceId());
        activity.setResult(2, data);
        activity.finish();
    }

    @Override
    public void onError(XLinkCoreException e) {
        // On failure the screen stays open and no result is set.
        Toast.makeText(activity, StringResourceIds.delete_failure, Toast.LENGTH_SHORT).show();
    }
}
