/*
 * Keeps one OkHttpClient, created along with the holder, so every getClient caller shares its
 * connection pool and threads.
 */
package unnamed;

import okhttp3.OkHttpClient;

/** One shared OkHttpClient for plain downloads. */
public class HttpClientHolder {
    private static final HttpClientHolder instance = new HttpClientHolder();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
