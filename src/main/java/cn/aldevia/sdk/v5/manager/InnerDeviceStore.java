/*
 * A device store keyed by string that treats a device as inner only when it is an XLinkInnerDevice
 * instance.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.data.AbsManager;
import cn.aldevia.sdk.v5.model.XDevice;

public class InnerDeviceStore extends AbsManager<String, XDevice> {
    @Override
    public boolean isInnerDevice(XDevice device) {
        return XLinkInnerDevice.class.isInstance(device);
    }
}
