/*
 * Runs the one supported account action by posting the caller's JSON to the OAuth login endpoint
 * through the login listener's HTTP session. A successful reply is parsed into a BLLoginResult,
 * passed to the SDK account's notifyLogin, and returned as msg, userId and loginSession. Every
 * failure path returns a bare status code instead.
 */
package unnamed;

import org.json.JSONObject;

import cn.com.broadlink.base.BLLoginResult;

/**
 * Account actions of the Broadlink layer. "LoginWithOauth" signs the app's account in at the
 * account host and tells every login listener of the new user id and session.
 */
public final class ConfigCommandHandler {

    public static ConfigCommandHandler instance;

    /**
     * Every outcome is a response string from ResponseUtil, so the method never throws to its
     * caller.
     */
    public static String handle(String action, JSONObject json) {
        if (!action.equals("LoginWithOauth")) {
            return ResponseUtil.fromStatus(-3007);
        }
        // Without a registered login listener there is no session to post with, so nothing is
        // sent.
        BroadlinkLoginListener listener = AppContext.loginListener;
        if (listener == null) {
            return ResponseUtil.fromStatus(-3003);
        }
        // A null reply from the session is taken as a failed request.
        String response = listener.session.post(AppUtils.oauthHost + "/account/oauth/login", null, json.toString(),
                listener.timeout);
        if (response == null) {
            return ResponseUtil.fromStatus(-3006);
        }
        try {
            JSONObject reply = new JSONObject(response);
            BLLoginResult result = new BLLoginResult();
            // The reply's error code goes into both a and b; a missing "error" key gives 0.
            result.b = result.a = reply.optInt("error");
            result.c = reply.optString("msg", null);
            // When result.a() is false, the server's own error code becomes the returned status
            // and notifyLogin is skipped.
            if (!result.a()) {
                return ResponseUtil.fromStatus(result.a);
            }
            result.d = reply.optString("userid", null);
            result.e = reply.optString("loginsession", null);
            BroadlinkSdk.account.notifyLogin(result);
            java.util.HashMap<String, Object> values = new java.util.HashMap<>();
            values.put("msg", result.c);
            values.put("userId", result.d);
            values.put("loginSession", result.e);
            // Status 0 with the three values; msg, userId or loginSession may be null when the
            // reply lacks them.
            return ResponseUtil.fromResult(0, values);
        } catch (Exception e) {
            return ResponseUtil.fromStatus(-3001);
        }
    }
}
