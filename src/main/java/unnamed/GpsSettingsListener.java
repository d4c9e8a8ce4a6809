package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.aldatix.lifaair.LIFAairConfigureWifi;

public class GpsSettingsListener implements DialogInterface.OnClickListener {
    public final LIFAairConfigureWifi activity;

    public GpsSettingsListener(LIFAairConfigureWifi activity) {
        this.activity = activity;
    }


    /**
     * Opens the system location settings. REQUEST_CODE_OPEN_GPS lets the activity pick out this
     * result when it returns.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, LIFAairConfigureWifi.REQUEST_CODE_OPEN_GPS);
    }
}
