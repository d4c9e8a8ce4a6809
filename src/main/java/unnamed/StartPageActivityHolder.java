/*
 * Permission task that only keeps a reference to the start page activity and adds no behavior of
 * its own.
 */
package unnamed;

import com.aldatix.lifaair.LIFAirBaseActivity;
import com.aldatix.lifaair.StartPageActivity;

public class StartPageActivityHolder extends LIFAirBaseActivity.PermissionTask {
    public final StartPageActivity activity;

    public StartPageActivityHolder(StartPageActivity startPageActivity) {
        this.activity = startPageActivity;
    }
}
