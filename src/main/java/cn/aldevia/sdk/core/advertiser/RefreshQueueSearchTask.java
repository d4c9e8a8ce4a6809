/*
 * Every run copies all entries of the search map into the broadcast queue, so devices under
 * discovery are sent again each period. While paused, a run does nothing.
 */
package cn.aldevia.sdk.core.advertiser;

import java.util.TimerTask;

public class RefreshQueueSearchTask extends TimerTask {

    public boolean paused;

    public RefreshQueueSearchTask() {

    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    @Override
    public void run() {
        if (paused) {
            return;
        }

        // Locks are taken search map first, then queue, the same order discoverDevice uses.
        synchronized (XLinkAdvertiser.getInstance().mPro6SearchProducts) {
            synchronized (XLinkAdvertiser.getInstance().mPro6BroadcastQueue) {
                XLinkAdvertiser.getInstance().mPro6BroadcastQueue.addAll(XLinkAdvertiser.getInstance().mPro6SearchProducts.values());
            }
        }
    }
}
