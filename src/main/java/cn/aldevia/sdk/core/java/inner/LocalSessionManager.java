/*
 * Singleton store of LocalSession objects keyed by string and reached through getInstance; the
 * holder's static field creates the single instance when the holder class is initialized.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.data.AbsManager;

public final class LocalSessionManager extends AbsManager<String, LocalSession> {

    private LocalSessionManager() {
    }

    public static LocalSessionManager getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        public static LocalSessionManager getInstance() {
            return INSTANCE;
        }

        public static final LocalSessionManager INSTANCE = new LocalSessionManager();
    }

}
