// Stand-in for helpers of the QQ Connect and WeChat SDKs (not served): request codes to actions,
// the WeChat API object, its signature check, and handing an activity a result the way the
// platform does when the provider's app returns.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class SdkUtils {

    public static String getActionByRequestCode(int requestCode) {
        return requestCode == QqAuthClient.REQUEST_LOGIN ? "action_login" : null;
    }

    public static WxApi createWxApi(Context context, String appId, boolean checkSignature) {
        return new WxApiImpl(context, appId, checkSignature);
    }

    /** The WeChat app counts as genuine when it is signed (no release key to compare with here). */
    public static boolean checkSignatures(Context context, Signature[] signatures, boolean checkSignature) {
        return !checkSignature || (signatures != null && signatures.length > 0);
    }

    /** Calls the activity's onActivityResult on the UI thread, as the platform does. */
    static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
