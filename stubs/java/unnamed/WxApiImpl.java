// Stand-in for the WeChat OpenSDK's API object (not served). There is no WeChat app here: a
// sign-in request is answered as WeChat would for the user the run names in the system property
// "wechat.user", by starting the app's <package>.wxapi.WXEntryActivity with the reply (an
// authorization code, or errCode -2 when no user is named) when the app has that class. A
// registered app's activities are watched so that WeChat knows whether the app is in front.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WxApiImpl implements WxApi {
    public Context context;
    public final String appId;
    public final boolean checkSignature;
    public boolean detached;
    /** The lifecycle watch of the registered app (one per process); a detach unregisters it. */
    public static LifecycleCallbacks lifecycleCallbacks;
    /** Codes handed out by sign-in replies and not yet traded for a token, with their user. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();

    public WxApiImpl(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    public boolean sendAuthRequest(WxAuthRequest request) {
        String user = System.getProperty("wechat.user");
        Intent reply = new Intent();
        reply.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reply.putExtra("_wxapi_baseresp_errcode", user != null ? 0 : -2);
        reply.putExtra("_wxapi_sendauth_resp_state", request.state);
        if (user != null) {
            String code = "wx-code-" + UUID.randomUUID();
            codes.put(code, user);
            reply.putExtra("_wxapi_sendauth_resp_token", code);
        }
        // WeChat only calls back an app that has the class
        if (context.getPackageManager().resolveActivity(reply, 0) != null) {
            context.startActivity(reply);
        }
        return true;
    }

    /** Registers the app id with WeChat and starts telling it when the app comes to the front or leaves it. */
    public boolean registerApp(String appId) {
        boolean registered = !detached && this.appId.equals(appId);
        if (registered && (lifecycleCallbacks == null || lifecycleCallbacks.context == null) && context instanceof Activity) {
            lifecycleCallbacks = new LifecycleCallbacks(context);
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return registered;
    }

    /** Reports the app's front/back state to WeChat a moment after its activities resume or pause. */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public Context context;
        public final Handler handler = new Handler(Looper.getMainLooper());
        /** What WeChat was last told: the app is in front. */
        public boolean foreground;
        public final Runnable foregroundRunnable = () -> foreground = true;
        public final Runnable backgroundRunnable = () -> foreground = false;

        public LifecycleCallbacks(Context context) {
            this.context = context;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            handler.removeCallbacks(backgroundRunnable);
            handler.postDelayed(foregroundRunnable, 800);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            handler.removeCallbacks(foregroundRunnable);
            handler.postDelayed(backgroundRunnable, 800);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
