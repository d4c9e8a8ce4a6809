/*
 * Performs the second step of local pairing, after a handshake has left a session in the device
 * manager. It addresses the device through the handshake session id, looked up by MAC address,
 * encrypts its traffic with that session's key, and sends a request that carries only a message
 * id. On a successful reply, the pairing id and signature are saved as the device's pairing
 * session and the session stored under the device tag is deleted; the reply then becomes the task
 * result. Without a handshake session id, neither a request nor a response topic is produced.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.PairingReadable;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.PairingRequestPacket;
import cn.aldevia.sdk.core.java.model.local.PairingResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCorePairingResult;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

/**
 * 握手成功后，设备和SDK互相保存了pairing_id和pairing_sig即完成配对
 */
public class XLinkLocalPairingTask extends XLinkLocalEncryptMQTTTask<XLinkCorePairingResult> {

    public static final String TAG = "XLinkLocalPairingTask";
    /**
     * Per-task id from the shared config. It is sent as a short and matched against the id in the
     * reply.
     */
    public int messageId;

    private XLinkLocalPairingTask(Builder builder) {
        super(builder);
        messageId = TaskConfig.defaultConfig().getMessageId();
        setTaskName("XLinkLocalPairingTask");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        String sessionId = CoreDeviceHelper.getHandshakeSessionId(getCoreDevice().getMacAddress());
        // Returns null when no handshake has stored a session id for this MAC address, since there
        // is then no topic to publish to.
        if (StringUtil.isEmpty(sessionId)) {
            return null;
        }

        PairingRequestPacket packet = buildPairingRequest();
        if (packet == null) {
            return null;
        }
        byte[] payload = ModelActionManager.packetModel2Bytes(packet);

        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildPairingSessionTopic("$xlink/device/{pairing_session_id}/pairing", sessionId);
        request.payload = payload;
        return request;
    }

    @Override
    public String responseTopic() {
        // Looks up the same id as provideRequest, so the request and reply topics are built from
        // one session.
        String sessionId = CoreDeviceHelper.getHandshakeSessionId(getCoreDevice().getMacAddress());
        if (StringUtil.isEmpty(sessionId)) {
            return null;
        }

        return ProtocolConstant.buildPairingSessionTopic("$xlink/device/{pairing_session_id}/pairing/result", sessionId);
    }

    @Override
    public void onResponse(byte[] response) {
        PairingResponsePacket packet = ModelActionManager.parseBytes(PairingResponsePacket.class, response);
        // A reply that cannot be parsed is ignored rather than failing the task.
        if (packet == null) {
            return;
        }
        // Unsigned 16-bit view of the reply id; for example, a raw short of -2 reads as 65534.
        // Replies with other ids are dropped.
        int msgId = packet.msgId & 0xffff;
        if (msgId != this.messageId) {
            return;
        }

        if (packet.isSuccess()) {
            // The pairing id and signature are saved under the MAC address. Only if that succeeds
            // is the session for the device tag removed and the result set.
            boolean result = XLinkCoreDeviceManager.getInstance()
                    .updatePairingSession(getCoreDevice().getMacAddress(), packet.pairingId, packet.pairingSignature);
            if (result) {
                XLinkCoreDeviceManager.getInstance().deleteSession(getCoreDevice().getDeviceTag());
                PairingReadable readablePairingSession
                        = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(getCoreDevice().getMacAddress());
                XLog.d(TAG,
                        new StringBuilder("pairing success device [")
                                .append(getCoreDevice().getMacAddress())
                                .append("]:")
                                .append(readablePairingSession)
                                .toString());
                setResult(toPairingResult(packet));
            } else {
                setError(new XLinkCoreException("pairing fail cause updating pairing session fail", 400311));
            }
        } else {
            XLog.d(TAG,
                    new StringBuilder("pairing fail device [")
                            .append(getCoreDevice().getMacAddress())
                            .append("]")
                            .toString());
            // The device's ret code is folded into an SDK error code using the pairing step's
            // fixed arguments.
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(1, (short) 6, (short) packet.ret);
            setError(new XLinkCoreException("pairing fail", errorCode));
        }
    }

    private PairingReadable preparePairingSession() {
        PairingReadable read = XLinkCoreDeviceManager.getInstance()
                .generatePairingSessionForLocal(getCoreDevice().getDeviceTag(), getCoreDevice().getMacAddress());
        XLog.d(TAG, new StringBuilder("prepareForPairing device [").append(getCoreDevice().getMacAddress()).append("]:").append(read.getHandshakeSession()).toString());
        return read;
    }

    private PairingRequestPacket buildPairingRequest() {
        // The session returned by the manager only decides whether a packet is built. The packet
        // itself holds nothing but the message id.
        PairingReadable readable = preparePairingSession();
        PairingRequestPacket packet = null;
        if (readable != null) {
            packet = new PairingRequestPacket()
                    .setMsgId((short) messageId);
        }
        return packet;
    }

    /**
     * Copies the pairing id, the signature and the device's ret code into the result handed back
     * to callers.
     */
    private XLinkCorePairingResult toPairingResult(PairingResponsePacket packet) {
        XLinkCorePairingResult result = new XLinkCorePairingResult();
        result.setPairingId(packet.pairingId);
        result.setResult(packet.ret);
        result.setPairingSignature(packet.pairingSignature);

        return result;
    }

    @Override
    public byte[] getEncryptorKey() {
        // Traffic for this step uses the handshake session key looked up by MAC address, not the
        // per-device-tag session key used by the probe task.
        return CoreDeviceHelper.getHandshakeSessionKey(getCoreDevice().getMacAddress());
    }

    public static class Builder extends XLinkLocalEncryptMQTTTask.Builder<XLinkLocalPairingTask, Builder, XLinkCorePairingResult> {

        private Builder() {
        }

        @Override
        public XLinkLocalPairingTask build() {
            return new XLinkLocalPairingTask(this);
        }

    }
}
