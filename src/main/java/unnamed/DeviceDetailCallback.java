/*
 * Device operation callback whose constructor keeps no reference to the activity. Its error and
 * success handlers both do nothing, so results reaching it are dropped.
 */
package unnamed;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.model.XDevice;

import com.aldatix.humidifier.DeviceDetailActivity;

public class DeviceDetailCallback implements DeviceOperationCallback {

    public DeviceDetailCallback(DeviceDetailActivity activity){

    }

    @Override
    public void onError(XLinkCoreException e) {

    }

    @Override
    public void onSuccess(XDevice xDevice) {

    }
}
