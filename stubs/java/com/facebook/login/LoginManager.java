// Stand-in for the Facebook SDK's login manager (not served). There is no Facebook app here: a
// login answers as Facebook would for the user the run names in the system property
// "facebook.user" (a display name; the id is derived from it), by handing the activity the
// result of Facebook's login screen (request 64206); with no user named the user backs out.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_LOGIN = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        ((Registry) callbackManager).callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // No Facebook app or web dialog opens; this system property alone decides the outcome.
        String user = System.getProperty("facebook.user");
        Intent data = new Intent();
        if (user != null) {
            data.putExtra("user", user);
            data.putExtra("permissions", new HashSet<>(permissions));
        }
        int resultCode = user != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_LOGIN, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** The CallbackManager: a login result makes the user current and reaches the callback. */
    public static class Registry implements CallbackManager {
        FacebookCallback callback;

        @Override
        @SuppressWarnings("unchecked")
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_LOGIN || callback == null) {
                return false;
            }
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("user") == null) {
                callback.onCancel();
                return true;
            }
            String user = data.getStringExtra("user");
            String id = String.valueOf(UUID.nameUUIDFromBytes(("facebook:" + user).getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
            AccessToken token = new AccessToken("fb-token-" + UUID.randomUUID(), id, System.currentTimeMillis() + 3600_000L);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(id, user));
            HashSet<String> granted = (HashSet<String>) data.getSerializableExtra("permissions");
            // Every permission asked for counts as granted and none as denied; Facebook reports
            // the ones the user refused.
            callback.onSuccess(new LoginResult(token, granted, Collections.emptySet()));
            return true;
        }
    }
}
