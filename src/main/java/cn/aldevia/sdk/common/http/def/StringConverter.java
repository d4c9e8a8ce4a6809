package cn.aldevia.sdk.common.http.def;

import cn.aldevia.sdk.common.http.HttpConvertable;
import cn.aldevia.sdk.common.http.HttpResponse;
import cn.aldevia.sdk.common.http.HttpRunnable;

/**
 * Passes the response text through as the result.
 */
public class StringConverter implements HttpConvertable<String> {

    @Override
    public String onResponseConvert(HttpRunnable<String> runnable, HttpResponse<String> response, String content) {
        // From JavaHttpRunnable, an empty body gives "" rather than null.
        return content;
    }
}
