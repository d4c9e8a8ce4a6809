package unnamed;

/**
 * Pull to refresh on the humidifier list: syncs the list from the cloud.
 */
public class DeviceRefreshListener implements OnRefreshListener {
    /**
     * The fragment stays referenced for as long as the refresh layout keeps this listener.
     */
    public final HumidifierFragment fragment;

    public DeviceRefreshListener(HumidifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.syncDeviceList();
    }
}
