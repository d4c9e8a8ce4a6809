/*
 * Logs in with a third-party identity through the hooks of XLinkAuthorizeRequestTask. It rejects a
 * request that lacks openId, accessToken, corpId or source, and clears the current user and
 * disconnects the cloud before the call. It then sends the identity, display name, source value
 * and the config's auth resource, and copies the returned tokens, uid, authorize string and expiry
 * into the XLinkUser.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.ThirdPartyAuthApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

/**
 * 使用第三方授权登录
 */
public class XLinkThirdPartyAuthorizeTask extends XLinkAuthorizeRequestTask<ThirdPartyAuthApi.AuthResponse> {
    public static final String TAG = "XLinkThirdPartyAuthorizeTask";
    public Builder builder;

    public XLinkThirdPartyAuthorizeTask(Builder builder) {
        super(builder);
        this.builder = builder;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // name is optional. source starts as OTHER and setSource ignores null, so it is null only
        // if the public field is set to null directly.
        if (StringUtil.isEmpty(builder.openId)
                || StringUtil.isEmpty(builder.accessToken)
                || StringUtil.isEmpty(builder.corpId)
                || builder.source == null) {
            return new XLinkCoreException("accessToken or openId or corpId or source is null", 400602);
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
    public HttpRunnable<ThirdPartyAuthApi.AuthResponse> provideApiCall() {
        // XLinkSDK.getConfig() must not be null here, because getAuthResource is called on it.
        return XLinkHttpProxy.getInstance().authorizeThirdPartUser(
                builder.corpId,
                builder.openId,
                builder.accessToken,
                builder.name,
                builder.source.getValue(),
                XLinkSDK.getConfig().getAuthResource()
        );
    }

    @Override
    public void fillUserFromResponse(ThirdPartyAuthApi.AuthResponse response, XLinkUser user) {
        user.setAccessToken(response.accessToken);
        user.setRefreshToken(response.refreshToken);
        user.setUid(response.userId);
        user.setAuthString(response.authorize);
        user.setExpiredTime(response.expireIn);
    }

    public final static class Builder extends XLinkAuthorizeRequestTask.Builder<XLinkThirdPartyAuthorizeTask, Builder, ThirdPartyAuthApi.AuthResponse> {

        public String openId;
        public String accessToken;
        /**
         * OTHER is used unless setSource gets a non-null value.
         */
        public XLinkRestfulEnum.UserSource source = XLinkRestfulEnum.UserSource.OTHER;
        public String name;

        private Builder() {
        }

        @Deprecated
        public Builder setOpenId(String openId, String accessToken) {
            this.accessToken = accessToken;
            this.openId = openId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setSource(XLinkRestfulEnum.UserSource source) {
            // A null argument keeps the current source, so the field stays non-null through this
            // setter.
            if (source != null) {
                this.source = source;
            }
            return this;
        }

        @Override
        public XLinkThirdPartyAuthorizeTask build() {
            return new XLinkThirdPartyAuthorizeTask(this);
        }
    }
}
