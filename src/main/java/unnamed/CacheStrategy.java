package unnamed;

import javax.annotation.Nullable;

import static java.net.HttpURLConnection.HTTP_BAD_METHOD;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_MULT_CHOICE;
import static java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_REQ_TOO_LONG;

/**
 * Pairs the request to send with the cached response to use. Either may be null, meaning the call
 * skips the network or the cache.
 */
public final class CacheStrategy {

    /**
     * The request to send on the network, or null if this call doesn't use the network.
     */
    public final @Nullable
    Request networkRequest;

    /**
     * The cached response to return or validate; or null if this call doesn't use a cache.
     */
    public final @Nullable
    Response cacheResponse;

    public CacheStrategy(Request networkRequest, Response cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    /**
     * Returns true if {@code response} can be stored to later serve another request.
     * 如果响应可以存储起来，以后再为另一个请求提供服务，则返回true。
     */
    public static boolean isCacheable(Response response, Request request) {
        // This implementation doesn't support caching partial content.
        // 此实现不支持缓存部分内容。
        switch (response.code) {
            case HTTP_OK:
            case HTTP_NOT_AUTHORITATIVE:
            case HTTP_NO_CONTENT:
            case HTTP_MULT_CHOICE:
            case HTTP_MOVED_PERM:
            case HTTP_NOT_FOUND:
            case HTTP_BAD_METHOD:
            case HTTP_GONE:
            case HTTP_REQ_TOO_LONG:
            case HTTP_NOT_IMPLEMENTED:
            // 308 is written as a number because HttpURLConnection defines no constant for it.
            case 308:
                // These codes can be cached unless headers forbid it.
                // 除非标头禁止，否则可以缓存这些代码。
                break;

            // 302 and 307 need explicit freshness or visibility: an Expires header, a max-age
            // (maxAgeSeconds other than -1), public or private. Without any of these they fall
            // through to the uncacheable default.
            case HTTP_MOVED_TEMP:
            case 307:
                // These codes can only be cached with the right response headers.
                // 这些代码只能使用正确的响应头进行缓存。
                if (response.headers.get("Expires") != null
                        || response.cacheControl().maxAgeSeconds != -1
                        || response.cacheControl().isPublic
                        || response.cacheControl().isPrivate) {
                    break;
                }
                // Fall-through.
            default:
                // All other codes cannot be cached.
                // 所有其他代码都无法缓存。
                return false;
        }

        // A 'no-store' directive on request or response prevents the response from being cached.
        // 请求或响应上的“no-store”指令阻止响应被缓存。
        return !response.cacheControl().noStore && !request.cacheControl().noStore;
    }
}
