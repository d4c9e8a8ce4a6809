/*
 * Static helpers for reading HTTP responses and header text: body length, whether a body is
 * expected, clamped integer parsing, cookie handling by strategy, and scanning a string for a
 * character.
 */
package unnamed;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Http请求头
 */
public final class HttpHeaders{

    static {
        Pattern.compile(" +([^ \"=]*)=(:?\"([^\"]*)\"|([^ \"=]*)) *(:?,|$)");
    }

    /**
     * Returns -1 when Content-Length is absent or not a number.
     */
    public static long contentLength(Response2 response) {
        Headers headers = response.headers;
        String value1 = headers.get("Content-Length");
        if (value1 != null) {
            try {
               return Long.parseLong(value1);
            } catch (NumberFormatException e) {
                return -1L;
            }
        } else {
            return -1L;
        }
    }

    /**
     * 响应是否有包体
     * @param response
     * @return
     */
    public static boolean hasBody(Response2 response) {
        //回应一个"HEAD"请求,禁止返回包体
        if (response.request.method.equals("HEAD")) {
            return false;
        } else {
            // Codes other than 1xx, 204 and 304 are reported as having a body.
            int responseCode = response.code;
            //否则判断响应结果
            if (responseCode >= 100 && responseCode < 200
                    || responseCode == 204
                    || responseCode == 304) {
                // For 1xx, 204 and 304, a body is reported only with a parseable Content-Length or
                // a chunked Transfer-Encoding.
                if (contentLength(response) != -1L) {
                    return true;
                } else {
                    String transferEncoding = response.headers.get("Transfer-Encoding");
                    return "chunked".equalsIgnoreCase(transferEncoding != null ? transferEncoding : null);
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Parses as long to catch values beyond int: "3000000000" gives Integer.MAX_VALUE, "-5" gives
     * 0, and null or "abc" give defaultValue.
     */
    public static int parseIntClamped(String value, int defaultValue) {
        try {
            long parsed = Long.parseLong(value);

            //最大int值
            if (parsed > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else {
                return parsed < 0L ? 0 : (int) parsed;
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void receiveHeaders(Strategy strategy, Request2 request, Headers headers) {


        // Returns without parsing cookies when the strategy is NONE.
        if (strategy == Strategy.NONE) {
            return;
        }

        //根据请求头获取cookie
        List<Cookie> cookies = Cookie.parseAll(request, headers);

        // No cookies means nothing more to do.
        if (cookies.isEmpty()) {
            return;
        }

        //转换为默认策略,为空时抛出异常
        StrategyDefault strategyDefault = (StrategyDefault) strategy;
        if (strategyDefault == null) {
            throw null;
        }

    }


    /**
     * Advances pos until it reaches a character from characters or the end: skipUntil("a=b;c", 0,
     * ";") returns 3, and with no match it returns input.length().
     */
    public static int skipUntil(String input, int pos, String characters) {
        while(pos < input.length() && characters.indexOf(input.charAt(pos)) == -1) {
            ++pos;
        }
        return pos;
    }


}
