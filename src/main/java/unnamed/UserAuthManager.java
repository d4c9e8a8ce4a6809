/*
 * Manages the signed-in user's cloud session. Third-party sign-in requests, domestic or abroad,
 * are sent asynchronously. Their responses, and token-refresh responses, are turned into an
 * XLinkUser that is installed in the SDK user manager before the cloud connection starts. The auth
 * handlers save the refresh token, user id and authorization string through AppUtils.
 * handleTokenRefresh reads the id and authorization string back from there, so an auth handler
 * must have run before it. A background thread requests new tokens every two hours.
 */
package unnamed;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.ThirdPartyAuthApi;
import cn.aldevia.restful.api.app.UserApi;
import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import retrofit2.Callback;
import retrofit2.Response;

public class UserAuthManager extends BaseManager {
    /**
     * volatile keeps the double-checked locking in getInstance correct: another thread cannot see
     * a reference to a half-built instance.
     */
    public static volatile UserAuthManager instance;
    public static String countryCode = "+86";
    /**
     * Sent as corpId in both third-party auth requests.
     */
    public String corpId = "YOUR_CORP_ID";

    public static UserAuthManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (UserAuthManager.class) {
                if (instance == null) {
                    instance = new UserAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * The body must be non-null; unlike handleAuthResponse, this method does not check it.
     */
    public void handleAbroadAuth(ThirdPartyAuthApi.AuthAbroadResponse body) {
        String accessToken = body.accessToken;
        String authString = body.authorize;
        String refreshToken = body.refreshToken;
        int expireIn = body.expireIn;
        int id = body.userId;
        // These values are stored so handleTokenRefresh and refresh can rebuild the session later.
        AppUtils.putString("refresh_token", refreshToken);
        AppUtils.putInt("id", id);
        AppUtils.putString("authorize", authString);
        XLinkUser user = new XLinkUser();
        user.setRefreshToken(refreshToken);
        user.setAccessToken(accessToken);
        user.setAuthString(authString);
        user.setExpiredTime(expireIn);
        user.setUid(id);
        // The user is installed before connectCloud is called, so the connection starts only after
        // the new credentials are in place.
        XLinkUserManager.getInstance().setUser(user);
        XLinkSDK.connectCloud();
    }

    /**
     * Expects a non-null body. The user id falls back to 0 when no auth handler has stored one.
     */
    public void handleTokenRefresh(Response<UserApi.TokenRefreshResponse> response) {
        XLinkUser user;
        String accessToken = response.body().accessToken;
        String refreshToken = response.body().refreshToken;
        AppUtils.putString("refresh_token", refreshToken);
        String expireIn = response.body().expireIn;
        user = new XLinkUser();
        user.setRefreshToken(refreshToken);
        user.setAccessToken(accessToken);
        String authString = AppUtils.getString("authorize");
        user.setAuthString(authString);
        // expireIn arrives as a string: "7200" becomes 7200. A null or non-numeric value throws,
        // which is swallowed, so the expiry stays unset while the user is still installed.
        try {
            user.setExpiredTime(Integer.valueOf(expireIn));
        } catch (Exception e) {
        }
        int id = AppUtils.getInt("id", 0);
        user.setUid(id);
        XLinkUserManager.getInstance().setUser(user);
        XLinkSDK.connectCloud();
    }

    public void handleAuthResponse(Response<ThirdPartyAuthApi.AuthResponse> response) {
        // Retrofit gives a null body for non-2xx replies; the method then returns without touching
        // stored values or the session.
        if (response.body() == null) {
            return;
        }
        XLinkUser user;
        String accessToken = response.body().accessToken;
        String authString = response.body().authorize;
        String refreshToken = response.body().refreshToken;
        AppUtils.putString("refresh_token", refreshToken);
        int expireIn = response.body().expireIn;
        int id = response.body().userId;
        AppUtils.putInt("id", id);
        AppUtils.putString("authorize", authString);
        user = new XLinkUser();
        user.setRefreshToken(refreshToken);
        user.setAccessToken(accessToken);
        user.setAuthString(authString);
        user.setExpiredTime(expireIn);
        user.setUid(id);
        XLinkUserManager.getInstance().setUser(user);
        XLinkSDK.connectCloud();
    }

    /** Asks the cloud for new tokens with the stored refresh token; the answer goes to the callback. */
    public void refresh(Callback<UserApi.TokenRefreshResponse> callback) {
        UserApi.TokenRefreshRequest request = new UserApi.TokenRefreshRequest();
        // Uses the refresh token saved by the last auth or refresh handler.
        request.refreshToken = AppUtils.getString("refresh_token");
        XLinkRestful.getApplicationApi().refreshToken(request).enqueue(callback);
    }

    /**
     * Each call starts a new endless thread, so calling this twice runs two timers. An interrupt
     * only cuts the current wait short, and the loop goes on to refresh.
     */
    public void startTokenRefreshTimer() {
        Thread thread = new Thread(() -> {

            while (true) {
                try {
                    // 2 * 3600 * 1000 = 7,200,000 ms, which is two hours between refresh requests.
                    Thread.sleep(2 * 3600 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UserApi.TokenRefreshRequest request = new UserApi.TokenRefreshRequest();
                // Unlike refresh, this takes the token from the SDK user manager rather than from
                // AppUtils storage, and TokenRefreshCallback handles the reply.
                request.refreshToken = XLinkUserManager.getInstance().getRefreshToken();
                XLinkRestful.getApplicationApi()
                        .refreshToken(request)
                        .enqueue(new TokenRefreshCallback(UserAuthManager.this));
            }
        });
        thread.start();
    }

    public void authorizeThirdParty(String accessToken, String name, String openId, XLinkRestfulEnum.UserSource source, Callback<ThirdPartyAuthApi.AuthResponse> callback) {

        ThirdPartyAuthApi.AuthRequest request = new ThirdPartyAuthApi.AuthRequest();
        request.corpId = corpId;
        request.accessToken = accessToken;
        request.name = name;
        request.openId = openId;
        request.source = source;
        // resource is always the ANDROID source string, whatever source the caller passes.
        request.resource = XLinkRestfulEnum.UserSource.ANDROID.toString();

        XLinkRestful.getApplicationApi()
                .authorizeThirdPartyUser(request)
                .enqueue(callback);
    }

    public void authorizeThirdPartyAbroad(String accessToken, String name, String openId, XLinkRestfulEnum.UserSource source, Callback<ThirdPartyAuthApi.AuthAbroadResponse> callback) {
        ThirdPartyAuthApi.AuthAbroadRequest request = new ThirdPartyAuthApi.AuthAbroadRequest();
        request.corpId = corpId;
        request.accessToken = accessToken;
        request.name = name;
        request.openId = openId;
        request.source = source;
        request.resource = XLinkRestfulEnum.UserSource.ANDROID.toString();
        // Apart from this OAuth version and the abroad response type, the request matches
        // authorizeThirdParty.
        request.oauthVersion = XLinkRestfulEnum.OauthVersion.V2_0;

        XLinkRestful.getApplicationApi()
                .authorizeThirdPartyUserAbroad(request)
                .enqueue(callback);
    }
}
