package unnamed;

/** Work run off the UI thread by a task runner; returns its result. */
public interface BackgroundTask {
    /**
     * Runs off the UI thread, so it must not touch views.
     */
    Object execute();
}
