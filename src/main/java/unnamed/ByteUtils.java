package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Bit strings of device state words, input checks of the login forms, and locale switches.
 */
public class ByteUtils {
    /**
     * 11 digits, a 1 then 3 to 9: "13812345678" passes, "12812345678" fails on the second digit.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /**
     * The domain needs at least one dot: "a@b" fails, while "a.b+c@d-e.com" passes.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * The low 8 bits of value, highest bit first: character i is bit 7 - i, so character 0 is the
     * PTC on/off flag (0x80) of the fresh-air state word, 1 the heater and 2 the light.
     */
    public static String toBinaryString(int value) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            // Bits above the low 8 are ignored: 0xA5 and 0x1A5 both give "10100101".
            sb.append((value >> (7 - i) & 1) == 0 ? '0' : '1');
        }
        return sb.toString();
    }

    public static String toBinary(int value) {
        return toBinaryString(value);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static boolean isChinese() {
        return DisplayUtils.isChinese();
    }

    /** Tip strings carry HTML markup (line breaks, colours). */
    public static Spanned formatText(String text) {
        return Html.fromHtml(text);
    }

    /**
     * A number of the chosen area code (UserAuthManager.countryCode): a mainland mobile number (11
     * digits starting with 1) under +86, digits only under the others.
     */
    public static boolean isPhoneNumber(String text) {
        // countryCode is read at call time, so switching the area code changes the pattern. A null
        // code counts as not +86.
        return text != null && ("+86".equals(UserAuthManager.countryCode) ? PHONE : DIGITS).matcher(text).matches();
    }

    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmailAddress(text);
    }

    /** Phone and SMS-code login is for mainland users (+86), so only Chinese locales offer it. */
    public static boolean isPhoneLoginEnabled() {
        return DisplayUtils.isChinese();
    }

    /** The device tabs show their add-device tip only once the privacy popup no longer covers them. */
    public static boolean isAvailable() {
        return DisplayUtils.isNetworkSupported();
    }

    public static boolean isTipEnabled() {
        return DisplayUtils.isNetworkSupported();
    }
}
