/*
 * Asks the cloud over MQTT to subscribe a device. provideRequest packs the msgId, MAC, product id,
 * ticket and pairing data into a SubscribeRequestPacket published on a "$f" topic built for the
 * user id. onResponse parses replies from the app topic and acts only on one whose msgId matches
 * this task's. On success, it copies the packet fields into the result and writes the device id
 * onto the core device. On failure, it builds an error code from the packet's return value.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.cloud.SubscribeRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.SubscribeResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreSubscribeResult;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

/**
 *  通过MQTT将设备的Ticket发送到Cloud，订阅设备获取DeviceID
 */
public class XLinkCoreSubscribeDeviceTask extends XLinkCloudMQTTTask<XLinkCoreSubscribeResult> {

    public static final String TAG = "XLinkCoreSubscribeDeviceTask";
    /**
     * Taken from the default TaskConfig when the task is constructed. It is sent narrowed to a
     * short and compared after masking with 0xffff, so only values from 0 to 65535 can match. For
     * example, 70000 is sent as 4464, which never equals 70000.
     */
    public int msgId = TaskConfig.defaultConfig().getMessageId();

    public XLinkCoreSubscribeDeviceTask(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends XLinkCloudMQTTTask.Builder<XLinkCoreSubscribeDeviceTask, Builder, XLinkCoreSubscribeResult> {

        public short pairingId;
        /**
         * Passed as given into the request packet.
         */
        public byte[] pairingKey;

        public byte[] ticket;

        private Builder() {
        }

        public static byte[] extractTicket(Builder builder){
            return builder.ticket;
        }

        public static byte[] extractPairingKey(Builder builder) {
            return builder.pairingKey;
        }

        public static short extractPairingId(Builder builder) {
            return builder.pairingId;
        }

        public Builder setPairingId(short pairingId) {
            this.pairingId = pairingId;
            return this;
        }

        public Builder setPairingKey(byte[] pairingKey) {
            this.pairingKey = pairingKey;
            return this;
        }

        public Builder setTicket(byte[] ticket) {
            this.ticket = ticket;
            return this;
        }

        @Override
        public XLinkCoreSubscribeDeviceTask build() {
            return new XLinkCoreSubscribeDeviceTask(this);
        }
    }

    @Override
    public void onResponse(byte[] response) {
        SubscribeResponsePacket packet = ModelActionManager.parseBytes(SubscribeResponsePacket.class,response);
        if (packet != null) {
            // The mask reads the packet's msgId as unsigned, so for example 0xFFFF compares as
            // 65535. A reply with another id, or one that fails to parse, is ignored and leaves
            // the task without a result or error.
            if((packet.msgId & 0xffff) == msgId) {
                if (packet.isSuccess()) {
                    XLinkCoreSubscribeResult result = new XLinkCoreSubscribeResult();
                    result.setMsgId(packet.msgId);
                    result.setDeviceId(packet.deviceId);
                    result.setResult(packet.ret);
                    result.setPairingId(packet.pairingId);
                    result.setPairingKey(packet.pairingKey);
                    // The device id is written onto the core device before setResult, so listeners
                    // see the updated device.
                    getCoreDevice().setDeviceId(packet.deviceId);
                    XLog.d(TAG, "subscribe device success:" + getCoreDevice());
                    setResult(result);
                } else {
                    // ret is narrowed to a short and combined with the fixed values 2 and 16 by
                    // generateErrorCode.
                    int errCode = XLinkErrorCodeHelper.generateErrorCode(
                            2,
                            (short) 16,
                            (short)packet.ret);
                    setError(new XLinkCoreException("subscribe device fail", errCode));
                }
            }
        }
    }

    public int getMsgId() {
        return msgId;
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        // The cast assumes the task was built from this class's Builder, as build does.
        Builder builder = (Builder) getBuilder();
        XLog.d(TAG,"create subscribed device request with ticket = " + ByteUtil.bytesToHex(Builder.extractTicket(builder)));
        byte[] bytes = ModelActionManager.packetModel2Bytes(new SubscribeRequestPacket()
                .setMsgId((short) msgId)
                .setMac(getCoreDevice().getMac())
                .setPid(getCoreDevice().getProductId().getBytes())
                .setTicket(Builder.extractTicket(builder))
                .setPairingId(builder.extractPairingId(builder))
                .setPairingKey(builder.extractPairingKey(builder))
        );

        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();
        // Published at least once and not retained.
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildDeviceTopic("$f",
                XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().getUserId());
        request.payload = bytes;
        return request;
    }

    @Override
    public String responseTopic() {
        // Replies are read from the app topic built for the same user id that the request topic
        // uses.
        return ProtocolConstant.buildAppTopic("$g/{app_id}",
                XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().getUserId());
    }
}
