/*
 * Runs an authorization HTTP call and turns its response into the signed-in user held by
 * XLinkUserManager, optionally reconnecting the cloud before reporting success. A subclass
 * supplies fillUserFromResponse, and interruptApiResult stores that user and then either releases
 * the result at once or parks it in result and accessToken. onStart registers a
 * CloudLoginCallbackImp, which releases a parked result once the cloud reports CONNECTED for the
 * same access token, and onStop unregisters it. A failure of the restful error type wipes the
 * stored credentials.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.manager.CloudConnectionState;
import cn.aldevia.sdk.v5.manager.XLinkCloudConnectionManager;
import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.EventNotify;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

public abstract class XLinkAuthorizeRequestTask<T> extends XLinkHttpRequestTask<T> {
    public static final String TAG = "XLinkAuthorizeRequestTask";

    /**
     * Set only when the result is held back for a cloud reconnect; once non-null it also stops
     * further retries.
     */
    public T result;      //用于保存API结果
    /**
     * Token from the parsed response, which the listener compares with the manager's current token
     * so that a connection made under another login does not release this result.
     */
    public String accessToken;
    public CloudLoginCallbackImp cloudLoginCallback;

    public abstract void fillUserFromResponse(T result, XLinkUser user);

    public XLinkAuthorizeRequestTask(Builder builder) {
        super(builder);
    }

    @Override
    public boolean interruptApiResult(T result) {
        XLinkUserManager userManager = XLinkUserManager.getInstance();
        XLinkUser user = new XLinkUser();
        fillUserFromResponse(result, user);
        // The manager is updated with the new login before the cloud reconnect below is started.
        userManager.setCloudAuthString(user.getAuthString());
        userManager.setUid(user.getUid());
        userManager.setAccessToken(user.getAccessToken());
        userManager.setRefreshToken(user.getRefreshToken());
        userManager.setExpiredTime(user.getExpiredTime());
        if (XLinkSDK.getConfig().isConnectCloudAfterAuthorizationFinished()
                && !XLinkCloudConnectionManager.getInstance().isCloudConnected()) {
            XLinkSDK.disconnectCloud();
            XLinkSDK.connectCloud();
            this.accessToken = user.getAccessToken();
            this.result = result;
            // True, the default, keeps the result parked until CloudLoginCallbackImp sees
            // CONNECTED; false lets execute call setResult right away while the connection is
            // still being made.
            return ((Builder) getBuilder()).waitingCmConnected;
        }
        return false;
    }

    @Override
    public boolean onRetry(Task.Result<T> result) {
        // A parked result means the HTTP call already succeeded, so a later failure while waiting
        // for the cloud ends the task instead of repeating the request.
        if (this.result != null) {  //表明有效结果已经获取，
            return false;
        }
        return super.onRetry(result);
    }

    @Override
    public void onStart(Task<T> task) {
        super.onStart(task);
        // A new listener is made on each start and kept in a field, so onStop removes this exact
        // instance.
        cloudLoginCallback = new CloudLoginCallbackImp();
        XLinkCloudConnectionManager.getInstance().addCloudListener(cloudLoginCallback);
    }

    @Override
    public void onStop(Task<T> task, Task.Result<T> result) {
        super.onStop(task, result);
        // A restful error from the server clears the uid, tokens and auth string and drops the
        // cloud connection, while expired time is left as it was; error code 300101 only
        // disconnects and keeps the credentials.
        if (XLinkRestfulError.ErrorWrapper.Error.class.isInstance(result.error)) {
            XLinkUserManager userManager = XLinkUserManager.getInstance();
            userManager.setCloudAuthString("");
            userManager.setUid(0);
            userManager.setAccessToken("");
            userManager.setRefreshToken("");
            XLinkSDK.disconnectCloud();
            XLog.d(TAG, "XLinkAuthorizeTask onError:" + result.error.getMessage());
        } else if (result.error != null &&
                XLinkErrorCodeHelper.wrapXLinkCoreException(result.error).getErrorCode() == 300101) {
            //云连接异常 ，准备重连
            XLinkSDK.disconnectCloud();
        }
        // Removal runs on every stop, success or failure, so the listener cannot release a result
        // after the task has ended.
        XLinkCloudConnectionManager.getInstance().removeCloudListener(cloudLoginCallback);
        cloudLoginCallback = null;
    }

    public abstract static class Builder<
            T extends XLinkAuthorizeRequestTask<V>,
            B extends Builder,
            V> extends XLinkHttpRequestTask.Builder<T, B, V> {
        public String corpId;
        public boolean waitingCmConnected = true;

        public Builder() {
            // 30000 ms in total, which the parent's setTimeout turns into 30100 ms per attempt.
            setTimeout(30 * 1000);
        }

        public B setCorpId(String corpId) {
            this.corpId = corpId;
            return (B) this;
        }

        public B setWaitingCMConnected(boolean wait) {
            waitingCmConnected  = wait;
            return (B)this;
        }

    }


    public class CloudLoginCallbackImp implements XLinkCloudListener {

        private CloudLoginCallbackImp() {
        }

        @Override
        public void onCloudStateChanged(CloudConnectionState state) {
            // All four conditions must hold: a connection alone releases nothing unless a result
            // is parked and the manager still holds the same non-empty token.
            if (state == CloudConnectionState.CONNECTED
                    && result != null &&
                    !StringUtil.isEmpty(accessToken) &&
                    StringUtil.equals(accessToken, XLinkUserManager.getInstance().getAccessToken())) {
                setResult(result);
            }
        }

        @Override
        public void onEventNotify(EventNotify notify) {

        }
    }


}
