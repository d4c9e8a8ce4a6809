/*
 * Delivers a sub code to a device over local UDP and waits for the device's matching reply.
 * onStart checks that the pin code, target IP and sub code are present, then registers a listener
 * with the shared UDP server manager. execute takes a fresh message id, packs it with the sub
 * code, pin code and expiry into a TLV payload inside an XLink packet, and sends it to the device
 * port at the target IP. The listener settles the task when a reply of type 6 carries the same
 * message id, and onStop unregisters it.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.XLinkPacket;
import cn.aldevia.sdk.core.java.model.local.TlvSendSubCode;
import cn.aldevia.sdk.core.java.model.local.TlvSendSubKeyResult;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpServerManager;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpDataListener;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;

public class XLinkLocalSendSubCodeTask extends XLinkTask<Boolean> {
    public static final String TAG = "XLinkLocalSendSubkeyTask";
    /**
     * Set in execute and compared against reply ids in the listener, so replies to other sends are
     * ignored.
     */
    public short msgId;
    /**
     * Created lazily in onStart and reused if onStart runs again.
     */
    public SendSubCodeDataListener listener;

    private XLinkLocalSendSubCodeTask(Task.Builder builder) {
        super(builder);
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onStart(Task<Boolean> task) {
        super.onStart(task);
        Builder builder = (Builder) getBuilder();
        // pinCode defaults to the magic bytes unless the public field is overwritten, so in
        // practice this check mostly catches a missing IP or sub code. Any missing value fails the
        // task with 400602 before a listener is registered.
        if (ByteUtil.isEmpty(builder.pinCode) || StringUtil.isEmpty(builder.targetIp) || ByteUtil.isEmpty(builder.subCode)) {
            setError(new XLinkCoreException(400602));
            return;
        }
        // This guard keeps a repeated onStart from registering a second listener.
        if (listener == null) {
            listener = new SendSubCodeDataListener();
            XLinkUdpServerManager.getInstance().addUdpDataListener(listener);
        }
    }

    @Override
    public void onStop(Task<Boolean> task, Result<Boolean> result) {
        super.onStop(task, result);
        // Unregisters on every stop, whatever the result, so the listener does not outlive the
        // task.
        XLinkUdpServerManager.getInstance().removeUdpDataListener(listener);
    }

    @Override
    public void execute() {
        Builder builder = (Builder) getBuilder();

        // Assigned before packing, so the same id goes into both the msgId field and the verified
        // text.
        msgId = XLinkUdpServerManager.getInstance().getNewMsgId();
        XLog.d(TAG, null, "send subCode using pinCode:", ByteUtil.bytesToHex(builder.pinCode));
        TlvSendSubCode tlvSendSubCode = new TlvSendSubCode();
        tlvSendSubCode.setMsgId(msgId)
                .setPinCode(builder.pinCode)
                .setSubCode(builder.subCode)
                .setExpiredTime(builder.expiredTime)
                .setVerifiedText(ByteUtil.shortToByte(msgId));  //校验数据

        // There are two layers of serialization: the TLV model becomes the payload of an
        // XLinkPacket, which is then serialized itself for the UDP datagram.
        byte[] tlvPayload = ModelActionManager.packetModel2Bytes(tlvSendSubCode);
        XLinkPacket xLinkPacket = new XLinkPacket();
        xLinkPacket.setPayload(tlvPayload);

        byte[] payload = ModelActionManager.packetModel2Bytes(xLinkPacket);
        // The result arrives later through the listener, not from this call.
        XLinkUdpServerManager.getInstance().sendUdpMessage(builder.targetIp, XLinkUdpServerManager.UDP_BROADCAST_TO_DEVICE_PORT, payload);
    }

    /**
     * An inner class, so it can read msgId and settle this task.
     */
    public class SendSubCodeDataListener implements XLinkUdpDataListener {
        private SendSubCodeDataListener() {
        }

        @Override
        public boolean handleUdpData(short msgType, String ip, int port, Object data) {
            // Only message type 6 is handled; the cast expects the manager to deliver a
            // TlvSendSubKeyResult for that type.
            if (msgType == 6) {
                TlvSendSubKeyResult tlvSendSubKeyResult = (TlvSendSubKeyResult) data;
                // Replies for other message ids pass through untouched.
                if (tlvSendSubKeyResult.msgId == msgId) {
                    if (tlvSendSubKeyResult.isSuccess()) {
                        setResult(true);
                    } else {
                        // The device's ret value is folded into an SDK error code together with
                        // the fixed values 6 and 6.
                        int errCode = XLinkErrorCodeHelper.generateErrorCode(6, (short) 6, (short) tlvSendSubKeyResult.ret);
                        XLinkCoreException coreException = new XLinkCoreException("send subcode to device fail", errCode);
                        setError(coreException);
                    }
                }
            }
            // Returns false in every case, including a matched reply.
            return false;
        }
    }

    public static class Builder extends Task.Builder<XLinkLocalSendSubCodeTask, Builder, Boolean> {
        /**
         * Defaults to the protocol magic bytes, and setPinCode restores that default for null or
         * empty input.
         */
        public byte[] pinCode = ProtocolConstant.XLINK_MAGIC;
        public String targetIp;
        public byte[] subCode;
        /**
         * Passed unchanged into the TLV, and 0 unless it is set.
         */
        public short expiredTime;

        public Builder() {
            // The timeout is read from the core SDK's local task setting when the builder is
            // created.
            setTimeout(XLinkCoreSDK.getInstance().getXLinkCoreConfig().getLocalTaskTimeout());
        }

        public Builder setExpiredTime(short expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        public Builder setPinCode(byte[] pinCode) {
            if (!ByteUtil.isEmpty(pinCode)) {
                this.pinCode = pinCode;
            } else {
                this.pinCode = ProtocolConstant.XLINK_MAGIC;
            }
            return this;
        }

        public Builder setSubCode(byte[] subCode) {
            this.subCode = subCode;
            return this;
        }

        public Builder setTargetIp(String targetIp) {
            this.targetIp = targetIp;
            return this;
        }

        @Override
        public XLinkLocalSendSubCodeTask build() {
            return new XLinkLocalSendSubCodeTask(this);
        }
    }
}
