package unnamed;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;

/**
 * Result of accepting a share invite scanned on the humidifier list: the list resyncs so the
 * shared device appears.
 */
public class ShareAcceptListener extends XLinkTaskListener<String> {
    public final HumidifierFragment fragment;

    public ShareAcceptListener(HumidifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String result) {
        // The whole list is fetched again instead of inserting only the shared device.
        fragment.syncDeviceList();
    }

    @Override
    public void onError(XLinkCoreException e) {
        // Errors are only logged; the user gets no message and the list is not resynced.
        AppUtils.log("HumidifierFragment", "accept share: " + e.getMessage());
    }
}
