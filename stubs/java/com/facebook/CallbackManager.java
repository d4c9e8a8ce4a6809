// Stand-in for the Facebook SDK's callback manager (not served): takes the activity result of a
// Facebook login (request 64206) and tells the registered callback.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.Registry();
        }
    }
}
