/*
 * Choreographer frame callback that measures the gap between consecutive frames and reports
 * through yi0.b when the gap reaches BlockMonitor.thresholdMillis. The frame timestamps are
 * static, so they are shared by every instance. The first frame only records a baseline, and every
 * call posts itself again so measuring continues on each frame.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

@TargetApi(16)
public final class FrameRateMonitor implements Choreographer.FrameCallback {
    public static long lastFrameTimeNanos = 0;
    public static long currentFrameTimeNanos = 0;
    public static long frameStartMillis = 0;
    @Override
    public final void doFrame(long frameTimeNanos) {
        frameStartMillis = System.currentTimeMillis();
        if (FrameRateMonitor.lastFrameTimeNanos == 0) {
            FrameRateMonitor.lastFrameTimeNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        FrameRateMonitor.currentFrameTimeNanos = frameTimeNanos;
        // time1 and time2 both give the gap in whole milliseconds with truncation; for example,
        // 50,900,000 ns gives 50.
        long time1 = (FrameRateMonitor.currentFrameTimeNanos - FrameRateMonitor.lastFrameTimeNanos) / 1000 / 1000;
        long time2 = TimeUnit.MILLISECONDS.convert(FrameRateMonitor.currentFrameTimeNanos - FrameRateMonitor.lastFrameTimeNanos, TimeUnit.NANOSECONDS);
        // 16.6 rounds to 17, so a 50 ms gap counts as 50 / 17 = 2 skipped frames, and gaps of 17
        // ms or less count as none.
        long VSYNC_INTERVAL = Math.round(16.6f);
        int skippedFrames = 0;
        if (time2 > VSYNC_INTERVAL) {
            skippedFrames = (int) (time2 / VSYNC_INTERVAL);
        }
        if (time1 >= BlockMonitor.thresholdMillis) {
            yi0.b("currentFrameTimeNanos - lastFrameTimeNanos = " + time1);
            yi0.b("Skipped " + skippedFrames + " frames! ");
        }
        // The current frame becomes the baseline for the next callback.
        FrameRateMonitor.lastFrameTimeNanos = FrameRateMonitor.currentFrameTimeNanos;

        Choreographer.getInstance().postFrameCallback(this);
    }
}
