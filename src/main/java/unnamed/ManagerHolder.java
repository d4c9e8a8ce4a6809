package unnamed;

/**
 * Holds the one NetworkMonitor of the process; the application gives it its context at start.
 */
public enum ManagerHolder {
    INSTANCE;

    /**
     * Created once, together with the enum constant, on first use of ManagerHolder.
     */
    public final NetworkMonitor monitor = new NetworkMonitor();
}
