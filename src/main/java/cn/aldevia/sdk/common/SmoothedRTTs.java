package cn.aldevia.sdk.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Round-trip time of request/reply pairs, smoothed like TCP's SRTT (7/8 old + 1/8 new sample):
 * markCurrentTime when a request with an id goes out, resetTimer when its reply arrives.
 */
public class SmoothedRTTs {
    public final ConcurrentHashMap<Integer, Long> mStartTimes = new ConcurrentHashMap<>();
    public volatile int mRTT;

    /**
     * Returns the id, whose send time is now recorded.
     */
    public int markCurrentTime(int id) {
        // Marking an id again replaces its earlier start time.
        mStartTimes.put(id, System.currentTimeMillis());
        return id;
    }

    /**
     * Takes a sample for the id if it was marked; unknown ids are ignored.
     */
    public void resetTimer(int id) {
        Long start = mStartTimes.remove(id);
        if (start != null) {
            int sample = (int) (System.currentTimeMillis() - start);
            synchronized (this) {
                // Read-modify-write, hence the lock. e.g. RTT 100 and sample 180 give (700 + 180)
                // / 8 = 110, rounded down.
                mRTT = mRTT == 0 ? sample : (mRTT * 7 + sample) / 8;
            }
        }
    }

    /**
     * Smoothed round-trip time in milliseconds, 0 before the first sample.
     */
    public int getRTT() {
        return mRTT;
    }
}
