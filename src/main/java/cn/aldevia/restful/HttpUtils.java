/*
 * Static string helpers with no shared state: URL-safe Base64 encoding, a null-tolerant string
 * equality test, an uppercase hex MD5 digest and an empty-string check.
 */
package cn.aldevia.restful;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HttpUtils {

    /**
     * urlsafe对base64字符串进行编码
     *
     * @param str 将要被编码的字符串
     * @return urlsafe编码后的字符串[+号和/号分别被-号和_号替代]
     */
    public static String UrlSafeBase64(String str) {
        // Flag value 11 combines Android Base64 URL_SAFE, NO_WRAP and NO_PADDING. The bytes come
        // from the platform default charset.
        String ret = new String(Base64.encode(str.getBytes(), 11));
        return ret.trim();
    }

    public static boolean equals(String string0, String string1) {

        boolean ret = false;

        // Reference equality also covers two nulls, which gives true. If only one side is null,
        // both checks fail and the result stays false.
        if (string0 == string1) {
            ret = true;
        } else if (null != string0 && null != string1) {
            ret = string0.equals(string1);
        }

        return ret;
    }


    /**
     * md5 哈希加密算法
     *
     * @param pwd 待加密的字符串
     * @return md5加密后的字符串
     */
    public static String getMd5Value(String pwd) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(pwd.getBytes());
            byte[] temp = mDigest.digest();
            StringBuilder md5Builder = new StringBuilder();
            for (byte aTemp : temp) {
                // %02X writes each byte as two uppercase hex digits, so the 16-byte MD5 digest
                // becomes 32 characters. For example, byte 0x0A gives "0A" and byte -1 gives "FF".
                md5Builder.append(String.format(Locale.getDefault(), "%02X", aTemp));
            }
            return md5Builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return "";
    }


    /**
     * 转META发送上传请求数据，进制转换处理
     */
    public static String uploadRequestToBase64(String string) {
        // base64处理
        return UrlSafeBase64(string);
    }

    public static boolean isEmpty(String str) {
        // Null and zero-length count as empty. A string of spaces does not.
        if (null != str && str.length() > 0) {
            return false;
        } else {
            return true;
        }
    }

}
