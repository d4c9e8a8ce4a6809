/*
 * Moves the shared broadcast queue into a local set under the queue's lock. It then sends one scan
 * per entry outside the lock, so producers are not held up while packets go out.
 */
package cn.aldevia.sdk.core.advertiser;

import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

public class SendBroadcastTask extends TimerTask {

    /**
     * A HashSet, so an equal mac and pid pair is sent once per run.
     */
    public Set<DeviceEntry> pending = new HashSet<>();

    @Override
    public void run() {
        if (XLinkAdvertiser.getInstance().mPro6BroadcastQueue.size() > 0) {
            synchronized (XLinkAdvertiser.getInstance().mPro6BroadcastQueue) {
                pending.addAll(XLinkAdvertiser.getInstance().mPro6BroadcastQueue);
                XLinkAdvertiser.getInstance().mPro6BroadcastQueue.clear();
            }
            if (pending.size() > 0) {
                for (DeviceEntry entry : pending) {
                    XLinkAdvertiser.getInstance().broadcastScan(entry.mac, entry.pid);
                    try {
                        // Sends are spaced 58 ms apart, so ten entries take about 580 ms of a run.
                        Thread.sleep(58);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                pending.clear();
            }
        }
    }
}
