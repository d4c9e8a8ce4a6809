/*
 * Singleton store of devices by string key, inherited from AbsManager; the instance is created
 * when the nested Holder class is first loaded, and the private constructor blocks other
 * instances.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.data.AbsManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;

/**
 * Description: 保存局域网扫描设备的数据
 */
public final class XLinkInnerLocalDeviceManager extends AbsManager<String, XLinkCoreDevice> {
    public static XLinkInnerLocalDeviceManager getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        public static XLinkInnerLocalDeviceManager getInstance() {
            return INSTANCE;
        }
        public static final XLinkInnerLocalDeviceManager INSTANCE = new XLinkInnerLocalDeviceManager();
    }

    private XLinkInnerLocalDeviceManager() {
    }
}
