/*
 * Writes data points to a device through the cloud. The builder's list is packed by
 * XLinkDataPoint.packetDataPoints into a SetRequestPacket with this task's msgId and published on
 * the device's "$7" topic, and replies are read from its "$8" topic. Unparseable replies and ones
 * carrying another msgId are ignored. A matching success completes the task with its own core
 * device, while a failure becomes an XLinkCoreException coded from the reply's ret value.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.cloud.SetRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.SetResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.List;

public class XLinkCloudSetTask extends XLinkCloudMQTTTask<XLinkCoreDevice>
{
    public final static String taskName = "XLinkCloudSetTask";
    /**
     * Holds the builder's list reference, so later edits to that list object before the request is
     * built still show up in it.
     */
    public List<? extends XLinkDataPoint> dataPoints;
    public int msgId;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public int getMsgId()
    {
        return msgId;
    }

    @Override
    public void onResponse(byte[] payload)
    {
        SetResponsePacket packet = ModelActionManager.parseBytes(SetResponsePacket.class, payload);
        if (packet == null)
        {
            return;
        }

        // Masking to 16 bits matches ids above 32767, such as 40000 sent as the short -25536.
        if ((packet.msgId & 0xFFFF) != msgId)
        {
            return;
        }

        if (packet.isSuccess())
        {
            // The result is the device the task was built with, not data from the reply.
            setResult(getCoreDevice());
        } else
        {
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(2,
                    (short) 8, (short) packet.ret);
            setError(new XLinkCoreException("SetResponsePacket is invalid", errorCode));
        }

    }

    @Override
    public void onStart(Task<XLinkCoreDevice> task)
    {
        // Only delegates, so the base class's session-closed subscription still happens.
        super.onStart(task);
    }

    @Override
    public Request provideRequest()
    {
        byte[] dataPointsBytes = XLinkDataPoint.packetDataPoints(dataPoints);
        SetRequestPacket packet = new SetRequestPacket();

        packet = packet.setMsgId((short) msgId).setDataPointNoneTemplate(true).setPayload(dataPointsBytes);
        byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
        Request request = new Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildDeviceTopic("$7/{device_id}", getCoreDevice().getDeviceId());
        request.payload = bytes;
        return request;
    }

    @Override
    public String responseTopic(){
        return ProtocolConstant.buildDeviceTopic("$8/{device_id}",getCoreDevice().getDeviceId());
    }

    private XLinkCloudSetTask(Builder builder)
    {
        super(builder);
        this.dataPoints = builder.dataPoints;
        // The id is taken at construction, so provideRequest and onResponse share one value.
        msgId = TaskConfig.defaultConfig().getMessageId();
    }


    public static final class Builder extends XLinkCloudMQTTTask.Builder<XLinkCloudSetTask, Builder, XLinkCoreDevice>
    {

        public List<? extends XLinkDataPoint> dataPoints;

        private Builder()
        {
        }

        public Builder setDataPoints(List<? extends XLinkDataPoint> dataPoints)
        {
            this.dataPoints = dataPoints;
            return this;
        }

        @Override
        public XLinkCloudSetTask build()
        {
            return new XLinkCloudSetTask(this);
        }
    }
}
