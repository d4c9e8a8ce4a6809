package cn.aldevia.sdk.common;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Null-safe string helpers. Strings and bytes convert as UTF-8, matching the length the data point
 * code counts for string values.
 */
public class StringUtil {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True only when there is at least one string and none is empty.
     */
    public static boolean isAllNotEmpty(String... strs) {
        // No strings at all counts as false.
        if (strs == null || strs.length == 0) {
            return false;
        }
        for (String str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getStringEmptyDefault(byte[] bytes) {
        // Malformed UTF-8 decodes to replacement characters rather than throwing.
        return bytes == null ? "" : new String(bytes, UTF8);
    }

    public static String getStringEmptyDefault(byte[] bytes, int offset, int len) {
        return bytes == null ? "" : new String(bytes, offset, len, UTF8);
    }

    public static byte[] getBytes(String str) {
        return str == null ? ByteUtil.EMPTY_BYTES : str.getBytes(UTF8);
    }

    /**
     * Text for a JSON field: null becomes "", byte arrays become hex (read back with hexToBytes),
     * anything else its String.valueOf.
     */
    public static String wrapEmptyString(Object obj) {
        if (obj == null) {
            return "";
        }
        // Without this, a byte array would print as its identity text rather than its contents.
        if (obj instanceof byte[]) {
            return ByteUtil.bytesToHex((byte[]) obj);
        }
        return String.valueOf(obj);
    }

    public static String joinStrings(String separator, String... strs) {
        if (strs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null element, or a null separator, appends "null".
            sb.append(strs[i]);
        }
        return sb.toString();
    }

    /**
     * Dotted text of a raw IPv4 address, each byte unsigned.
     */
    public static String bytesToIp(byte[] address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; address != null && i < address.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            // & 0xFF prints 192 rather than -64; a null array gives "".
            sb.append(address[i] & 0xFF);
        }
        return sb.toString();
    }

    public static String beautifulArray(Object[] array) {
        // A null array gives "null".
        return Arrays.toString(array);
    }
}
