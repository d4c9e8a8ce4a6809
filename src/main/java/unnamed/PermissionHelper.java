/*
 * Checks that the app holds both storage permissions. hasStoragePermission asks the platform about
 * each entry of STORAGE_PERMISSIONS in turn.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The splash screen needs storage access before it starts the app.
 */
public class PermissionHelper {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasStoragePermission(Context context) {
        for (String permission : STORAGE_PERMISSIONS) {
            // Every entry is required: the first one not granted ends the loop with false, unlike
            // the either-one rule used for location.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
