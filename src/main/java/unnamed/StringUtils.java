package unnamed;

import android.widget.EditText;

import java.util.Map;

import cn.aldevia.sdk.core.error.XLinkErrorDesc;

/**
 * String building helpers shared by the SDK and the app, and text of input fields.
 */
public class StringUtils {

    /** Registers the description of an SDK error code. */
    public static void put(String name, String desc, Map<Integer, XLinkErrorDesc> descs, int code) {
        // A second call with the same code replaces the earlier description.
        descs.put(code, new XLinkErrorDesc(name, desc));
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    /** Appends value and end to the builder and returns the text. */
    public static String buildString(StringBuilder sb, String value, String end) {
        // The caller's builder is changed in place and keeps value and end.
        return sb.append(value).append(end).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder concatToBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static void appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
    }

    public static String format(String text, int value) {
        // No formatting is done; format("x", 5) gives "x5".
        return text + value;
    }

    /** base + (target - from) * fraction: a value moved the given fraction of the way to target. */
    public static float interpolate(float target, float from, float fraction, float base) {
        // For example, interpolate(10, 0, 0.5f, 2) gives 2 + 10 * 0.5 = 7. base need not equal
        // from.
        return base + (target - from) * fraction;
    }

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The path without trailing separators, so joined paths get exactly one. */
    public static String normalizePath(String path) {
        String p = path;
        // The length check keeps a lone "/" as it is, while "a//" becomes "a".
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public static String prepend(String prefix, String text) {
        return prefix + text;
    }

    public static String defaultIfNull(String text, String defValue) {
        // Only null is replaced; an empty string is returned as it is.
        return text == null ? defValue : text;
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    /** The field's text without surrounding blanks. */
    public static String trimText(EditText editText) {
        // trim removes only characters up to U+0020, not other Unicode spaces.
        return editText.getText().toString().trim();
    }

    /** Reports a failed QQ result to its listener as a UiError. */
    public static void dispatchError(int code, String msg, String detail, QqUiListener listener) {
        listener.onError(new UiError(code, msg, detail));
    }
}
