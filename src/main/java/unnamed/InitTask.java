package unnamed;

import android.app.Activity;

/**
 * Start-up work of the stand-alone app, run off the main thread: signs the app's account in to
 * the Broadlink cloud, which then loads (or creates) the family the devices are added to.
 */
public class InitTask {
    public final Activity activity;

    public InitTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        // Each run makes a new controller, and the activity serves as its context and as the login
        // argument.
        new DeviceController(activity).login(activity);
    }
}
