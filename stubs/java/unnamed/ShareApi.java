// Stand-in for the WeChat OpenSDK's app API (not served), as the history screen names it: the
// sign-in API object (WxApiImpl) that also sends share requests. There is no WeChat app here:
// requests from a registered app are kept in sent, in order, for whoever checks what was shared.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareApi extends WxApiImpl {

    public static final List<ShareMessageRequest> sent = new ArrayList<>();

    public boolean registered;

    public ShareApi(Context context, String appId, boolean checkSignature) {
        super(context, appId, checkSignature);
    }

    @Override
    public boolean registerApp(String appId) {
        registered = super.registerApp(appId);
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
