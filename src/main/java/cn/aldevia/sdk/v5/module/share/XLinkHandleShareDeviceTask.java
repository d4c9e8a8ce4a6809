/*
 * Sends one HTTP request that accepts a device share by its invite code, completing with the reply
 * body as a String. The builder collects action, invite code and uid, and the private constructor
 * copies them into the task's public fields. checkIsInvalidRequestParams resolves the uid and
 * rejects a missing action or code. provideApiCall then builds the accept request from the invite
 * code alone.
 */
package cn.aldevia.sdk.v5.module.share;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.base.RestHttpRunnable;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.http.XLinkHttpRequestTask;

/**
 * Answers a device share by its invite code for the given user; the cloud then subscribes the
 * user to the device. Completes with the reply body.
 */
public class XLinkHandleShareDeviceTask extends XLinkHttpRequestTask<String> {
    public static final String TAG = "XLinkHandleShareDeviceTask";

    /**
     * ACCEPT is the only value, so the check on this field only rejects a null action.
     */
    public enum Action {
        ACCEPT
    }

    public Action action;
    public String inviteCode;
    public int uid;

    /**
     * The builder is the only way in, so every task starts with the builder's values, and its task
     * name is always TAG.
     */
    private XLinkHandleShareDeviceTask(Builder builder) {
        super(builder);
        action = builder.action;
        inviteCode = builder.inviteCode;
        uid = builder.uid;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A uid of 0 or below falls back to the logged-in user's; an empty invite code fails with
     * 400603.
     */
    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // The fallback is written back into the field, so later reads of uid see the resolved
        // value rather than what the builder set.
        if (uid <= 0) {
            uid = XLinkUserManager.getInstance().getUid();
        }
        // This catches the case where the user manager also has no positive uid. It is checked
        // before action, so when both are bad the uid error, with the same code 400602, is the one
        // returned.
        if (uid <= 0) {
            return new XLinkCoreException("invalid userId:" + uid, 400602);
        }
        if (action == null) {
            return new XLinkCoreException("action is null", 400602);
        }
        if (StringUtil.isEmpty(inviteCode)) {
            return new XLinkCoreException("invite code is empty", 400603);
        }
        return null;
    }

    @Override
    public HttpRunnable<String> provideApiCall() {
        // Only the invite code is put into the request body. Neither uid nor action is sent.
        DeviceApi.ShareDeviceAcceptRequest request = new DeviceApi.ShareDeviceAcceptRequest();
        request.inviteCode = inviteCode;
        return new RestHttpRunnable<>(XLinkRestful.getApplicationApi().shareDeviceAccept(request));
    }

    /**
     * Fields left unset stay null and 0, so a builder without setUid relies on the logged-in
     * user's uid.
     */
    public static final class Builder extends XLinkHttpRequestTask.Builder<XLinkHandleShareDeviceTask, Builder, String> {
        public Action action;
        public String inviteCode;
        public int uid;

        private Builder() {
        }

        public Builder setAction(Action action) {
            this.action = action;
            return this;
        }

        public Builder setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
            return this;
        }

        public Builder setUid(int uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public XLinkHandleShareDeviceTask build() {
            return new XLinkHandleShareDeviceTask(this);
        }
    }
}
