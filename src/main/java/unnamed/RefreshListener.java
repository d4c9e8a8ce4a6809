package unnamed;

/**
 * Refresh of the disinfector list: syncs the list from the cloud.
 */
public class RefreshListener implements OnRefreshListener {
    public final DisInfectFragment fragment;

    public RefreshListener(DisInfectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refreshLayout is not finished here, so it stays refreshing until something else finishes
        // it.
        fragment.syncSubscribedDevices();
    }
}
