/*
 * Asks a locally connected device for data point values over MQTT. It uses topics built from the
 * session id stored under the device tag, and payloads encrypted with that session's key. The
 * request lists the data point indexes to read and carries a template flag. The reply is matched
 * by message id and, when it holds local data points, parsed into the list returned as the result.
 * Without a session id, neither a request nor a response topic is produced.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.TlvProbe;
import cn.aldevia.sdk.core.java.model.local.TlvProbeResult;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.Collections;
import java.util.List;

public class XLinkLocalProbeTask extends XLinkLocalEncryptMQTTTask<List<XLinkDataPoint>> {

    /**
     * Kept so that provideRequest reads dpIndexes and dpTemplate from it each time a request is
     * built. Changing the builder after build therefore changes later requests.
     */
    public Builder builder;

    public int messageId;

    public XLinkLocalProbeTask(Builder builder) {
        super(builder);
        this.builder = builder;

        messageId = TaskConfig.defaultConfig().getMessageId();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        // Null from this method means there is no session for the device tag, so there is nothing
        // to publish to.
        String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
        if (StringUtil.isEmpty(sessionId)) {
            return null;
        }

        // The timestamp cast keeps only the low 32 bits of the millisecond clock.
        TlvProbe packet = new TlvProbe()
                .setDpIndexs(builder.dpIndexes)
                .setDpTemplate(builder.dpTemplate)
                .setMsgId((short) messageId)
                .setTimeStamp((int) System.currentTimeMillis());
        byte[] payload = ModelActionManager.packetModel2Bytes(packet);

        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/probe", sessionId);
        request.payload = payload;
        return request;
    }

    @Override
    public String responseTopic() {
        String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
        if (StringUtil.isEmpty(sessionId)) {
            return null;
        }

        return ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/probe/result", sessionId);
    }

    @Override
    public void onResponse(byte[] response) {
        TlvProbeResult result = ModelActionManager.parseBytes(TlvProbeResult.class, response);
        // Unlike the pairing task, a reply that cannot be parsed fails this task with an error.
        if (result == null) {
            setError(new XLinkCoreException("parse probe result fail", 400316));
            return;
        }

        // Unsigned 16-bit view of the reply id, matched against this task's id. Replies for other
        // requests are dropped.
        int msgId = result.msgId & 0xffff;
        if (msgId != this.messageId) {
            return;
        }

        if (result.isSuccess()) {
            List<XLinkDataPoint> datapoints;
            // Data points are parsed only when the reply's flag marks them as local. Otherwise the
            // result is an empty, immutable list rather than null.
            if (XLinkDataPoint.hasLocalDpFlag(result.flag)) {
                datapoints = XLinkDataPoint.parseDataPoints(result.datapoints, 1);
            } else {
                datapoints = Collections.emptyList();
            }
            setResult(datapoints);
        } else {
            // The device's ret code is folded into an SDK error code using the probe step's fixed
            // arguments.
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(1, (short) 103, (short) result.ret);
            setError(new XLinkCoreException("get probe result fail", errorCode));
        }
    }

    @Override
    public byte[] getEncryptorKey() {
        return CoreDeviceHelper.getSessionKey(getCoreDevice().getDeviceTag());
    }

    public static class Builder extends XLinkLocalEncryptMQTTTask.Builder<XLinkLocalProbeTask, Builder, List<XLinkDataPoint>> {

        /**
         * Unless the setters are called, requests carry a false template flag and null indexes.
         */
        public boolean dpTemplate = false;
        public int[] dpIndexes = null;

        private Builder() {
        }

        @Override
        public XLinkLocalProbeTask build() {
            return new XLinkLocalProbeTask(this);
        }

        public Builder setDpTemplate(boolean dpTemplate) {
            this.dpTemplate = dpTemplate;
            return this;
        }

        public Builder setDpIndexs(int[] dpIndexs) {
            this.dpIndexes = dpIndexs;
            return this;
        }

    }
}
