/*
 * Sends one HTTP request that shares a device and completes with the server's ShareDeviceResponse.
 * The builder gathers the device, share mode, expiry and authority, and the private constructor
 * copies them into public fields. checkIsInvalidRequestParams requires the three object fields.
 * provideApiCall sends them, using the device's id rather than the whole device object.
 */
package cn.aldevia.sdk.v5.module.share;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.base.RestHttpRunnable;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.http.XLinkHttpRequestTask;

/**
 * Shares a device; the response carries the invite code the receiver accepts with
 * XLinkHandleShareDeviceTask (the app shows it as a QR code).
 */
public class XLinkShareDeviceTask extends XLinkHttpRequestTask<DeviceApi.ShareDeviceResponse> {
    public static final String TAG = "XLinkShareDeviceTask";
    public XDevice device;
    public XLinkRestfulEnum.ShareMode mode;
    /**
     * This is copied as is into request.expire. It defaults to 0 when setExpired is never called.
     */
    public int expired;
    public XLinkRestfulEnum.DeviceAuthority authority;

    private XLinkShareDeviceTask(Builder builder) {
        super(builder);
        device = builder.device;
        mode = builder.mode;
        expired = builder.expired;
        authority = builder.authority;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // Only null is rejected here. Any int for expired passes, including 0 or a negative value.
        if (device == null || mode == null || authority == null) {
            return new XLinkCoreException("device, mode and authority are required", 400602);
        }
        return null;
    }

    @Override
    public HttpRunnable<DeviceApi.ShareDeviceResponse> provideApiCall() {
        DeviceApi.ShareDeviceRequest request = new DeviceApi.ShareDeviceRequest();
        // This dereferences device when the call is built, so a null device must already have been
        // turned away by checkIsInvalidRequestParams.
        request.deviceId = device.getDeviceId();
        request.mode = mode;
        request.expire = expired;
        request.authority = authority;
        return new RestHttpRunnable<>(XLinkRestful.getApplicationApi().shareDevice(request));
    }

    /**
     * The builder's fields default to null and 0, so a build without setXDevice, setMode or
     * setAuthority produces a task that fails validation with 400602.
     */
    public static final class Builder extends XLinkHttpRequestTask.Builder<XLinkShareDeviceTask, Builder, DeviceApi.ShareDeviceResponse> {
        public XDevice device;
        public XLinkRestfulEnum.ShareMode mode;
        public int expired;
        public XLinkRestfulEnum.DeviceAuthority authority;

        private Builder() {
        }

        public Builder setXDevice(XDevice device) {
            this.device = device;
            return this;
        }

        public Builder setMode(XLinkRestfulEnum.ShareMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * How long the invite stays valid, in seconds.
         */
        public Builder setExpired(int expired) {
            this.expired = expired;
            return this;
        }

        public Builder setAuthority(XLinkRestfulEnum.DeviceAuthority authority) {
            this.authority = authority;
            return this;
        }

        @Override
        public XLinkShareDeviceTask build() {
            return new XLinkShareDeviceTask(this);
        }
    }
}
