/*
 * A loop that turns a RotateView. After each interval it advances the view's degree by a fixed
 * step, wraps it past 360 and asks the view to redraw, until the view's stopped flag is set.
 */
package unnamed;

import com.aldatix.lifaair.view.RotateView;

public class RotateRunnable implements Runnable {
    public final RotateView rotateView;

    public RotateRunnable(RotateView view) {
        rotateView = view;
    }

    @Override
    public void run() {
        while (true) {
            if (this.rotateView.stopped) {
                return;
            }
            try {
                Thread.sleep(rotateView.interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Advance by the share of a full turn that one interval covers
            // With period 2000 and interval 50, each step adds 360 / 2000 * 50 = 9 degrees.
            float step = 360f / rotateView.period * rotateView.interval;
            // The int cast drops fractions: a step of 12.6 added to 0 gives 12.
            rotateView.degree = (int) (step + rotateView.degree);
            // Only values above 360 wrap, so 360 itself stays and 369 becomes 9.
            if (rotateView.degree > 360) {
                rotateView.degree -= 360;
            }
            AppUtils.log("postInvalidate", StringUtils.builder("degree:").append(this.rotateView.degree).toString());
            this.rotateView.postInvalidate();
        }
    }
}
