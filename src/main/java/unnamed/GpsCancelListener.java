package unnamed;

import android.content.DialogInterface;

import com.aldatix.lifaair.LIFAairConfigureWifi;

/** Declining to turn on location leaves the SSID unread; the dialog just closes. */
public class GpsCancelListener implements DialogInterface.OnClickListener {
    public final LIFAairConfigureWifi activity;

    public GpsCancelListener(LIFAairConfigureWifi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only the dialog closes; the activity is kept, but nothing is done with it.
        dialog.dismiss();
    }
}
