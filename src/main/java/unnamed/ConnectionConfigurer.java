package unnamed;

import java.net.HttpURLConnection;

/** Settings shared by every cloud connection of the layer. */
public class ConnectionConfigurer {
    public static void configure(HttpURLConnection conn) {
        // This must run before the connection is opened, because request properties cannot be set
        // on a connected HttpURLConnection.
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
    }
}
