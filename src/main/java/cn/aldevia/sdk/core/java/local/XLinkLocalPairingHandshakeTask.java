/*
 * Performs the first step of local pairing over MQTT. It has the device manager create a local
 * session for the device, then publishes that session's Diffie-Hellman parameters and app public
 * key to the device's client topic, optionally with a ticket and an encrypted pin code, and waits
 * on the matching result topic. onStart resolves the device's client id, which both topic builders
 * need, so it has to run before provideRequest and responseTopic. A successful reply carries the
 * device's session id and public key, which are stored back in the device manager; the task's
 * result is that session id in hex.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.encrypt.AesCipher;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.PairingReadable;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.PairingHandshakeRequestPacket;
import cn.aldevia.sdk.core.java.model.local.PairingHandshakeResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;

import java.security.GeneralSecurityException;

public class XLinkLocalPairingHandshakeTask extends XLinkLocalMQTTTask<String> {

    public static final String TAG = "XLinkLocalPairingHandshakeTask";
    public byte[] ticket;//票据
    public byte[] pinCode;//pin码
    public String clientId;
    /**
     * Drawn once per task from the shared config. It is sent as a short in the request and
     * compared with the reply's id to pick out this task's answer.
     */
    public int messageId;

    private XLinkLocalPairingHandshakeTask(Builder builder) {
        super(builder);
        this.ticket = builder.ticket;
        this.pinCode = builder.pinCode;
        this.messageId = TaskConfig.defaultConfig().getMessageId();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onStart(Task<String> task) {
        super.onStart(task);
        clientId = XLinkCoreDeviceManager.getInstance().getDeviceClientId(getCoreDevice().getDeviceTag());
        // Without a client id neither topic can be built, so an error is recorded.
        if (clientId == null) {
            setError(new XLinkCoreException(" client id is null", 400201));
        }
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        PairingHandshakeRequestPacket handshakeRequest = buildHandshakeRequest();
        // Null means building failed, and no request is sent. The builder records the error where
        // it has one.
        if (handshakeRequest == null) {
            return null;
        }
        byte[] payload = ModelActionManager.packetModel2Bytes(handshakeRequest);
        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        // The topic is filled in with the client id resolved in onStart.
        request.topic = ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/pairing/handshake", clientId);
        request.payload = payload;
        return request;
    }

    @Override
    public String responseTopic() {
        return ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/pairing/handshake/result", clientId);
    }

    @Override
    public void onResponse(byte[] response) {

        PairingHandshakeResponsePacket packet = ModelActionManager.parseBytes(PairingHandshakeResponsePacket.class, response);
        // Masking reads the 16-bit id as unsigned, so it can match the non-negative int messageId;
        // for example, a raw short of -1 becomes 65535. Replies with another id are dropped
        // without setting a result or an error.
        int msgId = packet.msgId & 0xffff;
        if (msgId != this.messageId) {
            return;
        }

        if (packet.isSuccess()) {
            // A success from the device is only accepted once its session id and public key have
            // been stored. Otherwise the handshake fails locally.
            if (updateSessionFromResponse(packet)) {

                //V6及以后版本， handshakeSessionId固定
                if(getCoreDevice().getProtocolVersion() >= 6) {
                    String deviceClientAddrInfo = XLinkCoreDeviceManager.getInstance().getDeviceClientAddrInfo(getCoreDevice().getDeviceTag());
                    ProtocolManager.getInstance().localSubscribedFixTopics(deviceClientAddrInfo, "TOPIC_TYPE_PAIRING", CoreDeviceHelper.getHandshakeSessionId(getCoreDevice().getMacAddress()));
                }

                // The result is the device's session id exactly as bytesToHex gives it, while the
                // stored copy is lower-cased.
                setResult(ByteUtil.bytesToHex(packet.pairingSessionId));

            } else {
                setError(new XLinkCoreException("pairing handshake fail cause updating pairing session fail:", 400311));
            }
        } else {
            // The device's ret code is folded into an SDK error code using the handshake step's
            // fixed arguments.
            int errorCode = XLinkErrorCodeHelper.generateErrorCode(1, (short) 4, (short) packet.ret);
            setError(new XLinkCoreException("pairing handshake fail:", errorCode));
        }
    }

    /**
     * Creates a fresh local session through the device manager, keyed by device tag and MAC
     * address, and logs its handshake part.
     */
    private PairingReadable preparePairingSession() {
        PairingReadable readable = XLinkCoreDeviceManager.getInstance()
                .generatePairingSessionForLocal(getCoreDevice().getDeviceTag(), getCoreDevice().getMacAddress());
        XLog.d(TAG,
                new StringBuilder("prepare HandshakeSession device [")
                        .append(getCoreDevice().getMacAddress())
                        .append("] :")
                        .append(readable.getHandshakeSession())
                        .toString());
        return readable;
    }

    private PairingHandshakeRequestPacket buildHandshakeRequest() {
        PairingReadable readable = preparePairingSession();
        if (readable != null && readable.getHandshakeSession() != null) {
            // The cast keeps only the low 32 bits of the millisecond clock. This same value goes
            // into the packet and is what the pin code encryption works on, which ties the two
            // together.
            int timestamp = (int) (System.currentTimeMillis());
            PairingHandshakeRequestPacket packet = new PairingHandshakeRequestPacket();
            packet.setTimestamp(timestamp)
                    .setMsgId((short) messageId)
                    .setDHParamG(readable.getHandshakeSession().getDHParamG())
                    .setDHParamP(readable.getHandshakeSession().getDHParamP())
                    .setAppPairingHandshakePubKey(readable.getHandshakeSession().getAppSessionPubKey());
            // The ticket and the pin code are each optional and are added independently, so a
            // request may carry both, either one, or neither.
            if (!CommonUtil.isEmpty(ticket)) {
                XLog.d(TAG, "pair with ticket");
                packet.setTicket(ticket);
            }
            if (!ByteUtil.isEmpty(pinCode)) {
                XLog.d(TAG, "pair with pinCode");
                byte[] pinCodeEncrypt = encryptPinCode(timestamp, pinCode);
                if (!CommonUtil.isEmpty(pinCodeEncrypt)) {
                    packet.setPinCode(pinCodeEncrypt);
                } else {
                    // A failed or empty pin code encryption aborts the whole request rather than
                    // sending it without the pin code.
                    return null;
                }
            }
            return packet;
        }

        // Reached when the manager returns no session, or a session without a handshake part.
        setError(new XLinkCoreException("prepare for pairing session handshake fail", 400310));
        return null;
    }

    /**
     * AES-encrypts the bytes of the request timestamp, using the 16-byte MD5 digest of the pin
     * code as the key. If the cipher throws, it sets an error and returns null, which makes
     * buildHandshakeRequest return null as well.
     */
    private byte[] encryptPinCode(int timestamp, byte[] pinCode) {
        try {
            byte[] buf = ByteUtil.intToByte(timestamp);
            byte[] key = ByteUtil.digestMD5(pinCode);
            return AesCipher.encrypt(buf, key);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            setError(new XLinkCoreException("encrypt pin code timestamp fail", 400308, e));
        }
        return null;
    }


    private boolean updateSessionFromResponse(PairingHandshakeResponsePacket packet) {
        // Stores the device's session id as lower-case hex, together with its handshake public
        // key, under the device tag and MAC address. The boolean reports whether the manager
        // accepted them.
        boolean result = XLinkCoreDeviceManager.getInstance()
                .updateHandshakeSession(getCoreDevice().getDeviceTag(), getCoreDevice().getMacAddress(), ByteUtil.bytesToHex(packet.pairingSessionId).toLowerCase(), packet.devPairingHandshakePubKey);
        if (result) {
            PairingReadable readable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(
                    getCoreDevice().getMacAddress());
            XLog.d(TAG,
                    new StringBuilder("paring handshake success device [")
                            .append(getCoreDevice().getMacAddress())
                            .append("] :")
                            .append(readable.getHandshakeSession())
                            .toString());
        }else {
            XLog.d(TAG,
                    new StringBuilder("pairing handshake fail device [")
                            .append(getCoreDevice().getMacAddress())
                            .append("]")
                            .toString());
        }
        return result;
    }


    public static class Builder extends XLinkLocalMQTTTask.Builder<XLinkLocalPairingHandshakeTask, Builder, String> {

        private byte[] ticket;//票据
        private byte[] pinCode;//pin码


        private Builder() {
        }

        @Override
        public XLinkLocalPairingHandshakeTask build() {
            return new XLinkLocalPairingHandshakeTask(this);
        }

        public Builder setPinCode(byte[] pinCode) {
            this.pinCode = pinCode;
            return this;
        }

        public Builder setTicket(byte[] ticket) {
            this.ticket = ticket;
            return this;
        }

    }
}
