// Test-time stand-in for the APLINK find server (the host ApLinkServFind.strUrl names, pointed at
// this machine by the run's jdk.net.hosts.file). Not the vendor's server: devices that joined a
// network report here (report), and the app asks for a device by MAC and key.
package stubs.aplink;

import com.aldatix.humidifier.aplink.v1.AESCrypt;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /web?aplink=Base64(AES("MAC=..&ServKey=..&Time=..")) answers Base64(AES("RC=0&MAC=..")) when
 * that MAC reported with that key, else Base64(AES("RC=1&MAC=..")). Encryption is the app's own
 * AESCrypt, as the real server and the app share it.
 */
public class ApLinkFindServer {
    /** The port in ApLinkServFind.strUrl. */
    public static final int PORT = 8028;

    /** MAC -> ServKey of the devices that reported. */
    public final Map<String, String> reported = new ConcurrentHashMap<>();
    /** Every decrypted query, in order. */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/web", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String param = URLDecoder.decode(query.substring(query.indexOf("aplink=") + 7), "utf-8");
            byte[] plain = AESCrypt.unPadding(AESCrypt.HFDecrypt(Base64.getMimeDecoder().decode(param)));
            String text = new String(plain, StandardCharsets.UTF_8);
            queries.add(text);
            Map<String, String> fields = new HashMap<>();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            String mac = fields.get("MAC");
            boolean found = fields.get("ServKey") != null && fields.get("ServKey").equals(reported.get(mac));
            String reply = "RC=" + (found ? 0 : 1) + "&MAC=" + mac;
            byte[] body = Base64.getEncoder().encode(AESCrypt.HFEncrypt(reply.getBytes(StandardCharsets.UTF_8)));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** What a device does once it is on the network. */
    public void report(String mac, String servKey) {
        reported.put(mac, servKey);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
