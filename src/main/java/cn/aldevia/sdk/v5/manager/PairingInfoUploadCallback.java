/*
 * Each instance is bound to one device tag at construction. A failed upload schedules a single
 * MSG_UPLOAD_PAIRING_INFO message after 10000 ms; that retry walks every tag still pending, not
 * only this one. A successful upload removes the tag from the manager's pairing list, so later
 * passes skip it.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.http.SimpleHttpCallback;

/**
 * Handles the pairing upload result for one device, retrying failures through
 * MSG_UPLOAD_PAIRING_INFO.
 */
public class PairingInfoUploadCallback extends SimpleHttpCallback<DeviceApi.DeviceInfo> {
    public static final String LOG_TAG = "DeviceMgrPairingInfoUploadCallback";
    public String deviceTag;

    public PairingInfoUploadCallback(String deviceTag) {
        this.deviceTag = deviceTag;
    }
    @Override
    public void onError(int code, Throwable ex) {
        XLog.d(LOG_TAG, null, deviceTag, " upload pairing info fail and try later");
        XHandlerable handler = XLinkDeviceManager.getInstance().handler;
        // With no handler on the manager, a failed upload is only logged and no retry is
        // scheduled.
        if (handler == null)
            return;
        //10秒后重试上传配对信息
        if (!handler.hasXMessage(XLinkDeviceManager.MSG_UPLOAD_PAIRING_INFO)) {
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(XLinkDeviceManager.MSG_UPLOAD_PAIRING_INFO);
            XLinkDeviceManager.getInstance().handler.sendXMessageDelayed(msg, 10000);
        }
    }

    @Override
    public void onSuccess(DeviceApi.DeviceInfo data) {
        XLog.d(LOG_TAG, null, deviceTag, " upload pairing info successfully and remove");
        //上传成功后，从配对列表中移除
        XLinkDeviceManager.getInstance().removePairingDevice(deviceTag);
    }
}
