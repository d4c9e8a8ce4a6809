/*
 * Device operation callback that ignores both outcomes: the constructor discards the activity, and
 * onError and onSuccess do nothing.
 */
package unnamed;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.model.XDevice;

import com.aldatix.humidifier.SettingActivity;

public class SetTimeCallback implements DeviceOperationCallback {
    public SetTimeCallback(SettingActivity settingActivity) {
    }

    @Override
    public void onError(XLinkCoreException i) {
    }

    @Override
    public void onSuccess(XDevice xDevice) {
    }
}
