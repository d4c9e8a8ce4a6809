/*
 * A timer task that, on each run, pushes a fixed set of pid-only entries into XLinkAdvertiser's
 * shared broadcast queue, which SendBroadcastTask drains. Tasks also serve as keys in
 * XLinkAdvertiser's reference-count map. For that reason equals and hashCode depend on interval,
 * pids and this task's mode, not on identity.
 */
package cn.aldevia.sdk.core.advertiser;

import cn.aldevia.sdk.common.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TimerTask;

public class RefreshQueueScanTask extends TimerTask {

    // matches by interval only
    private static final int MODE_ALL_NODE = 1;

    // matches by interval and the exact pid list
    private static final int MODE_EXACT_PIDS = 2;

    public static RefreshQueueScanTask createExact(int interval, Collection<String> pids) {
        return new RefreshQueueScanTask(interval, MODE_EXACT_PIDS, pids);
    }

    public static RefreshQueueScanTask createObscure(int interval) {
        return new RefreshQueueScanTask(interval);
    }

    public int interval;

    public Collection<String> pids;

    public int pidHashSum = 0;

    public int mode = 0;

    public Collection<DeviceEntry> entries;

    public RefreshQueueScanTask(int interval) {
        // Obscure tasks use PIDS_FOR_V5, so their single entry equals DEVICE_HOLDER_FOR_V5. The
        // send pass then triggers a gateway advertisement instead of a UDP scan.
        this(interval, MODE_ALL_NODE, XLinkAdvertiser.PIDS_FOR_V5);
    }

    public RefreshQueueScanTask(int interval, int mode, Collection<String> pids) {
        this.interval = interval;
        this.pids = pids;
        this.mode = mode;
        entries = new ArrayList<>(pids.size());
        for (String pid : pids) {
            // Null pids are skipped for both entries and pidHashSum, so entries can be shorter
            // than pids.
            if (pid != null) {
                pidHashSum += pid.hashCode();
                DeviceEntry entry = new DeviceEntry(null, pid);
                entries.add(entry);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (RefreshQueueScanTask.class.isInstance(o)) {
            RefreshQueueScanTask task = (RefreshQueueScanTask) o;
            return equals(task.interval, task.pids);
        }
        return false;
    }

    /**
     * An obscure task matches any pid list with the same interval. An exact one needs a null list,
     * or the same size with the same pids in iteration order.
     */
    public boolean equals(int interval, Collection<String> pids) {
        if (mode == MODE_ALL_NODE) {
            return interval == this.interval ? true : false;
        }
        if (interval == this.interval) {
            if (pids == null) {
                return true;
            }
            if (pids.size() == this.pids.size()) {
                Iterator<String> iter1 = pids.iterator(), iter2 = this.pids.iterator();
                while (iter1.hasNext()) {
                    if (!StringUtil.equals(iter1.next(), iter2.next())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: interval 5000 with pids ["a"] hashes to 5000 + 97 = 5097 in exact mode and to
        // 5000 in obscure mode.
        return mode == MODE_ALL_NODE ? interval : interval + pidHashSum;
    }

    @Override
    public void run() {
        synchronized (XLinkAdvertiser.getInstance().mPro6BroadcastQueue) {
            XLinkAdvertiser.getInstance().mPro6BroadcastQueue.addAll(entries);
        }
    }
}
