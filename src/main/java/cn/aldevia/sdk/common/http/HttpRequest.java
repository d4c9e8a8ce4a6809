package cn.aldevia.sdk.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builder of one request: method, URL, headers, query parameters and a body, which is either the
 * post parameters (form-encoded), a JSON value or raw text, whichever was set last.
 */
public class HttpRequest {
    /**
     * Timeouts are read from this config when the call runs.
     */
    public final HttpConfig mConfig;
    public String mRequestMethod;
    public String mUrl;
    /**
     * Insertion-ordered, so values go out in the order added; adding a name again replaces its
     * value and keeps its place.
     */
    public final Map<String, String> mHeaders = new LinkedHashMap<>();
    public final Map<String, String> mQueryParams = new LinkedHashMap<>();
    public final Map<String, String> mPostParams = new LinkedHashMap<>();
    public String mPostContent;
    public String mContentType;

    public HttpRequest(HttpConfig config) {
        mConfig = config;
    }

    public HttpRequest setRequestMethod(String method) {
        mRequestMethod = method;
        return this;
    }

    public HttpRequest setUrl(String url) {
        mUrl = url;
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public HttpRequest addQueryParam(String name, String value) {
        mQueryParams.put(name, value);
        return this;
    }

    public HttpRequest addPostParam(String name, String value) {
        mPostParams.put(name, value);
        // Clears JSON or raw content so the form parameters become the body again.
        mPostContent = null;
        mContentType = "application/x-www-form-urlencoded";
        return this;
    }

    /**
     * json is a JSONObject or JSONArray; its text is the body.
     */
    public HttpRequest setPostJson(Object json) {
        // A null json gives the body text "null", not an empty body.
        mPostContent = String.valueOf(json);
        mContentType = "application/json;charset=UTF-8";
        return this;
    }

    public HttpRequest setPostContent(String content) {
        mPostContent = content;
        mContentType = "text/plain;charset=UTF-8";
        return this;
    }

    /**
     * The runnable's result comes from the converter set on it; without one, a String result type
     * gets the response text.
     */
    @SuppressWarnings("rawtypes")
    public HttpRunnable createHttpRunnable(Class<?> resultClass) {
        // resultClass is only compared with String.class; any other type needs a converter or the
        // body stays null.
        return new JavaHttpRunnable<>(this, resultClass);
    }

    /**
     * The URL with the query parameters appended, URL-encoded; null values are left out.
     */
    public String buildUrl() {
        String query = encodeParams(mQueryParams);
        // Also true when every query value is null.
        if (query.isEmpty()) {
            return mUrl;
        }
        // An existing query is extended with &: "/p?a=1" plus b=2 gives "/p?a=1&b=2".
        return mUrl + (mUrl.contains("?") ? "&" : "?") + query;
    }

    /**
     * The body text, or null when the request has none.
     */
    public String buildBody() {
        // JSON or raw content wins over form parameters until addPostParam clears it.
        if (mPostContent != null) {
            return mPostContent;
        }
        // An empty form means no body, so no Content-Type is sent and no output stream is opened.
        return mPostParams.isEmpty() ? null : encodeParams(mPostParams);
    }

    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are skipped; a null name makes URLEncoder throw.
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder writes a space as + and "a&b" as a%26b.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
