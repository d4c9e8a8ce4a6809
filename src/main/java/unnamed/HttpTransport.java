/*
 * Sends one blocking POST per call and returns the body as a UTF-8 string. The static instance and
 * the lid, sessionId and userId fields are shared state that callers fill in, and each non-null
 * one becomes a header on every later request. It waits on the network, so callers must run it off
 * the UI thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Posts JSON to the Broadlink cloud with the licence and login headers of this install. */
public class HttpTransport {

    public static HttpTransport instance;

    public String lid;
    public String sessionId;
    public String userId;

    /** The response body, or null when the request fails or the server answers non-200. */
    public String post(String url, Map<String, String> headers, String body, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The same timeout, in milliseconds, bounds both connecting and each read.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            ConnectionConfigurer.configure(conn);
            conn.setRequestProperty("Content-Type", "application/json");
            if (lid != null) {
                conn.setRequestProperty("licenseid", lid);
            }
            if (userId != null) {
                conn.setRequestProperty("userid", userId);
            }
            if (sessionId != null) {
                conn.setRequestProperty("loginsession", sessionId);
            }
            // Caller headers are set after the fixed ones, so a caller entry with the same name
            // replaces Content-Type, licenseid, userid or loginsession.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body is sent as zero bytes, so the request still goes out as a POST with
                // an empty output.
                out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
