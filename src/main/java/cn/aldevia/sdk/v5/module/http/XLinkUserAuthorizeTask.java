/*
 * Logs in a registered account with a phone or email plus a password, using the hooks of
 * XLinkAuthorizeRequestTask. Validation needs corpId, a password, and at least one of phone or
 * email. Before the call it clears the current user and disconnects the cloud. The request carries
 * phone, zone, email and password as set, and the response's authorize string, tokens, uid and
 * expiry are copied into the XLinkUser.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.UserAuthApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

/**
 * 使用注册的用户登录
 */
public class XLinkUserAuthorizeTask extends XLinkAuthorizeRequestTask<UserAuthApi.UserAuthResponse> {
    public static final String TAG = "XLinkUserAuthorizeTask";
    public Builder builder;

    public XLinkUserAuthorizeTask(Builder builder) {
        super(builder);
        this.builder = builder;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // Either phone or email is enough; phoneZone is not checked and may be null.
        if ((StringUtil.isEmpty(builder.phone) && StringUtil.isEmpty(builder.email))
                || StringUtil.isEmpty(builder.password)
                || StringUtil.isEmpty(builder.corpId)) {
            return new XLinkCoreException("corpId or phone or email or password is null", 400602);
        }
        return null;
    }

    @Override
    public void processBeforeHttpCall() {
        // 清空当前用户信息并断开云端连接
        XLinkUserManager.getInstance().cleanBeforeLogout();
        XLinkSDK.disconnectCloud();
    }

    @Override
    public HttpRunnable<UserAuthApi.UserAuthResponse> provideApiCall() {
        // Phone and email are both passed as set, so one of them may be null; XLinkSDK.getConfig()
        // must not be null.
        return XLinkHttpProxy.getInstance().authorizeUser(
                builder.corpId,
                builder.phone, builder.phoneZone,
                builder.email,
                builder.password,
                XLinkSDK.getConfig().getAuthResource()
        );
    }

    @Override
    public void fillUserFromResponse(UserAuthApi.UserAuthResponse response, XLinkUser user) {
        user.setAuthString(response.authorize);
        user.setAccessToken(response.accessToken);
        user.setRefreshToken(response.refreshToken);
        user.setUid(response.userId);
        user.setExpiredTime(response.expireIn);
    }

    /**
     * There is no explicit constructor, so the default public one is used, which newBuilder also
     * calls.
     */
    public final static class Builder extends XLinkAuthorizeRequestTask.Builder<XLinkUserAuthorizeTask, Builder, UserAuthApi.UserAuthResponse> {

        public String phone;
        public String phoneZone;
        public String email;
        public String password;

        /**
         * 设置注册使用的邮箱和密码
         */
        public Builder setEmail(String email, String password) {
            this.email = email;
            // setEmail and setPhone both write password, so the later call wins: setPhone(p,
            // "a").setEmail(e, "b") sends "b".
            this.password = password;
            return this;
        }

        /**
         * 设置注册使用的手机号和密码
         */
        public Builder setPhone(String phone, String password) {
            this.phone = phone;
            this.password = password;
            return this;
        }

        /**
         * 设置电话对应的区号
         */
        public Builder setPhoneZone(String phoneZone) {
            // Used only together with phone in the request; it is not needed for email login.
            this.phoneZone = phoneZone;
            return this;
        }

        @Override
        public XLinkUserAuthorizeTask build() {
            return new XLinkUserAuthorizeTask(this);
        }
    }
}
