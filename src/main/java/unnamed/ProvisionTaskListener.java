/*
 * Listener for an SDK task with a string result: when the task completes, it asks the fragment to
 * resync its subscribed devices, and it ignores start and error.
 */
package unnamed;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;

public class ProvisionTaskListener extends XLinkTaskListener<String> {

    public final DisInfectFragment refFragment;

    public ProvisionTaskListener(DisInfectFragment context) {
        this.refFragment = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String deviceId) {
        // The device id passed in is unused; the whole subscribed list is refreshed.
        refFragment.syncSubscribedDevices();
    }

    @Override
    public void onError(XLinkCoreException e) {
    }
}
