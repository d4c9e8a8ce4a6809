package unnamed;

import android.animation.TimeInterpolator;

/**
 * The humidifier gauge's (DashboardView) pointer easing: fast at first, slowing down as it
 * reaches the value.
 */
public class DashboardInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Quadratic ease-out: 0 maps to 0, 0.5 to 0.75, and 1 to 1.
        return 1 - (1 - input) * (1 - input);
    }
}
