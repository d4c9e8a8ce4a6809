package unnamed;

import android.content.DialogInterface;

import com.aldatix.smart_purifier.StartPageAppActivity;

/** "Cancel" on the storage-denied dialog: the app does not start without storage, so it closes. */
public class PermissionDeniedNegativeListener implements DialogInterface.OnClickListener {
    public final StartPageAppActivity activity;

    public PermissionDeniedNegativeListener(StartPageAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish closes only the splash activity; the dialog is not dismissed separately here.
        activity.finish();
    }
}
