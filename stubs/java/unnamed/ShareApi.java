// Stand-in for the WeChat OpenSDK's app API (not served). There is no WeChat app here: requests
// from a registered app are kept in sent, in order, for whoever checks what was shared.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {

    public static final List<ShareMessageRequest> sent = new ArrayList<>();

    public final String appId;
    public boolean registered;

    public ShareApi(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    /** False when the app was not registered or the request carries no message. */
    public boolean sendRequest(ShareMessageRequest request) {
        if (!registered || request.message == null) {
            return false;
        }
        synchronized (sent) {
            sent.add(request);
        }
        return true;
    }
}
