/*
 * Verifies the stored login by fetching the current user's info with the uid and access token held
 * in XLinkUserManager. Parameters are checked before the request, and a successful response
 * becomes the task's result unchanged.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.UserApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;

public class XLinkCheckAccessTokenTask extends XLinkHttpRequestTask<UserApi.UserInfoResponse> {
    public static final String TAG ="XLinkCheckAccessTokenTask";
    public XLinkCheckAccessTokenTask(Builder builder) {
        super(builder);
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // Both checks read the manager when the task executes, so the uid and token must be set
        // before it runs; if either is missing the task fails with code 400602 and sends no
        // request.
        if(XLinkUserManager.getInstance().getUid() <= 0) {
           return new XLinkCoreException("userId is not set", 400602);
        }
        if(StringUtil.isEmpty(XLinkUserManager.getInstance().getAccessToken())) {
            return new XLinkCoreException("access token is null", 400602);
        }
        return null;
    }

    @Override
    public HttpRunnable<UserApi.UserInfoResponse> provideApiCall() {
        int userId = XLinkUserManager.getInstance().getUid();
        return XLinkHttpProxy.getInstance().getUserInfo(userId);
    }

    @Override
    public String printResult(UserApi.UserInfoResponse result) {
        // A fixed text replaces the JSON dump that the default printResult would write to the log
        // for this response.
        return "check access token result";
    }

    public static final class Builder extends XLinkHttpRequestTask.Builder<XLinkCheckAccessTokenTask,Builder,UserApi.UserInfoResponse> {

        private Builder() {
        }

        @Override
        public XLinkCheckAccessTokenTask build() {
            return new XLinkCheckAccessTokenTask(this);
        }
    }
}
