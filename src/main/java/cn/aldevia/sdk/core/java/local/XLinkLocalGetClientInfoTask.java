/*
 * Asks a local device connected to the broker for its device info over MQTT and turns the reply
 * into a core device. The client address gives the broker client id, which fills the request and
 * reply topic templates, and the request carries a message id that the reply must echo. The
 * request format and the follow-up subscriptions both depend on protocol version: newer peers also
 * get fixed client topics and a disconnect topic subscribed before the result is set.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.DeviceInfoRequestPacket;
import cn.aldevia.sdk.core.java.model.local.DeviceInfoResponsePacket;
import cn.aldevia.sdk.core.java.model.local.DeviceInfoWithVersionRequestPacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkLocalMqttBroker;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;

public class XLinkLocalGetClientInfoTask extends XLinkLocalMQTTTask<XLinkCoreDevice> {

    public static final String TAG = "XLinkLocalGetClientInfoTask";
    /**
     * Taken from the default task config when the task is created; it is sent cut to a short and
     * compared as an unsigned 16-bit value on reply.
     */
    public int msgId = TaskConfig.defaultConfig().getMessageId();
    public String clientAddress;

    public static Builder newBuilder() {
        return new Builder();
    }

    public XLinkLocalGetClientInfoTask(Builder builder) {
        super(builder);
        clientAddress = Builder.clientAddressOf(builder);
        // The task is addressed by clientAddress, so the usual device check is turned off.
        setDisableCheckDevice(true);
        setTaskName(TAG);
    }

    @Override
    public void onStart(Task<XLinkCoreDevice> self) {
        super.onStart(self);
        // A missing address is recorded as an error after the parent's start logic runs.
        if (clientAddress == null) {
            setError(new XLinkCoreException("client address is null", 400201));
        }
    }

    @Override
    public void onResponse(byte[] rawBytes) {
        // A reply that fails to parse or carries another message id leaves the result unset.
        XLinkCoreDevice coreDevice = parseDeviceFromResponse(rawBytes);
        if (coreDevice != null) {
            // Subscriptions are requested before setResult, so they are already issued when the
            // caller gets the device.
            if (coreDevice.getProtocolVersion() >= 6) {
                ProtocolManager.getInstance().localSubscribedFixTopics(clientAddress, "TOPIC_TYPE_CLIENT",
                        XLinkLocalMqttBroker.getInstance().getClientId(clientAddress));
                String disconnectTopic = ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/disconnect",
                        XLinkLocalMqttBroker.getInstance().getClientId(clientAddress));
                getMQTTClientTask().subscribeTopic(new String[]{disconnectTopic}, MQTTQoS.AT_LEAST_ONCE, null);
            }
            setResult(coreDevice);
        }
    }

    public XLinkCoreDevice parseDeviceFromResponse(byte[] rawBytes) {
        try {
            DeviceInfoResponsePacket packet = ModelActionManager.parseBytes(DeviceInfoResponsePacket.class, rawBytes);
            // Masking undoes sign extension of the short: msgId 40000 is sent as (short) -25536,
            // and -25536 & 0xffff gives 40000 again, so it matches.
            if (packet != null && (packet.msgId & 0xffff) == msgId) {
                return CoreDeviceHelper.parseDeviceInfo(packet);
            }
        } catch (Exception e) {
            // A parse error is printed and treated as no match.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();

        String clientId = XLinkLocalMqttBroker.getInstance().getClientId(clientAddress);
        // Returns null when the broker has no client id for this address.
        if (StringUtil.isEmpty(clientId)) {
            return null;
        }

        byte[] data;
        // The local protocol version chooses the packet: up to 5 sends only the message id, and
        // later versions also send that version.
        if (ProtocolManager.getInstance().getProtocolVersion() <= 5) {
            data = ModelActionManager.packetModel2Bytes(new DeviceInfoRequestPacket().setMsgId((short) msgId));
        } else {
            data = ModelActionManager.packetModel2Bytes(new DeviceInfoWithVersionRequestPacket().setMsgId((short) msgId).setProtocolVersion(ProtocolManager.getInstance().getProtocolVersion()));
        }

        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        // {client_id} in the topic template is filled with the broker's client id.
        request.topic = ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/info/get", clientId);
        request.payload = data;
        return request;
    }

    @Override
    public String responseTopic() {
        // Uses the same client id lookup as provideRequest, so both topics refer to the same
        // client.
        String clientId = XLinkLocalMqttBroker.getInstance().getClientId(clientAddress);
        if (StringUtil.isEmpty(clientId)) {
            return null;
        }
        return ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/info/get/result", clientId);
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getCurrentMsgId() {
        return msgId;
    }

    public static class Builder extends XLinkLocalMQTTTask.Builder<XLinkLocalGetClientInfoTask, XLinkLocalGetClientInfoTask.Builder, XLinkCoreDevice> {
        public String clientAddress = null;

        public static String clientAddressOf(XLinkLocalGetClientInfoTask.Builder builder) {
            return builder.clientAddress;
        }

        public Builder setClientAddress(String address) {
            this.clientAddress = address;
            return this;
        }

        @Override
        @Deprecated
        public XLinkLocalGetClientInfoTask.Builder setCoreDevice(XLinkCoreDevice coreDevice) {
            return super.setCoreDevice(coreDevice);
        }

        @Override
        public XLinkLocalGetClientInfoTask build() {
            return new XLinkLocalGetClientInfoTask(this);
        }
    }
}
