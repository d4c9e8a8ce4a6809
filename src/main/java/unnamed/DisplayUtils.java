package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DisplayUtils {

    static {
        "0123456789ABCDEF".getBytes();
    }

    /**
     * Adding 0.5 rounds positive results to nearest. For example, 3dp at density 1.5 gives 4.5 +
     * 0.5, which becomes 5px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 字符串长度,中文计1,其他字符计0.5,向上取整
     * @param target
     * @return
     */
    public static double getStringWidth(String target) {
        final int strLen = target.length();
        double valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0; i < strLen; i++) {
            final String temp = target.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 1;
            } else {
                valueLength += 0.5;
            }
        }
        return Math.ceil(valueLength);
    }

    public static boolean isSpanish() {
        Locale locale = Locale.getDefault();
        return locale.toString().contains("es");
    }

    public static boolean isFrench() {
        Locale locale = Locale.getDefault();
        return locale.toString().contains("fr");
    }

    public static boolean isChinese() {
        Locale locale = Locale.getDefault();
        // Exact matches only, so other zh locales return false.
        if (locale.toString().equals("zh_CN_#Hans")
                || locale.toString().equals("zh_CN")
                || locale.toString().equals("zh_US_#Hans")) {
            return true;
        } else {
            return false;
        }
    }

    public static int pxToDp(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (px / dm.density + 0.5f);
    }

    /**
     * On a parse failure the current time is returned instead of throwing.
     */
    public static long parseIsoDate(String date) {
        Date parsded = new Date();
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SS'Z'";
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            parsded = sDateFormat.parse(date);
        } catch (ParseException e) {
        }
        return parsded.getTime();
    }

    /** Chinese locales get the mainland login layout (phone and SMS code, area code). */
    public static boolean isChinaLayout() {
        return isChinese();
    }

    /**
     * The shop is a WeChat page, so it goes with the mainland layout: Chinese locales get the shop
     * tab, the others the privacy popup instead.
     */
    public static boolean isShopEnabled() {
        return isChinaLayout();
    }

    /**
     * The consent text comes in one wording per language; the link offsets follow it: style one
     * Chinese, two French, three Spanish, otherwise English.
     */
    public static boolean isStyleOne() {
        return isChinese();
    }

    public static boolean isStyleTwo() {
        return isFrench();
    }

    public static boolean isStyleThree() {
        return isSpanish();
    }

    /**
     * Whether a device tab may show its first-entry tip now: not while the privacy popup is still
     * to be accepted (accepting it shows the tip).
     */
    public static boolean isNetworkSupported() {
        return AppUtils.getBoolean("confer_privacy_state", false) || isShopEnabled();
    }
}
