/*
 * Supplies a shared GMT time zone and a test treating null or zero-length strings as empty.
 */
package unnamed;

import java.util.TimeZone;

public final class GmtUtils {

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    public static boolean isEmpty(String value) {
        return !(value != null && value.length() > 0);
    }

}
