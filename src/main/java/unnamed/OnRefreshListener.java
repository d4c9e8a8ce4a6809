package unnamed;

/**
 * Called when the user pulls a refresh layout down far enough, or autoRefresh runs.
 */
public interface OnRefreshListener {
    /**
     * Receives the layout that triggered the refresh.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
