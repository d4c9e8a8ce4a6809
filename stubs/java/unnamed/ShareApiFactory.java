// Stand-in for the WeChat OpenSDK's API factory (not served): hands out a ShareApi for an app id.
package unnamed;

import android.content.Context;

public class ShareApiFactory {
    public static ShareApi createApi(Context context, String appId, boolean checkSignature) {
        return new ShareApi(context, appId, checkSignature);
    }
}
