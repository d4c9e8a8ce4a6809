/*
 * Writes data point values to a locally connected device over encrypted MQTT and completes with
 * that device once the device confirms. provideRequest packs the data points into a set request
 * tagged with this task's message id and publishes it to the session's set topic. responseTopic
 * gives the matching result topic, and onResponse accepts only a result whose message id matches,
 * succeeding or failing from its status. An empty or null data point list completes at once
 * without sending anything. Both topics and the encryption key depend on the local session stored
 * under the device's tag.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.SetRequestPacket;
import cn.aldevia.sdk.core.java.model.local.SetResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.List;

public class XLinkLocalSetTask extends XLinkLocalEncryptMQTTTask<XLinkCoreDevice> {
    public static final String TAG = "XLinkLocalSetTask";
    public List<? extends XLinkDataPoint> dataPoints;
    public int msgId;

    private XLinkLocalSetTask(Builder builder) {
        super(builder);
        this.dataPoints = builder.dataPoints;
        // Drawn from the default task config when the task is built.
        this.msgId = TaskConfig.defaultConfig().getMessageId();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public byte[] getEncryptorKey() {
        return CoreDeviceHelper.getSessionKey(getCoreDevice().getDeviceTag());
    }

    public int getMsgId() {
        return msgId;
    }

    @Override
    public void onResponse(byte[] byteData) {
        // A null parse result is ignored, and the task keeps waiting.
        SetResponsePacket setResponsePacket = ModelActionManager.parseBytes(SetResponsePacket.class, byteData);
        if (setResponsePacket != null) {
            // The reply's short id is masked with 0xffff so it is read as unsigned; e.g. a wire
            // value of -1 compares as 65535.
            if ((setResponsePacket.msgId & 0xffff) == msgId) {
                if (setResponsePacket.isSuccess()) {
                    // The success result is the task's own core device.
                    setResult(getCoreDevice());
                } else {
                    // The device's ret value is folded into an SDK error code together with the
                    // fixed values 1 and 13.
                    int errCode = XLinkErrorCodeHelper.generateErrorCode(1, (short) 13, (short) setResponsePacket.ret);
                    setError(new XLinkCoreException("set datapoint local fail", errCode));
                }
            }
        }
    }

    @Override
    public String responseTopic() {
        String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
        // The same empty-session check as provideRequest: it fails the task and gives no topic.
        if (StringUtil.isEmpty(sessionId)) {
            setError(new XLinkCoreException("local session is empty", 400312));
            return null;
        }
        return ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/datapoint/set/result", sessionId);
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
        if (StringUtil.isEmpty(sessionId)) {
            setError(new XLinkCoreException("local session is empty", 400312));
            return null;
        }

        // Data points are serialized by XLinkDataPoint.packetDataPoints and sent with the
        // none-template flag set.
        byte[] dataPointPayload = XLinkDataPoint.packetDataPoints(dataPoints);
        // msgId is narrowed to a short here; e.g. 40000 is sent as -25536 and read back through
        // onResponse's 0xffff mask as 40000, so it matches.
        SetRequestPacket setRequestPacket = new SetRequestPacket()
                .setMsgId((short) msgId)
                .setTimestamp((int) System.currentTimeMillis())
                .setDataPointNoneTemplate(true)
                .setPayload(dataPointPayload);

        byte[] payload = ModelActionManager.packetModel2Bytes(setRequestPacket);

        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/datapoint/set", sessionId);
        request.payload = payload;
        return request;
    }

    @Override
    public void onStart(Task<XLinkCoreDevice> task) {
        super.onStart(task);
        // With nothing to write, the task completes with the core device right after the parent's
        // start handling.
        if (dataPoints == null || dataPoints.size() == 0) {
            setResult(getCoreDevice());
        }
    }

    public static final class Builder extends XLinkLocalEncryptMQTTTask.Builder<XLinkLocalSetTask, Builder, XLinkCoreDevice> {
        /**
         * Handed to the task in its constructor. The builder's constructor is private, so
         * newBuilder is the way to obtain one.
         */
        public List<? extends XLinkDataPoint> dataPoints;

        private Builder() {
        }

        public Builder setDataPoints(List<? extends XLinkDataPoint> dataPoints) {
            this.dataPoints = dataPoints;
            return this;
        }

        @Override
        public XLinkLocalSetTask build() {
            return new XLinkLocalSetTask(this);
        }
    }
}
