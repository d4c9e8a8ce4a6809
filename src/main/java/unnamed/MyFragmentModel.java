package unnamed;

import cn.aldevia.sdk.v5.module.main.XLinkSDK;

/** Logging out: stops the SDK and drops its user session. Runs off the UI thread. */
public class MyFragmentModel implements BackgroundTask {

    @Override
    public Object execute() {
        XLinkSDK.logoutAndStop();
        // Always returns TRUE; a failure shows up only as an exception thrown by logoutAndStop.
        return Boolean.TRUE;
    }
}
