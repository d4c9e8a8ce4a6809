// Stand-in for the Facebook SDK's Graph API request (not served). Only "me" is asked here: it
// answers on the UI thread as Graph would for the token's user (the one named in the run, see
// LoginManager), with the fields asked for that a user has.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            Profile profile = Profile.getCurrentProfile();
            if (accessToken != null && !accessToken.isExpired() && profile != null && profile.getId().equals(accessToken.getUserId())) {
                try {
                    me = new JSONObject();
                    String fields = parameters.getString("fields", "id,name");
                    for (String field : fields.split(",")) {
                        if (field.equals("id")) {
                            me.put("id", profile.getId());
                        } else if (field.equals("first_name") || field.equals("name")) {
                            me.put(field, profile.getName());
                        } else if (field.equals("email")) {
                            me.put("email", profile.getName().toLowerCase().replace(' ', '.') + "@facebook.example");
                        }
                    }
                } catch (JSONException e) {
                    me = null;
                }
            }
            // A refused request gives a null object and no error, unlike Graph, whose response
            // carries a FacebookRequestError.
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
