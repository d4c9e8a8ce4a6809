/*
 * Keeps the process-wide signed-in user and the per-plugin access tokens, and serves them to the
 * REST layer as its auth provider. The token, expiry, uid and user setters update the held
 * XLinkUser and then push its authorization string and uid into XLinkCoreSDK's user authorization,
 * so the core sees each change. Logout, token expiry and single-sign kick-off all wipe the user
 * first, then disconnect the cloud or stop the SDK, then tell the registered listener the reason.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.XLinkAuthProvider;
import cn.aldevia.restful.XLinkPluginAuthProvider;
import cn.aldevia.restful.api.plugin.PluginTypeEnum;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.http.HttpCallback;
import cn.aldevia.sdk.common.http.HttpRequest;
import cn.aldevia.sdk.common.http.HttpResponse;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.inner.PairingReadable;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.v5.listener.XLinkUserListener;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XLinkUserManager implements XLinkAuthProvider, XLinkPluginAuthProvider {
    public static final String TAG = "XLinkUserManager";

    /**
     * The constructor creates an empty user, and logout resets it in place. Readers still check
     * for null because setUser accepts any value.
     */
    public XLinkUser mUser;
    public XLinkUserListener mListener;

    /**
     * ConcurrentHashMap refuses null keys, hence the null-type guards in the plugin token methods.
     */
    public Map<PluginTypeEnum, String> mPluginAccessTokens = new ConcurrentHashMap<>();

    private XLinkUserManager() {
        init();
    }

    /**
     * Uid 0 marks no user, which is the value cleanBeforeLogout leaves behind.
     */
    public static boolean isInvalidUserId(int userId) {
        return userId == 0;
    }

    /**
     * Example: 0 is replaced by the current uid, while 42 comes back unchanged. If no user is
     * held, the result stays 0.
     */
    public static int getCurrentUserIdIfUserInvalid(int userId) {
        if (isInvalidUserId(userId)) {
            userId = getInstance().getUid();
        }
        return userId;
    }

    public static XLinkUserManager getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * The JVM builds INSTANCE when LazyHolder is first initialized, which gives a single, lazily
     * created manager without explicit locking.
     */
    public static class LazyHolder {
        public static final XLinkUserManager INSTANCE = new XLinkUserManager();

        public static XLinkUserManager getInstance() {
            return INSTANCE;
        }

    }


    private void initUser() {
        if(mUser == null) {
            mUser = new XLinkUser();
        }
    }

    /**
     * The user is cleared before the SDK stops and before the listener runs, so the listener
     * already sees an empty user.
     */
    private void tokenExpired() {
        cleanBeforeLogout();
        XLinkSDK.stop();
        if(mListener != null) {
            mListener.onUserLogout(XLinkUserListener.LogoutReason.TOKEN_EXPIRED);
        }
    }

    private void updateUserInstance() {
        // With no held user this pushes a null token and uid 0.
        XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().setToken(this.getAuthString()).setUserId(this.getUid());
    }

    public void cleanBeforeLogout() {
        XLog.d(TAG, "clean user info");
        if (mUser != null) {
            // Fields are blanked in place rather than by replacing the object, so anything holding
            // the XLinkUser reference sees the cleared values.
            mUser.setRefreshToken("");
            mUser.setAccessToken("");
            mUser.setAuthString("");
            mUser.setUid(0);
        }
        else {
            mUser = new XLinkUser();
        }
    }

    @Override
    public String getAccessToken() {
        return mUser != null ? mUser.getAccessToken() : null;
    }

    public int getAppId() {
        return mUser != null ? mUser.getAppId() : 0;
    }

    public String getAuthString() {
        return mUser != null ? mUser.getAuthString() : null;
    }

    public int getExpiredTime() {
        return mUser != null ? mUser.getExpiredTime() : 0;
    }

    @Override
    public String getPluginAccessToken(PluginTypeEnum pluginTypeEnum) {
        if (pluginTypeEnum == null) {
            return null;
        }

        return mPluginAccessTokens.get(pluginTypeEnum);
    }

    @Override
    public String getPluginAppId(PluginTypeEnum pluginId) {
        return XLinkSDK.getConfig().getXLinkApiConfig().getPluginId(pluginId);
    }

    @Override
    public String getRefreshToken() {
        return mUser != null ? mUser.getRefreshToken() : null;
    }

    public int getUid() {
        return mUser != null ? mUser.getUid() : 0;
    }

    public XLinkUser getUser() {
        return mUser;
    }

    public void init() {
        initUser();
    }

    public boolean isUserAuthorized() {
        // Needs a uid above 0 (getAppId returns the uid) and a non-empty authorization string; the
        // access and refresh tokens are not checked.
        return (mUser != null
                && mUser.getAppId() > 0
                && !StringUtil.isEmpty(mUser.getAuthString()));
    }

    public void logout() {
        cleanBeforeLogout();
        // Unlike token expiry and kick-off, this only drops the cloud link instead of stopping the
        // SDK.
        XLinkSDK.disconnectCloud();
        if(mListener != null) {
            mListener.onUserLogout(XLinkUserListener.LogoutReason.USER_LOGOUT);
        }
    }

    @Override
    public void onReauthorization() {
        // Any reauthorization request from the REST layer is handled as an expired token, which
        // logs the user out.
        tokenExpired();
    }

    public void removeDeviceSubscribedInfo(int appId, int mUId, final String deviceTag,
            final HttpCallback callback) {
        XLog.d(TAG, "remove pairing info:" + deviceTag);
        // Nothing is sent, and the callback is never called, unless the device has a valid pairing
        // session, the given uid is above 0 and the protocol version is at least 6. The request
        // uses appId and mUId; deviceTag only picks the session and labels the logs.
        PairingReadable pairingSession = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        if(pairingSession != null && pairingSession.isPairingSessionValid()) {
            if (mUId > 0
                    && ProtocolManager.getInstance().getProtocolVersion() >= 6) {
                // Each outcome is forwarded to the caller's callback when one was given; errors
                // and successes are also logged with the device tag.
                XLinkHttpProxy.getInstance().deleteDeviceSubscribedInfo(appId, mUId)
                        .enqueue(new HttpCallback<String>() {
                            @Override
                            public void onError(HttpRunnable<String> runnable, HttpResponse<String> response, Throwable error) {
                                XLog.d(TAG, "remove device pairing info fail:" + deviceTag);
                                if(callback != null) {
                                    callback.onError(runnable, response, error);
                                }
                            }

                            @Override
                            public void onCancel(HttpRunnable<String> runnable, HttpRequest request) {
                                if(callback != null) {
                                    callback.onCancel(runnable, request);
                                }
                            }

                            @Override
                            public void onSuccess(HttpRunnable<String> runnable, HttpResponse<String> response) {
                                XLog.d(TAG, "remove device pairing info success:" + deviceTag);
                                if(callback != null) {
                                    callback.onSuccess(runnable, response);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void setAccessToken(String accessToken) {
        if (mUser != null) {
            mUser.setAccessToken(accessToken);
            updateUserInstance();
        }
    }

    public void setCloudAuthString(String authorization) {
        if (mUser != null) {
            mUser.setAuthString(authorization);
            updateUserInstance();
        }
    }

    public void setExpiredTime(int expiredTime) {
        if (mUser != null) {
            mUser.setExpiredTime(expiredTime);
            updateUserInstance();
        }
    }

    @Override
    public void setPluginAccessToken(PluginTypeEnum pluginTypeEnum, String accessToken) {
        if (pluginTypeEnum == null) {
            return;
        }

        mPluginAccessTokens.put(pluginTypeEnum, accessToken);
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        if (mUser != null) {
            mUser.setRefreshToken(refreshToken);
            updateUserInstance();
        }
    }

    /**
     * Unlike the other setters, this one updates the core authorization even when no user is held.
     */
    public void setUid(int userId) {
        if (mUser != null) {
            mUser.setUid(userId);
        }
        updateUserInstance();
    }

    public void setUser(XLinkUser user) {
        // Accepts null, in which case the core receives a null token and uid 0.
        this.mUser = user;
        updateUserInstance();
    }

    public void setUserManagerListener(XLinkUserListener listener) {
        mListener = listener;
    }

    public void singleSignKickOff() {
        cleanBeforeLogout();
        XLinkSDK.stop();
        if(mListener != null) {
            mListener.onUserLogout(XLinkUserListener.LogoutReason.SINGLE_SIGN_KICK_OFF);
        }
    }

}
