package cn.aldevia.sdk.core.java.inner;

/**
 * Read-only view of a DH session (local or pairing handshake), so tasks can build packets and
 * encrypt without changing the session.
 */
public interface SessionReadable {
    String getSessionId();

    boolean isSessionIdValid();

    boolean isSessionValid();

    byte[] getSessionSecretKey();

    byte[] getAppSessionPriKey();

    byte[] getAppSessionPubKey();

    byte[] getDevSessionPubKey();

    byte[] getDHParamP();

    /**
     * The DH generator fits in one byte, unlike the prime P, which is a byte array.
     */
    byte getDHParamG();
}
