package cn.aldevia.sdk.core.java.inner;

/**
 * Creates, updates and drops the local session of a device, keyed by device tag; the provider
 * chooses the implementation.
 */
public interface SessionActionInterceptor {
    /**
     * The same device tag is the key for updateSession, deleteSession and getReadableSession.
     */
    SessionReadable generateSession(String key);

    boolean updateSession(String key, String sessionId, byte[] devPubKey);

    boolean deleteSession(String key);

    SessionReadable getReadableSession(String key);
}
