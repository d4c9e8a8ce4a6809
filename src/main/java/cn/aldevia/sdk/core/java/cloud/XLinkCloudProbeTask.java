/*
 * Probes a device's data points through the cloud. provideRequest packs a TlvProbeCloud built from
 * the builder's template, time zone and index options, plus this task's msgId, onto the "$w"
 * topic. onResponse reads TlvProbeCloudResult replies from the "$x" topic. Replies that do not
 * parse or carry another msgId are skipped. A matching reply always completes the task and never
 * fails it, because no success flag is checked.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.cloud.TlvProbeCloud;
import cn.aldevia.sdk.core.java.model.cloud.TlvProbeCloudResult;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.ArrayList;
import java.util.List;

public class XLinkCloudProbeTask extends XLinkCloudMQTTTask<List<XLinkDataPoint>>
{

    public int msgId;
    /**
     * Kept so provideRequest can read the probe options, which are not copied into fields of the
     * task.
     */
    public Builder builder;

    public XLinkCloudProbeTask(Builder builder)
    {
        super(builder);
        this.builder = builder;
        // The id is fixed at construction, so the request and the reply check use the same value.
        msgId = TaskConfig.getInstance().getMessageId();
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @Override
    public void onResponse(byte[] payload)
    {

        TlvProbeCloudResult result = ModelActionManager.parseBytes(TlvProbeCloudResult.class, payload);
        if (result == null)
        {
            return;
        }

        // Masked to 16 bits so an id such as 40000, carried as a negative short, still matches.
        if ((result.msgId & 0xFFFF) != msgId)
        {
            return;
        }

        List<XLinkDataPoint> dataPoints = new ArrayList<>();
        // Data points are parsed only when the reply's flag passes hasCloudDpTemplateFlag;
        // otherwise the result is an empty list.
        if (XLinkDataPoint.hasCloudDpTemplateFlag(result.flag))
        {
            dataPoints = XLinkDataPoint.parseDataPoints(result.datapoints, 2);
        }
        setResult(dataPoints);
    }

    @Override
    public Request provideRequest()
    {
        TlvProbeCloud packet = new TlvProbeCloud();
        // The id is set twice, first cast to a short and then as its last short. The second call
        // wins, so the two must agree.
        packet = packet.setMsgId((short) msgId)
                .setDpTemplate(builder.dpTemplate)
                .setMsgId(ByteUtil.intSubLastShort(msgId))
                .setUnitTimeZone(builder.unitTimeZone)
                .setDpIndexs(builder.dpIndexs);

        byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
        Request request = new Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildDeviceTopic("$w/{device_id}", getCoreDevice().getDeviceId());
        request.payload = bytes;
        return request;
    }

    @Override
    public String responseTopic()
    {
        return ProtocolConstant.buildDeviceTopic("$x/{device_id}",getCoreDevice().getDeviceId());
    }


    public static class Builder extends XLinkCloudMQTTTask.Builder<XLinkCloudProbeTask, Builder, List<XLinkDataPoint>>
    {

        public boolean dpTemplate = false;
        public boolean unitTimeZone = false;
        /**
         * Null by default, and handed to the packet unchanged.
         */
        public int[] dpIndexs = null;

        public Builder setDpIndexs(int[] dpIndexs)
        {
            this.dpIndexs = dpIndexs;
            return this;
        }

        public Builder setDpTemplate(boolean mDpTemplate)
        {
            this.dpTemplate = mDpTemplate;
            return this;
        }

        /**
         * Stores into unitTimeZone, the field provideRequest passes to setUnitTimeZone.
         */
        public Builder setUnixTimezone(boolean mUnitTimeZone)
        {
            this.unitTimeZone = mUnitTimeZone;
            return this;
        }

        private Builder()
        {
        }

        @Override
        public XLinkCloudProbeTask build()
        {
            return new XLinkCloudProbeTask(this);
        }
    }

}
