package cn.aldevia.sdk.core.advertiser;

import java.util.TimerTask;

/**
 * Scheduled by pauseDiscoverDevices to resume the periodic search once the pause is over.
 */
public class ContinueDiscoverTask extends TimerTask {

    @Override
    public void run() {
        // Runs on the Timer's thread, not on a looper thread.
        XLinkAdvertiser.getInstance().continueDiscoverDevices();
    }
}
