package unnamed;

import com.aldatix.lifaair.LIFAairControlActivity;

/** The control page as the handler of its tapped sensor cards. */
public class ControlHandler implements ControlPanel.ControlListener {
    /**
     * The control page that tapped sensor cards are reported to.
     */
    public final LIFAairControlActivity activity;

    public ControlHandler(LIFAairControlActivity activity) {
        this.activity = activity;
    }
}
