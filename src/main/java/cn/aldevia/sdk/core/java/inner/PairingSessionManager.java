/*
 * Singleton store of PairingInfo keyed by device tag; XLinkCoreDeviceManager creates, updates,
 * reads, serializes and removes entries through it.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.data.AbsManager;

/**
 * 维护设备的配对信息
 */
public final class PairingSessionManager extends AbsManager<String, PairingInfo> {

    private PairingSessionManager() {
    }

    public static PairingSessionManager getInstance() {
        return PairingSessionManager.Holder.getInstance();
    }

    public static final class Holder {
        public static PairingSessionManager getInstance() {
            return INSTANCE;
        }

        public static final PairingSessionManager INSTANCE = new PairingSessionManager();
    }

}
