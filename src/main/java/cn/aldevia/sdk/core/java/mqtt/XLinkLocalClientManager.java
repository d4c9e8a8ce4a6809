/*
 * Process-wide singleton AbsManager that maps String keys to LocalClientSession values; all
 * storage behaviour comes from AbsManager, and Holder creates the single instance on first use.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.data.AbsManager;

public final class XLinkLocalClientManager extends AbsManager<String, LocalClientSession> {

    public static XLinkLocalClientManager getInstance() {
        return Holder.get();
    }

    private XLinkLocalClientManager() {
    }

    public static final class Holder {
        public static final XLinkLocalClientManager INSTANCE = new XLinkLocalClientManager();

        public static XLinkLocalClientManager get() {
            return INSTANCE;
        }
    }
}
