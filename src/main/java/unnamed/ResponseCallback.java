package unnamed;

/**
 * Receives the JSON status string of an SDK task run off the caller's thread.
 */
public interface ResponseCallback {
    /**
     * Gets the status JSON as text; callers parse it themselves.
     */
    void onResponse(String response);
}
