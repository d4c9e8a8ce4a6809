/*
 * Keeps one string under a single fixed key in the context's default shared preferences. saveValue
 * and getValue lock on the instance, so a read through this object cannot overlap its own write.
 * isPersistent always reports true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores the data in Android shared preferences as String.
 */
public final class PreferenceStringStorage extends PreferenceStorage {

    public PreferenceStringStorage(Context context) {
        super(context);
    }

    @Override
    public final void saveValue(String value) {
        synchronized (this) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(EncodedStrings.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="), value);
            // commit writes synchronously, so the value is stored before the lock is released.
            editor.commit();
        }
    }

    @Override
    public final boolean isPersistent() {
        return true;
    }

    @Override
    public final String getValue() {
        String result;
        synchronized (this) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Returns null if nothing has been saved under the key yet.
            result = defaultSharedPreferences.getString(EncodedStrings.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="), null);
        }
        return result;
    }
}
