/*
 * Asks the cloud for a subcode on behalf of an app user. onStart allocates a msgId and validates
 * the builder. provideRequest packs the mac address, product id, pin code, expiry and msgId into a
 * TlvRequestSubCodeCloud published on the user's "$a1" app topic, and onResponse reads replies
 * from the "$a2" topic. A successful reply becomes an XLinkCoreSubCode that joins the cloud's
 * subcode and expiry with the builder's mac address and product id. A failed reply becomes an
 * error coded from the reply's code.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.cloud.TlvRequestSubCodeCloud;
import cn.aldevia.sdk.core.java.model.cloud.TlvRequestSubCodeCloudResult;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreSubCode;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;

/**
 * 向接入层获取subCode任务
 * 任务成功，则返回XLinkCoreSubCode
 *
 */

public class XLinkCloudRequestSubCodeTask extends XLinkCloudMQTTTask<XLinkCoreSubCode>
{
    public final static String taskName = "XLinkCloudRequestSubCodeTask";

    /**
     * Assigned only in onStart, so it is 0 until the task starts, and provideRequest must not run
     * before then.
     */
    public int msgId;

    public XLinkCloudRequestSubCodeTask(Builder builder) {
        super(builder);
        setTaskName(taskName);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    @Override
    public void onResponse(byte[] payload) {
        // The builder is fetched from the base class and cast, so the task must have been built by
        // this class's Builder.
        Builder builder = (Builder)getBuilder();
        TlvRequestSubCodeCloudResult response = ModelActionManager.parseBytes(TlvRequestSubCodeCloudResult.class, payload);
        if (response == null) {
            return;
        }

        if ((response.msgId & 0xFFFF) != msgId) {
            return;
        }

        if (response.isSuccess()) {
            XLinkCoreSubCode coreSubCode = new XLinkCoreSubCode();
            coreSubCode.setExpiredTime(response.expiredTime);
            coreSubCode.setSubCode(response.subCode);
            coreSubCode.setMacAddress(builder.macAddress);
            coreSubCode.setProductId(builder.productId);
            setResult(coreSubCode);
        } else{
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(2,
                    (short) 39, (short)response.code);
            setError(new XLinkCoreException("request subcode from cloud fail",errorCode));
        }
    }

    @Override
    public void onStart(Task<XLinkCoreSubCode> task)
    {
        super.onStart(task);

        // Each start takes a fresh id, so a reply to an earlier run no longer matches.
        msgId = TaskConfig.getInstance().getMessageId();
        Builder builder = (Builder)getBuilder();
        // The checks run in order: pin code, then mac address and product id, then user id. Only
        // the first failing one is reported, each with code 400601.
        if (ByteUtil.isEmpty(builder.pinCode)) {
            setError(new XLinkCoreException("pinCode requests not null",400601));
        }else if (StringUtil.isEmpty(builder.macAddress) || StringUtil.isEmpty(builder.productId)) {
            setError(new XLinkCoreException("macAddress or product id request not null",400601));
        }else if(builder.userId == 0){
            setError(new XLinkCoreException("user id requests not null",400601));
        }
    }

    @Override
    public Request provideRequest()
    {
        Builder builder = (Builder)getBuilder();
        TlvRequestSubCodeCloud packet = new TlvRequestSubCodeCloud();
        packet.setMac(builder.macAddress)
                .setProductId(builder.productId)
                .setPinCode(builder.pinCode)
                .setExpiredTime(builder.expiredTime)
                .setMsgId((short) msgId);
        byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
        Request request = new Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        // The user id fills the app topic, which is why a zero id is rejected in onStart.
        request.topic = ProtocolConstant.buildAppTopic("$a1/{app_id}",builder.userId);
        request.payload = bytes;
        return request;

    }


    @Override
    public String responseTopic()
    {
        Builder builder = (Builder)getBuilder();
        return ProtocolConstant.buildAppTopic("$a2/{app_id}",builder.userId);
    }


    public static class Builder extends XLinkCloudMQTTTask.Builder<XLinkCloudRequestSubCodeTask, Builder, XLinkCoreSubCode>
    {
        public String macAddress;
        public String productId;
        public int expiredTime;
        public int userId;
        /**
         * Defaults to ProtocolConstant.XLINK_MAGIC, the same value setPinCode falls back to for a
         * null or empty argument.
         */
        public byte[] pinCode = ProtocolConstant.XLINK_MAGIC;


        public Builder setMacAddress(String macAddress)
        {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setProductId(String productId)
        {
            this.productId = productId;
            return this;
        }

        public Builder setUserId(int userId)
        {
            this.userId = userId;
            return this;
        }


        @Deprecated
        public Builder setExpiredTime(int time)
        {
            this.expiredTime = time;
            return this;
        }



        /**
         * 新的设置超时时间的接口
         * @param millisecond 超时时间单位为毫秒
         */
        public Builder setExpiredTimeAsMillisecond(int millisecond)
        {
            // 先将millisecond转换单位为秒，然后存到expiredTime中
            this.expiredTime = millisecond / 1000;
            // The division above truncates toward zero: 1500 ms is stored as 1 and 999 ms as 0.
            return this;
        }

        public Builder setPinCode(byte[] pinCode)
        {
            // A null or empty pin code resets the field to the default instead of being stored.
            if (!ByteUtil.isEmpty(pinCode)) {
                this.pinCode = pinCode;
            }else {
                this.pinCode = ProtocolConstant.XLINK_MAGIC;
            }
            return this;
        }

        @Override
        public XLinkCloudRequestSubCodeTask build()
        {
            return new XLinkCloudRequestSubCodeTask(this);
        }
    }
}
