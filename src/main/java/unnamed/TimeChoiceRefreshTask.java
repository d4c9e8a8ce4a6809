/*
 * Runnable that, when run, refreshes the given TimeChoiceActivity through its static
 * updateAddressText method.
 */
package unnamed;

import com.aldatix.lifaair.TimeChoiceActivity;

public class TimeChoiceRefreshTask implements Runnable {
    public final TimeChoiceActivity activity;

    public TimeChoiceRefreshTask(TimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TimeChoiceActivity.updateAddressText(activity);
    }
}
