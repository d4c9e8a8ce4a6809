/*
 * Holds the result of opening a local session: a session id, the device's session public key bytes
 * and a communication type byte. Values are stored and returned by reference, with no copying.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.core.java.inner.SessionReadable;

public class XLinkCoreOpenLocalSessionResult {

    public String sessionId;
    public byte[] devSessionPubKey;
    public byte commType;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public byte[] getDevSessionPubKey() {
        return devSessionPubKey;
    }

    public void setDevSessionPubKey(byte[] devSessionPubKey) {
        this.devSessionPubKey = devSessionPubKey;
    }

    public XLinkCoreOpenLocalSessionResult(String sessionId, byte[] devSessionPubKey) {
        this.sessionId = sessionId;
        this.devSessionPubKey = devSessionPubKey;
    }

    /**
     * Takes the id and key from the session; commType stays 0 until setCommType is called.
     */
    public XLinkCoreOpenLocalSessionResult(SessionReadable session) {
        this(session.getSessionId(), session.getDevSessionPubKey());
    }

    public XLinkCoreOpenLocalSessionResult() {}

    public void setCommType(byte commType) {
        this.commType = commType;
    }

    public byte getCommType() {
        return commType;
    }
}
