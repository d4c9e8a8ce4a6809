package unnamed;

import com.aldatix.lifaair.LIFAairControlActivity;

/**
 * A speed picked from the 4-step list (type 0x62) is sent to the device. Keeps a strong reference
 * to the activity for as long as this listener is reachable.
 */
public class ControlActivityListener implements SpeedAdapter.OnItemClickListener {
    public final LIFAairControlActivity activity;

    public ControlActivityListener(LIFAairControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        new Thread(new PurifierCommandTask(activity.presenter, position, activity.letDevice)).start();
    }
}
