/*
 * Reads a device's data points through the cloud as one request/response exchange. provideRequest
 * packs a GetRequestPacket carrying this task's msgId and publishes it on the device's "$9" topic,
 * and onResponse handles payloads arriving on its "$a" topic. Replies that fail to parse or carry
 * another msgId are ignored, so the task keeps waiting. A matching reply either completes the task
 * with a data point list or fails it with a coded XLinkCoreException.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.cloud.GetRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.GetResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.ArrayList;
import java.util.List;

public class XLinkCloudGetTask extends XLinkCloudMQTTTask<List<XLinkDataPoint>> {
    public final static String taskName = "XLinkCloudProbeTask";
    /**
     * Drawn once when the instance is created, so the request and every reply check of this task
     * use the same id.
     */
    public int msgId = TaskConfig.defaultConfig().getMessageId();



    public static Builder newBuilder() {
        return new Builder();
    }

    public int getMsgId() {
        return msgId;
    }

    @Override
    public void onResponse(byte[] payload) {

        GetResponsePacket packet = ModelActionManager.parseBytes(GetResponsePacket.class, payload);
        if (packet == null) {
            return;
        }

        // The reply id is masked to 0..65535 to undo sign extension of the 16-bit value: an id of
        // 40000 goes out as (short) -25536 and is masked back to 40000 here.
        if ((packet.msgId&0xFFFF) != msgId) {
            return;
        }

        if (packet.isSuccess()) {
            List<XLinkDataPoint> dataPoints = new ArrayList<>();
            // A successful reply without data points still completes the task, with an empty list.
            if (packet.hasDataPoint()) {
                dataPoints = XLinkDataPoint.parseDataPoints(packet.payload, 2);
            }
            setResult(dataPoints);
        } else {
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(2,
                    (short) 10, (short) packet.ret);
            setError(new XLinkCoreException("GetResponsePacket is invalid", errorCode));
        }
    }

    @Override
    public Request provideRequest() {

        GetRequestPacket packet = new GetRequestPacket();
        packet.setDataPointNoneTemplate(true).setMsgId((short) msgId);
        byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
        Request request = new Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        // The topic is filled from the core device's id, so the builder must have been given a
        // device before the task runs.
        request.topic = ProtocolConstant.buildDeviceTopic("$9/{device_id}", getCoreDevice().getDeviceId());
        request.payload = bytes;
        return request;
    }

    @Override
    public String responseTopic() {
        return ProtocolConstant.buildDeviceTopic("$a/{device_id}",getCoreDevice().getDeviceId());
    }


    private XLinkCloudGetTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends XLinkCloudMQTTTask.Builder<XLinkCloudGetTask, Builder, List<XLinkDataPoint>> {

        private Builder() {
        }

        @Override
        public XLinkCloudGetTask build() {
            return new XLinkCloudGetTask(this);
        }
    }

}
