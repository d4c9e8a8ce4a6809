package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for permissions; the answer arrives in the activity's onRequestPermissionsResult with the
 * given request code.
 */
public class PermissionCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns before the user answers, and the result is delivered later.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
