/*
 * Unsubscribes one device over HTTP and then removes it from the device manager. The three
 * overrides are hooks of XLinkHttpRequestTask: checkIsInvalidRequestParams gates the request,
 * provideApiCall builds it from the user id and the device's numeric id, and interruptApiResult
 * takes the reply and does the local removal. Instances are made through
 * newBuilder().setXDevice(...).build().
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.XDevice;

/**
 * Unsubscribes the logged-in user from a device, then drops the device and its sessions from the
 * device manager. Completes with the device tag.
 */
public class XLinkRemoveDeviceTask extends XLinkHttpRequestTask<String> {
    public static final String TAG = "XLinkRemoveDeviceTask";
    public XDevice device;

    private XLinkRemoveDeviceTask(Builder builder) {
        super(builder);
        device = builder.device;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // A null return means the parameters are valid; a missing device and a missing login both
        // give code 400602.
        if (device == null) {
            return new XLinkCoreException("device is null", 400602);
        }
        // A uid of zero or below counts as not logged in, so the request is never built without a
        // user.
        if (XLinkUserManager.getInstance().getUid() <= 0) {
            return new XLinkCoreException("userId is not set", 400602);
        }
        return null;
    }

    @Override
    public HttpRunnable<String> provideApiCall() {
        // The cloud call takes the numeric device id, whereas the result reported later is the
        // device tag.
        return XLinkHttpProxy.getInstance().unsubscribeDevices(XLinkUserManager.getInstance().getUid(), device.getDeviceId());
    }

    /**
     * The body of the unsubscribe reply carries nothing; the task's result is the removed tag.
     */
    @Override
    public boolean interruptApiResult(String result) {
        // The manager drops the device and its sessions before the result is set.
        XLinkDeviceManager.getInstance().removeDevice(device);
        setResult(device.getDeviceTag());
        return true;
    }

    public static final class Builder extends XLinkHttpRequestTask.Builder<XLinkRemoveDeviceTask, Builder, String> {
        public XDevice device;

        /**
         * Private, so a builder can only come from newBuilder.
         */
        private Builder() {
        }

        public Builder setXDevice(XDevice device) {
            this.device = device;
            return this;
        }

        @Override
        public XLinkRemoveDeviceTask build() {
            return new XLinkRemoveDeviceTask(this);
        }
    }
}
