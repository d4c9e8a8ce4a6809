/*
 * Manages one local session per device key: it creates the session from the device's key-exchange
 * settings, completes it with the device's public key and session id, and deletes it.
 * updateSession records a session-id-to-key mapping in the core device manager and deleteSession
 * removes it again, so lookups by session id follow the session's lifetime.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.core.java.encrypt.EncryptManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;

public class XLinkCoreLocalSessionInterceptor implements SessionActionInterceptor{

    @Override
    public boolean deleteSession(String key) {
        boolean success = false;
        // Returns false when no session exists for the key; the mapping is only removed for a
        // session that was actually stored.
        LocalSession localSession = LocalSessionManager.getInstance().removeByKey(key);
        if (localSession != null) {
            success = XLinkCoreDeviceManager.getInstance().removeSessionMapDevice(localSession.getSessionId());
        }
        return success;
    }

    @Override
    public SessionReadable generateSession(String key) {
        SessionReadable result = null;
        LocalSession localSession = LocalSessionManager.getInstance().get(key);
        if (localSession == null) {
            XLinkCoreDevice coreDevice = XLinkInnerLocalDeviceManager.getInstance().get(key);
            if (coreDevice != null) {
                // Any failure while building the session yields null and nothing is stored, so a
                // later call tries again.
                try {
                    localSession = new LocalSession(coreDevice.getMaxKeyExchangeParamLength(),
                            (byte)coreDevice.getDHType());
                    LocalSessionManager.getInstance().put(key, localSession);
                    result = localSession;
                } catch (Exception e) {
                    result = null;
                }
            }
        } else {
            result = localSession;
        }
        return result;
    }

    @Override
    public SessionReadable getReadableSession(String key) {
        return LocalSessionManager.getInstance().get(key);
    }

    @Override
    public boolean updateSession(String key, String sessionId, byte[] pubKeyBytes) {
        LocalSession localSession = LocalSessionManager.getInstance().get(key);
        XLinkCoreDevice coreDevice = XLinkInnerLocalDeviceManager.getInstance().get(key);
        // All four values are required; if any is missing, nothing changes and false is returned.
        if (coreDevice != null && localSession != null && sessionId != null && pubKeyBytes != null) {
            localSession.setDevSessionPubKey(EncryptManager.getInstance().selectAlgorithm((byte) coreDevice.getDHType()), pubKeyBytes);
            localSession.setSessionId(sessionId);
            XLinkCoreDeviceManager.getInstance().putSessionMapDevice(sessionId, key);
            return true;
        }
        return false;
    }
}
