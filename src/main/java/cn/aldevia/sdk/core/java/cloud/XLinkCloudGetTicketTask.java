/*
 * Fetches a ticket for a device through the cloud. provideRequest packs a GetTicketRequestPacket
 * with this task's msgId onto the device's "$l" topic, and onResponse reads replies from its "$m"
 * topic. Unparseable replies and ones with another msgId are skipped. A matching reply completes
 * the task with the ticket bytes or fails it with an error code built from the reply's ret value.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.cloud.GetTicketRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.GetTicketResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

public class XLinkCloudGetTicketTask extends XLinkCloudMQTTTask<byte[]>
{
    public final static String taskName = "XLinkCloudGetTicketTask";
    public int msgId = TaskConfig.defaultConfig().getMessageId();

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
        GetTicketResponsePacket packet = ModelActionManager.parseBytes(GetTicketResponsePacket.class, payload);
        if (packet == null)
        {
            return;
        }
        // Masking to 16 bits lets an id above 32767, such as 40000 sent as (short) -25536, match
        // again after the round trip.
        if ((packet.msgId & 0xFFFF) != msgId)
        {
            return;
        }

        if (packet.isSuccess())
        {
            setResult(CommonUtil.emptyByteArrayIfNull(packet.ticket));
        } else
        {
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(2,
                    (short) 22, (short) packet.ret);
            setError(new XLinkCoreException("GetTicketResponsePacket is invalid", errorCode));
        }
    }

    @Override
    public Request provideRequest()
    {
        GetTicketRequestPacket packet = new GetTicketRequestPacket();
        packet.setMsgId((short) msgId);
        byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
        Request request = new Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        // The topic is filled from the core device's id, so the builder must have been given a
        // device before the task runs.
        request.topic = ProtocolConstant.buildDeviceTopic("$l/{device_id}", getCoreDevice().getDeviceId());
        request.payload = bytes;
        return request;
    }

    @Override
    public String responseTopic()
    {
        return ProtocolConstant.buildDeviceTopic("$m/{device_id}",getCoreDevice().getDeviceId());
    }


    private XLinkCloudGetTicketTask(Builder builder)
    {
        super(builder);
        // Sets this class's taskName on the task once the shared builder fields are in place.
        setTaskName(taskName);
    }

    public static class Builder extends XLinkCloudMQTTTask.Builder<XLinkCloudGetTicketTask, XLinkCloudGetTicketTask.Builder, byte[]>
    {

        private Builder()
        {
        }

        @Override
        public XLinkCloudGetTicketTask build()
        {

            return new XLinkCloudGetTicketTask(this);
        }
    }

}
