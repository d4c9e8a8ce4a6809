package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.aldatix.app_base.BaseAplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * App-wide helpers: the "SP" preference file (the same file screens open directly with
 * getSharedPreferences("SP")), logging, toasts and dp conversion. The static paths, hosts and
 * clients are set by the Broadlink SDK layer when it starts and read by its requests.
 */
public class AppUtils {
    /**
     * These stay null until the SDK layer sets them at start.
     */
    public static String scriptPath;
    public static String uiPath;
    public static String tempPath;
    public static String irCodePath;
    public static String scriptDir;
    public static String baseUrl;
    public static String accountHost;
    public static String familyHost;
    public static String rcCodeHost;
    public static String appManageHost;
    public static String oauthHost;
    public static String rtasQueryHost;
    /** The Broadlink SDK layer's cloud clients, created on first use by SdkCallHandler. */
    public static SessionClient sessionClient;
    public static AccountSessionClient accountSessionClient;
    public static ScriptSessionClient scriptSessionClient;

    private static SharedPreferences sp() {
        // Opened on each call; the platform caches the instance per file name. MODE_PRIVATE keeps
        // the file to this app.
        return BaseAplication.context.getSharedPreferences("SP", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to the next read
        // at once.
        sp().edit().putString(key, value).apply();
    }

    /** Same as putString; both names are used for the stored tokens. */
    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static String getString(String key) {
        // A missing key reads as "", so every caller gets a string and tests for emptiness rather
        // than null.
        return sp().getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /** The data point last picked on a device's detail screen, keyed by its MAC address. */
    public static int getSelectedIndex(String mac, int defValue) {
        return getInt("selected_index_" + mac, defValue);
    }

    public static void saveSelectedIndex(String mac, int index) {
        putInt("selected_index_" + mac, index);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log throws on a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logV(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /** Whether the user allows this app's notifications in the system settings. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
    /** Stops a task runner's delivery when the screen that started it under this tag goes away. */
    public static void releaseChecker(UpdateChecker checker, String tag) {
        // The tag must match the one the checker was started under; another tag leaves it running.
        // A null checker tag throws here.
        if (checker.tag.equals(tag)) {
            checker.release();
        }
    }

    /** The app's label, as the feedback records name it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            // If the package lookup fails, the version is reported as "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** AES/CBC/PKCS5 of the text's UTF-8 bytes, as the device cookie is carried. */
    public static byte[] encrypt(byte[] key, byte[] iv, String text) {
        // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so a string holding one byte per
        // char converts back unchanged.
        return ApiUtil.encrypt(key, iv, text).getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP leaves out the line breaks the default flags insert every 76 characters, keeping
        // the value on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The request signature the script server checks: MD5 hex of the signed text. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %x prints a negative byte as its unsigned value (-1 as "ff"), so each byte gives
                // two digits and 16 digest bytes give 32 chars.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's language as the servers take it, e.g. "zh-cn". */
    public static String language() {
        Locale locale = Locale.getDefault();
        // Locale.ROOT keeps the lowercasing the same in every locale. A locale without a country
        // gives e.g. "en-".
        return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.ROOT);
    }

    /** The last path segment of a URL, without its query. */
    public static String fileNameFromUrl(String url) {
        // Example: "a/b/c.zip?v=2" gives "c.zip". A path without '/' comes back whole, and one
        // ending in '/' gives "".
        int end = url.indexOf('?');
        String path = end < 0 ? url : url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stops a screen's running task so it posts nothing once the screen is gone. */
    public static void cancelTask(FilterTask<?> task, String tag) {
        log(tag, "cancel task");
        task.cancel();
    }
}
