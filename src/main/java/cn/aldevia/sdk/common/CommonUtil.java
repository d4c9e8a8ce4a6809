package cn.aldevia.sdk.common;

import java.util.Collection;

/**
 * Small null-safe checks shared by the SDK.
 */
public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * True when obj is non-null and of exactly the given class (not a subclass), as equals() needs.
     */
    public static boolean isClassEquals(Class<?> cls, Object obj) {
        return obj != null && obj.getClass() == cls;
    }

    public static boolean isObjEquals(Object a, Object b) {
        // Null equals only null.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Reads a JSON value as a boolean: Boolean as is, text "true"/"false" (any case), numbers
     * non-zero; anything else gives defValue.
     */
    public static boolean convertObject2Boolean(Object obj, boolean defValue) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            // intValue truncates, so 0.5 reads false, and so does a long of 2^32, whose low 32
            // bits are zero.
            return ((Number) obj).intValue() != 0;
        }
        if (obj instanceof String) {
            // Other text such as "1" or "yes" falls through to defValue.
            if ("true".equalsIgnoreCase((String) obj)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) obj)) {
                return false;
            }
        }
        return defValue;
    }

    public static String dumpObjectArray(Object[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // Null elements print as "null".
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static byte[] emptyByteArrayIfNull(byte[] bytes) {
        return bytes == null ? ByteUtil.EMPTY_BYTES : bytes;
    }

    /**
     * Class of the first element of a collection, which tells lists of different models apart at
     * runtime; null for an empty collection or a non-collection.
     */
    public static Class<?> getCollectionValueType(Object obj) {
        if (obj instanceof Collection) {
            for (Object item : (Collection<?>) obj) {
                // Null items are skipped, so a collection holding only nulls gives null; with
                // mixed classes only the first non-null one counts.
                if (item != null) {
                    return item.getClass();
                }
            }
        }
        return null;
    }
}
