/*
 * Registered as lifecycle callbacks, this records each resumed BaseActivity in the listener as a
 * weak reference. Code reading currentActivity must check get() for null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aldatix.app_base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Keeps the listener's currentActivity pointing at the screen in front, without holding it.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ApplicationListener listener;

    public ActivityLifecycleTracker(ApplicationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Other activity types leave the previous reference in place.
        if (activity instanceof BaseActivity) {
            listener.currentActivity = new WeakReference<>((BaseActivity) activity);
        }
    }

    /**
     * The remaining callbacks do nothing, so the reference is replaced only on the next resume and
     * never cleared on pause or destroy.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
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
