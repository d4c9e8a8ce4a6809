/*
 * Singleton store that links each device tag to the local broker client address the device came
 * from; XLinkCoreDeviceManager fills it in notifyClientInfoObtained and empties entries on client
 * loss and in deinit.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.data.AbsManager;

/**
 * 维护设备tag和本地client address的关系
 */
public class DeviceMapClientManager extends AbsManager<String, String> {

    private DeviceMapClientManager() {
    }

    public static DeviceMapClientManager getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        public static DeviceMapClientManager getInstance() {
            return INSTANCE;
        }

        public static final DeviceMapClientManager INSTANCE = new DeviceMapClientManager();
    }

}
