/*
 * Routes data coming from the cloud client to the rest of the SDK. Data points are matched to a
 * known device by key and handed to the data-point manager on the calling thread. Event
 * notifications are queued to the handler's looper, where HandlerAction copies each into an
 * EventNotify, logs it and passes it to the connection manager's listeners. System events of the
 * kick-off type with the single-login reason log the user out through the user manager.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;
import cn.aldevia.sdk.core.model.KickOffPacket;
import cn.aldevia.sdk.core.model.KickOffPacketPacketParser;
import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.core.model.XLinkCoreSysEvent;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.EventNotify;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.Arrays;
import java.util.List;

public class XLinkCloudDataDispatcher {
    public static final String TAG = "XLinkCloudDataDispatcher";
    /**
     * The only message id this dispatcher's handler acts on.
     */
    public static final int MSG_ON_EVENT_NOTIFY = 101;
    public XHandlerable mHandler;

    public static class HandlerAction implements XMsgHandleAction {

        private HandlerAction() {
        }

        @Override
        public boolean handleMessage(XHandlerable handler, XMessageable msg) {
            // Other ids are ignored; true is returned either way.
            if (msg.getMsgId() == MSG_ON_EVENT_NOTIFY) {
                XLinkCoreEventNotify eventNotify = (XLinkCoreEventNotify) msg.getObj();
                // Copies the core event field by field into the public model; the payload array is
                // shared by reference, not copied.
                EventNotify event = new EventNotify();
                event.messageType = eventNotify.messageType;
                event.payload = eventNotify.payload;
                event.fromType = eventNotify.fromType;
                event.fromId = eventNotify.fromId;
                event.notifyFlags = eventNotify.notifyFlags;
                // The short read from the start of the payload gives the length of the text logged
                // from offset 2.
                int length = ByteUtil.byteToShort(event.payload);
                XLog.d(TAG, "EventNotify:" + StringUtil.getStringEmptyDefault(event.payload, 2, length));
                XLinkCloudConnectionManager.getInstance().handleEventNotify(event);
            }
            return true;
        }
    }

    public XLinkCloudDataDispatcher(XLooperable looper) {
        mHandler = XLinkHandlerHelper.getInstance().getHandlerable(looper);
        mHandler.setXHandleMsgAction(new HandlerAction());
        XLinkHandlerHelper.getInstance().prepareLooperable(mHandler, mHandler.getXLooper());
    }

    public void handleCloudDataPoints(int deviceId, String deviceKey, List<XLinkDataPoint> dps) {
        XLog.d(TAG, "handleCloudSyncFromCloud dispatcher device id = " + deviceId + " with dps = " + Arrays.toString(dps.toArray()));
        XDevice device = XLinkDeviceManager.getInstance().getDevice(deviceKey);
        // Data points for a device the device manager does not know are dropped.
        if (device == null) {
            return;
        }

        XLinkDataPointManager.getInstance().updateDataPoints(device, 2, dps);
    }

    public void dispatchEventNotify(XLinkCoreEventNotify eventNotify) {
        // A null notification is ignored; any other is queued even when the caller is already on
        // the handler's thread.
        if (eventNotify != null) {
            XMessageable eventMsg = XLinkHandlerHelper.getInstance().getMessageable(MSG_ON_EVENT_NOTIFY, eventNotify);
            mHandler.sendXMessage(eventMsg);
        }
    }

    public void handleSysEvent(XLinkCoreSysEvent sysEvent) {
        //来自云端的系统事件通知, 事件类型5为踢出事件
        if (sysEvent.matchEventType(XLinkCoreSysEvent.EVENT_TYPE_KICK_OFF)) {
            //read packet
            KickOffPacket kickOffPacket = KickOffPacketPacketParser.parse(sysEvent.eventPayload);
            // A failed parse or any other kick-off reason is ignored.
            if (kickOffPacket != null && kickOffPacket.reason == KickOffPacket.REASON_SINGLE_LOGIN) {
                //通知应用层用户被踢出
                XLog.d(TAG, "[warning]-------- recv cloud kick off event: " + ByteUtil.bytesToHex(sysEvent.eventPayload));
                XLinkUserManager.getInstance().singleSignKickOff();
            }
        }
    }
}
