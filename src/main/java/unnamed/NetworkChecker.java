/*
 * Lazily creates one shared checker under a class lock. isReachable only does a DNS lookup of the
 * URL's host, so true does not mean the server answers.
 */
package unnamed;

import java.net.InetAddress;
import java.net.URL;

/** Tells whether a URL's host resolves before a download is tried. */
public class NetworkChecker {
    public static NetworkChecker instance;

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    public boolean isReachable(String url) {
        try {
            InetAddress.getByName(new URL(url).getHost());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
