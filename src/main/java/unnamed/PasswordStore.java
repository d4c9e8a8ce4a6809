package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "SP" preferences: saved Wi-Fi passwords by SSID, plus the account and GDPR flags the
 * callers keep there.
 */
public class PasswordStore {

    public SharedPreferences preferences;

    public PasswordStore(Context context) {
        preferences = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
    }

    /** The password saved for this SSID, or "" when none is. */
    public String getPassword(String ssid) {
        return preferences.getString("wifi_" + ssid, "");
    }

    public void savePassword(String ssid, String password) {
        // commit writes before returning, so it blocks the calling thread. The wifi_ prefix keeps
        // SSIDs apart from other SP keys.
        preferences.edit().putString("wifi_" + ssid, password).commit();
    }
}
