package unnamed;

import android.content.DialogInterface;

import com.aldatix.smart_purifier.StartPageAppActivity;

/** "OK" on the storage-denied dialog: the app's settings page, where storage can be granted. */
public class PermissionDeniedPositiveListener implements DialogInterface.OnClickListener {
    public final StartPageAppActivity activity;

    public PermissionDeniedPositiveListener(StartPageAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the splash activity running; nothing here checks storage again when the user
        // returns.
        StartPageAppActivity.callOpenAppSettings(activity);
    }
}
