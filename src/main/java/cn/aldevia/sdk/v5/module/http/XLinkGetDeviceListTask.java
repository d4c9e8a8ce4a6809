/*
 * Fetches the devices subscribed by a user, with user id, version and filter copied from the
 * builder. When no user id is given, validation fills it in from XLinkUserManager, so the task can
 * run for the signed-in user without one being set.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;

/**
 * 获取设备列表
 */

public class XLinkGetDeviceListTask extends XLinkHttpRequestTask<DeviceApi.SubscribeDevicesResponse> {
    public static final String TAG = "XLinkGetDeviceListTask";
    public int userId;
    public int version;
    public String[] filter;

    public XLinkGetDeviceListTask(Builder builder) {
        super(builder);
        userId = builder.userId;
        version = builder.version;
        filter = builder.filter;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // Zero or negative means not set, so the signed-in uid is used instead, and the task fails
        // with code 400602 if that is also not positive. An explicit id skips this lookup but
        // requires a non-empty access token instead.
        if (userId <= 0) {
            // Writes back to the field, so provideApiCall sends the resolved uid.
            userId = XLinkUserManager.getInstance().getUid();
            if(userId <= 0) {
                return new XLinkCoreException("invalid userId:"+userId, 400602);
            }
        }else{
            if (StringUtil.isEmpty(XLinkUserManager.getInstance().getAccessToken())) {
                return new XLinkCoreException("access token requests not null", 400602);
            }
        }

        return null;
    }

    @Override
    public HttpRunnable<DeviceApi.SubscribeDevicesResponse> provideApiCall() {
        // filter is passed on as given and is null when setFilter was never called.
        return XLinkHttpProxy.getInstance().getSubseribedDevices(userId, version, filter);
    }

    public static class Builder extends XLinkHttpRequestTask.Builder<XLinkGetDeviceListTask,Builder,DeviceApi.SubscribeDevicesResponse> {
        public int userId;
        /**
         * Sent as 0 unless setVersion changes it.
         */
        public int version = 0;
        public String[] filter;

        public Builder setFilter(String[] filter) {
            this.filter = filter;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        @Override
        public XLinkGetDeviceListTask build() {
            return new XLinkGetDeviceListTask(this);
        }
    }
}
