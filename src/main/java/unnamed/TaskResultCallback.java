package unnamed;

/** Receives a BackgroundTask's result on the UI thread. */
public interface TaskResultCallback {
    /**
     * The result is untyped, so the receiver casts it to whatever its task returns.
     */
    void onResult(BackgroundTask task, Object result);
}
