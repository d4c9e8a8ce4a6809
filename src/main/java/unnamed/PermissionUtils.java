package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks for the permissions that device setup needs: location for the Wi-Fi scan and camera for
 * the QR scan.
 */
public class PermissionUtils {
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /** The same permissions as LOCATION_PERMISSIONS, under the name the disinfector screen uses. */
    public static final String[] locationPermissions = LOCATION_PERMISSIONS;

    /**
     * Delegates, so the two names always give the same answer.
     */
    public static boolean hasLocationPermission(Context context) {
        return hasLocationPermissions(context);
    }

    /** Either location permission is enough for the scan. */
    public static boolean hasLocationPermissions(Context context) {
        // Coarse alone passes, so a caller that needs precise location must check fine location
        // itself.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty array, which Android delivers when the request is interrupted, counts as
        // denied.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
