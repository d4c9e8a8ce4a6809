package unnamed;

import com.aldatix.lifaair.LIFAairControlActivity;

/**
 * Keeps a strong reference to the activity for as long as this listener is reachable.
 */
public class ControlActivityListener implements SpeedAdapter.Listener {
    public final LIFAairControlActivity activity;

    public ControlActivityListener(LIFAairControlActivity activity) {
        this.activity = activity;
    }
}
