/*
 * Exchanges a stored refresh token for new access and refresh tokens, using the uid, auth string
 * and refresh token held in the builder's XLinkUser. The response goes through the parent's
 * interruptApiResult, which writes the refreshed user into XLinkUserManager. The builder turns off
 * waiting for the cloud connection, so the result is reported without waiting for CONNECTED.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.UserApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUser;

public class XLinkRefreshTokenTask extends XLinkAuthorizeRequestTask<UserApi.TokenRefreshResponse> {
    public static final String TAG = "XLinkRefreshTokenTask";

    public XLinkRefreshTokenTask(Builder builder) {
        super(builder);
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        Builder builder = (Builder) getBuilder();
        // All three fields are required even though only the refresh token is sent, because the
        // uid and auth string are later copied into the refreshed user; if any is missing the task
        // fails with code 400602.
        if (StringUtil.isEmpty(builder.user.getRefreshToken())
                || StringUtil.isEmpty(builder.user.getAuthString())
                || builder.user.getUid() <= 0) {
            return new XLinkCoreException("refresh token is null", 400602);
        }
        return null;
    }

    @Override
    public HttpRunnable<UserApi.TokenRefreshResponse> provideApiCall() {
        Builder builder = (Builder) getBuilder();
        return XLinkHttpProxy.getInstance().refreshToken(builder.user.getRefreshToken());
    }



    @Override
    public void fillUserFromResponse(UserApi.TokenRefreshResponse result, XLinkUser user) {
        Builder builder = (Builder) getBuilder();
        user.setRefreshToken(result.refreshToken);
        user.setAccessToken(result.accessToken);
        // The uid and auth string come from the builder's user, not from the response.
        user.setUid(builder.user.getUid());
        user.setAuthString(builder.user.getAuthString());
        try {
            // A null or non-numeric expireIn throws NumberFormatException, and the previous expiry
            // from the builder's user is kept.
            user.setExpiredTime(Integer.parseInt(result.expireIn));
        } catch (NumberFormatException e) {
            //如果解析出错，使用老的
            user.setExpiredTime(builder.user.getExpiredTime());
        }
    }




    public static final class Builder extends XLinkAuthorizeRequestTask.Builder<XLinkRefreshTokenTask, Builder, UserApi.TokenRefreshResponse> {
        public XLinkUser user = new XLinkUser();

        @Deprecated
        @Override
        public Builder setCorpId(String corpId) {
            return super.setCorpId(corpId);
        }

        private Builder() {
            // Refreshing does not hold back its result for any cloud reconnect that
            // interruptApiResult may start.
            super.setWaitingCMConnected(false);
        }

        public Builder setUserId(int userId) {
            user.setUid(userId);
            return this;
        }

        public Builder setAuthString(String authToken) {
            user.setAuthString(authToken);
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            user.setRefreshToken(refreshToken);
            return this;
        }

        public Builder setXLinkUser(XLinkUser user) {
            // Replaces the builder's user object, so values set earlier through setUserId,
            // setAuthString or setRefreshToken are dropped, and later calls to those setters
            // modify the object passed in.
            this.user = user;
            return this;
        }

        @Override
        public XLinkRefreshTokenTask build() {
            return new XLinkRefreshTokenTask(this);
        }
    }
}
