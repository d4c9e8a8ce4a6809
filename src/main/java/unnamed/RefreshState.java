package unnamed;

/**
 * State of a pull-to-refresh layout: idle, or refreshing until finishRefresh.
 */
public enum RefreshState {
    /**
     * The idle state. A pull or autoRefresh moves it to Refreshing.
     */
    None,
    Refreshing
}
