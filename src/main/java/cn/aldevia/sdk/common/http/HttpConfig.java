package cn.aldevia.sdk.common.http;

/**
 * Connection settings for the SDK's own HTTP client, and the factory of its requests; the SDK
 * installs the app's config as the default at init.
 */
public class HttpConfig {
    /**
     * Volatile so the config installed at init is seen by requests built on any thread.
     */
    public static volatile HttpConfig sDefaultConfig = new HttpConfig();

    /**
     * Both timeouts are in milliseconds, as HttpURLConnection takes them: 15000 is 15 seconds.
     */
    public int mConnectTimeout = 15000;
    public int mReadTimeout = 15000;

    /**
     * Null restores the built-in settings.
     */
    public static void setDefaultConfig(HttpConfig config) {
        sDefaultConfig = config != null ? config : new HttpConfig();
    }

    /**
     * A request keeps the config it was built with, even if setDefaultConfig is called later.
     */
    public static HttpRequest newGetRequest() {
        return new HttpRequest(sDefaultConfig).setRequestMethod("GET");
    }

    public static HttpRequest newPostRequest() {
        return new HttpRequest(sDefaultConfig).setRequestMethod("POST");
    }
}
