// Test-time stand-in for a device on the local network (not the vendor's firmware): it answers the
// SDK's UDP discovery and connect packets, joins the SDK's MQTT-SN gateway as a client and speaks
// the local protocol (info, pairing and session handshakes with SimpleDH, AES data point set/get/probe,
// ticket, app events, sync) and takes subscription codes over UDP.
package stubs.lan;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.encrypt.AesCipher;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.XLinkPacket;
import cn.aldevia.sdk.core.java.model.local.DeviceInfoResponsePacket;
import cn.aldevia.sdk.core.java.model.local.FrameDeviceInfo;
import cn.aldevia.sdk.core.java.model.local.GetRequestPacket;
import cn.aldevia.sdk.core.java.model.local.GetTicketRequestPacket;
import cn.aldevia.sdk.core.java.model.local.GetTicketResponsePacket;
import cn.aldevia.sdk.core.java.model.local.PairingHandshakeResponsePacket;
import cn.aldevia.sdk.core.java.model.local.PairingRequestPacket;
import cn.aldevia.sdk.core.java.model.local.PairingResponsePacket;
import cn.aldevia.sdk.core.java.model.local.GetResponsePacket;
import cn.aldevia.sdk.core.java.model.local.SessionHandshakeAuthPacket;
import cn.aldevia.sdk.core.java.model.local.SessionHandshakeRequestPacket;
import cn.aldevia.sdk.core.java.model.local.SessionHandshakeResponsePacket;
import cn.aldevia.sdk.core.java.model.local.SetRequestPacket;
import cn.aldevia.sdk.core.java.model.local.SetResponsePacket;
import cn.aldevia.sdk.core.java.model.local.SyncPacket;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceConnect;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceNotify;
import cn.aldevia.sdk.core.java.model.local.TlvProbe;
import cn.aldevia.sdk.core.java.model.local.TlvProbeResult;
import cn.aldevia.sdk.core.java.model.local.TlvSendSubKeyResult;
import cn.aldevia.sdk.core.java.model.local.TopicRangeFrame;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * One device. It listens for discovery on host:port (the SDK's configured broadcast address) and,
 * told by a connect packet, joins the gateway at the sender's connectedPort from host. Its state is
 * public for tests: dataPoints (raw records index(1) + type/len(2) + value), the session key, and
 * the topics it received.
 */
public class LanDevice {
    /** Fixed client topics: ids are 64535 + the SDK's negative keys. */
    static final int INFO_GET = 64534, INFO_RESULT = 64533, PAIRING_HANDSHAKE = 64532, PAIRING_HANDSHAKE_RESULT = 64531,
            PAIRING = 64530, PAIRING_RESULT = 64529, SESSION_HANDSHAKE = 64527, SESSION_RESULT = 64526;
    /** Session topic offsets from the range's start id. */
    static final int SYNC = 2, SET = 3, GET = 4, TICKET = 5, SET_RESULT = 7, GET_RESULT = 8, TICKET_RESULT = 9,
            PROBE = 10, PROBE_RESULT = 11, APP_EVENT = 12;

    public final String mac;
    public final String pid;
    public final String clientId;
    public final String host;
    /** Pairing id and key the device shares with the app: set by pairing, or by a test. */
    public volatile short pairingId;
    public volatile byte[] pairingKey;
    /** The ticket the device accepts for pairing, and hands out on a ticket request. */
    public byte[] ticket;
    /** Payloads of the app events received (decrypted EventPackets). */
    public final List<byte[]> appEvents = new CopyOnWriteArrayList<>();
    /** PIN the device decrypts subscription codes with, and the last code it accepted. */
    public byte[] pinCode = ProtocolConstant.XLINK_MAGIC;
    public volatile byte[] subCode;
    private volatile byte[] handshakeKey;
    public final Map<Integer, byte[]> dataPoints = new ConcurrentSkipListMap<>();
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile byte[] sessionKey;
    public volatile byte[] sessionId;

    private final DatagramSocket udp;
    private DatagramSocket mqttsn;
    private InetSocketAddress gateway;
    private int sessionBase = -1;
    private int nextMsgId = 1;

    public LanDevice(String mac, String pid, String host, int port) throws IOException {
        this.mac = mac;
        this.pid = pid;
        this.clientId = "d" + mac.toLowerCase();
        this.host = host;
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        thread("lan-device-udp", () -> receive(udp, true));
    }

    public void close() {
        udp.close();
        if (mqttsn != null) {
            mqttsn.close();
        }
    }

    /** Publishes the current data points on the session's sync topic. */
    public void pushSync() throws Exception {
        SyncPacket sync = new SyncPacket();
        sync.dataFlag = 0x40;
        sync.payload = records();
        publish(sessionBase + SYNC, AesCipher.encrypt(ModelActionManager.packetModel2Bytes(sync), ByteUtil.digestMD5(sessionKey)));
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void receive(DatagramSocket s, boolean lan) {
        while (!s.isClosed()) {
            DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
            try {
                s.receive(p);
                byte[] data = java.util.Arrays.copyOf(p.getData(), p.getLength());
                if (lan) {
                    onLan(data, p);
                } else {
                    onMqttsn(ByteBuffer.wrap(data));
                }
            } catch (IOException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onLan(byte[] data, DatagramPacket from) throws IOException {
        XLinkPacket packet = ModelActionManager.parseBytes(XLinkPacket.class, data);
        short type = ByteUtil.byteToShort(packet.payload);
        if (type == 1) {
            // type(2) len(2) msgId(2) version(1) reserved(2), then the frame: type(1: with mac) len(2) pid [mac]
            ByteBuffer discover = ByteBuffer.wrap(packet.payload, 9, packet.payload.length - 9);
            discover.position(discover.position() + 3);
            boolean withMac = packet.payload[9] == 1;
            byte[] askedPid = new byte[discover.getShort()];
            discover.get(askedPid);
            // a scan by product id, or a search for this very device
            if (!pid.equals(new String(askedPid, StandardCharsets.UTF_8))
                    || withMac && !mac.equalsIgnoreCase(readMac(discover))) {
                return;
            }
            TlvDeviceNotify notify = new TlvDeviceNotify();
            notify.packetType = 2;
            notify.msgId = ByteBuffer.wrap(packet.payload, 4, 2).getShort();
            notify.protocolVersion = 6;
            notify.deviceNotify = new FrameDeviceInfo().setPid(pid).setMac(mac);
            byte[] reply = ModelActionManager.packetModel2Bytes(new XLinkPacket().setPayload(ModelActionManager.packetModel2Bytes(notify)));
            udp.send(new DatagramPacket(reply, reply.length, from.getSocketAddress()));
        } else if (type == 5) {
            // msgId(2), then AES(MD5(pin)) of verified text, flag, sub code [, expiry]
            TlvSendSubKeyResult result = new TlvSendSubKeyResult();
            result.msgId = ByteBuffer.wrap(packet.payload, 4, 2).getShort();
            try {
                ByteBuffer plain = ByteBuffer.wrap(AesCipher.decrypt(java.util.Arrays.copyOfRange(packet.payload, 6, packet.payload.length),
                        ByteUtil.digestMD5(pinCode)));
                plain.position(1 + plain.get(0) + 1);
                byte[] code = new byte[plain.get()];
                plain.get(code);
                subCode = code;
                result.ret = 1; // the SDK counts 1 as success
            } catch (java.security.GeneralSecurityException e) {
                result.ret = 2;
            }
            byte[] reply = ModelActionManager.packetModel2Bytes(new XLinkPacket().setPayload(ModelActionManager.packetModel2Bytes(result)));
            udp.send(new DatagramPacket(reply, reply.length, from.getSocketAddress()));
        } else if (type == 3 && mqttsn == null) {
            TlvDeviceConnect connect = ModelActionManager.parseBytes(TlvDeviceConnect.class, packet.payload);
            gateway = new InetSocketAddress(from.getAddress(), connect.connectedPort & 0xFFFF);
            mqttsn = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 0));
            thread("lan-device-mqttsn", () -> receive(mqttsn, false));
            byte[] id = clientId.getBytes(StandardCharsets.UTF_8);
            send(0x04, ByteBuffer.allocate(4 + id.length).put((byte) 0x04).put((byte) 1).putShort((short) 60).put(id).array());
        }
    }

    /** MQTT-SN from the gateway: CONNACK, then PUBLISHes on the predefined topic ids. */
    private void onMqttsn(ByteBuffer in) throws Exception {
        in.get();
        int type = in.get() & 0xFF;
        // Only CONNACK and PUBLISH are acted on here; any other MQTT-SN message, such as PINGRESP,
        // PUBACK, REGISTER or DISCONNECT, is dropped, and the CONNACK's return code is not read
        // before it is treated as accepted.
        if (type == 0x05) {
            // Only this one PINGREQ is sent; no further pings follow, although the CONNECT
            // declared a keep-alive duration of 60 seconds, which an MQTT-SN client is expected to
            // keep up with PINGREQs within that period.
            send(0x16, new byte[0]); // the first PINGREQ makes the broker report the client
        } else if (type == 0x0C) {
            int flags = in.get();
            int topicId = in.getShort() & 0xFFFF;
            int msgId = in.getShort() & 0xFFFF;
            byte[] payload = new byte[in.remaining()];
            in.get(payload);
            // Only a QoS 1 publish gets an answer (a PUBACK with return code 0); a QoS 2 publish
            // gets no PUBREC, unlike MQTT-SN. The payload is handled in every case, and a repeated
            // message id is handled again, not filtered as a duplicate.
            if (((flags >> 5) & 3) == 1) {
                send(0x0D, ByteBuffer.allocate(5).putShort((short) topicId).putShort((short) msgId).put((byte) 0).array());
            }
            onPublish(topicId, payload);
        }
    }

    private void onPublish(int topicId, byte[] payload) throws Exception {
        if (topicId == INFO_GET) {
            received.add("info/get");
            DeviceInfoResponsePacket info = new DeviceInfoResponsePacket();
            info.msgId = ByteBuffer.wrap(payload, 4, 2).getShort();
            info.protocolVersion = 6;
            info.mac = ByteUtil.hexToBytes(mac);
            info.macLen = (byte) info.mac.length;
            info.pid = pid.getBytes(StandardCharsets.UTF_8);
            info.pidLen = (byte) info.pid.length;
            info.keyExchangeMethod = frame(1, new byte[]{0}); // SimpleDH
            info.keyExchangeMaxPParamLength = frame(2, new byte[]{0, 4});
            info.encryptionMethod = frame(3, new byte[]{1}); // AES-128-CBC
            publish(INFO_RESULT, ModelActionManager.packetModel2Bytes(info));
        } else if (topicId == PAIRING_HANDSHAKE) {
            received.add("pairing/handshake");
            pairingHandshake(ByteBuffer.wrap(payload, 4, payload.length - 4));
        } else if (topicId == PAIRING) {
            received.add("pairing");
            byte[] md5 = ByteUtil.digestMD5(handshakeKey);
            PairingRequestPacket request = ModelActionManager.parseBytes(PairingRequestPacket.class, AesCipher.decrypt(payload, md5));
            PairingResponsePacket response = new PairingResponsePacket();
            response.msgId = request.msgId;
            pairingId = (short) (new SecureRandom().nextInt(1000) + 1);
            pairingKey = new byte[16];
            new SecureRandom().nextBytes(pairingKey);
            response.pairingId = pairingId;
            response.pairingSignature = pairingKey;
            response.pairingSignatureLen = (short) pairingKey.length;
            publish(PAIRING_RESULT, AesCipher.encrypt(ModelActionManager.packetModel2Bytes(response), md5));
        } else if (topicId == SESSION_HANDSHAKE) {
            received.add("session/handshake");
            sessionHandshake(ModelActionManager.parseBytes(SessionHandshakeRequestPacket.class, payload));
        } else if (sessionBase > 0 && topicId == sessionBase + SET) {
            received.add("datapoint/set");
            SetRequestPacket set = ModelActionManager.parseBytes(SetRequestPacket.class, decrypt(payload));
            ByteBuffer dps = ByteBuffer.wrap(set.payload);
            while (dps.remaining() >= 3) {
                int index = dps.get() & 0xFF;
                short head = dps.getShort();
                byte[] record = new byte[3 + (head & 0x0FFF)];
                dps.position(dps.position() - 3);
                dps.get(record);
                dataPoints.put(index, record);
            }
            SetResponsePacket result = new SetResponsePacket();
            result.msgId = set.msgId;
            publish(sessionBase + SET_RESULT, encrypt(ModelActionManager.packetModel2Bytes(result)));
        } else if (sessionBase > 0 && topicId == sessionBase + GET) {
            received.add("datapoint/get");
            GetRequestPacket get = ModelActionManager.parseBytes(GetRequestPacket.class, decrypt(payload));
            GetResponsePacket result = new GetResponsePacket();
            result.msgId = get.msgId;
            result.flag = 0x40;
            result.payload = records();
            publish(sessionBase + GET_RESULT, encrypt(ModelActionManager.packetModel2Bytes(result)));
        } else if (sessionBase > 0 && topicId == sessionBase + PROBE) {
            received.add("probe");
            TlvProbe probe = ModelActionManager.parseBytes(TlvProbe.class, decrypt(payload));
            TlvProbeResult result = new TlvProbeResult();
            result.msgId = probe.msgId;
            result.flag = 0x40;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte index : probe.indexs) {
                byte[] record = dataPoints.get(index & 0xFF);
                if (record != null) {
                    out.write(record, 0, record.length);
                }
            }
            result.datapoints = out.toByteArray();
            publish(sessionBase + PROBE_RESULT, encrypt(ModelActionManager.packetModel2Bytes(result)));
        } else if (sessionBase > 0 && topicId == sessionBase + TICKET) {
            received.add("ticket/get");
            GetTicketRequestPacket request = ModelActionManager.parseBytes(GetTicketRequestPacket.class, decrypt(payload));
            GetTicketResponsePacket response = new GetTicketResponsePacket();
            response.msgId = request.msgId;
            response.ticket = ticket;
            response.ticketLen = (byte) ticket.length;
            publish(sessionBase + TICKET_RESULT, encrypt(ModelActionManager.packetModel2Bytes(response)));
        } else if (sessionBase > 0 && topicId == sessionBase + APP_EVENT) {
            received.add("app/event");
            appEvents.add(decrypt(payload));
        } else {
            received.add("topic " + topicId);
        }
    }

    /**
     * Answers a pairing handshake that carries this device's ticket with a SimpleDH public key and
     * keeps the shared secret for the pairing step; another ticket gets ret 1.
     */
    private void pairingHandshake(ByteBuffer request) throws Exception {
        // msgId(2) timestamp(4) P(2 + n) G(1) app public key(2 + n) option(1) [ticket(1 + n)], as
        // PairingHandshakeRequestPacket.packet writes it
        PairingHandshakeResponsePacket response = new PairingHandshakeResponsePacket();
        response.msgId = request.getShort();
        request.getInt();
        byte[] dhP = new byte[request.getShort()];
        request.get(dhP);
        byte dhG = request.get();
        byte[] appPub = new byte[request.getShort()];
        request.get(appPub);
        byte[] asked = null;
        if ((request.get() & 1) != 0) {
            asked = new byte[request.get()];
            request.get(asked);
        }
        if (ticket == null || !java.util.Arrays.equals(ticket, asked)) {
            response.ret = 1;
            publish(PAIRING_HANDSHAKE_RESULT, ModelActionManager.packetModel2Bytes(response));
            return;
        }
        BigInteger p = new BigInteger(dhP);
        BigInteger own = BigInteger.valueOf(new SecureRandom().nextInt(1000) + 1);
        byte[] pub = ByteUtil.intToByte(BigInteger.valueOf(dhG).modPow(own, p).intValue());
        handshakeKey = ByteUtil.intToByte(new BigInteger(appPub).modPow(own, p).intValue());
        response.pairingSessionId = new byte[8];
        new SecureRandom().nextBytes(response.pairingSessionId);
        response.devPairingHandshakePubKey = pub;
        response.devPairingHandshakePubKeyLen = (short) pub.length;
        response.originalVerifiedText = new byte[0];
        response.encryptVerifiedText = new byte[0];
        publish(PAIRING_HANDSHAKE_RESULT, ModelActionManager.packetModel2Bytes(response));
    }

    /**
     * Checks the auth data with the pairing key, answers the app's SimpleDH public key with its own
     * and keeps the shared secret as the session key. A wrong pairing key gets ret 1.
     */
    private void sessionHandshake(SessionHandshakeRequestPacket request) throws Exception {
        byte[] pairingMd5 = ByteUtil.digestMD5(pairingKey);
        SessionHandshakeResponsePacket response = new SessionHandshakeResponsePacket();
        response.msgId = request.msgId;
        SessionHandshakeAuthPacket auth;
        try {
            auth = ModelActionManager.parseBytes(SessionHandshakeAuthPacket.class, AesCipher.decrypt(request.authData, pairingMd5));
        } catch (java.security.GeneralSecurityException e) {
            auth = null;
        }
        if (auth == null || request.pairingId != pairingId || auth.timestamp != request.timestamp) {
            // refused under the pairing key, so an app holding the key reads the refusal
            response.ret = 1;
            publish(SESSION_RESULT, AesCipher.encrypt(ModelActionManager.packetModel2Bytes(response), pairingMd5));
            return;
        }
        BigInteger p = new BigInteger(auth.dhParamP);
        BigInteger own = BigInteger.valueOf(new SecureRandom().nextInt(1000) + 1);
        byte[] pub = ByteUtil.intToByte(BigInteger.valueOf(auth.dhParamG).modPow(own, p).intValue());
        sessionKey = ByteUtil.intToByte(new BigInteger(auth.appSessionPubKey).modPow(own, p).intValue());
        sessionId = new byte[8];
        new SecureRandom().nextBytes(sessionId);
        for (TopicRangeFrame range : request.topicRangeFrames) {
            sessionBase = range.initTopicId & 0xFFFF;
        }
        response.sessionId = sessionId;
        response.devSessionPubKey = pub;
        response.devSessionPubKeyLen = (short) pub.length;
        response.originalVerifiedText = new byte[0];
        response.encryptVerifiedText = new byte[0];
        publish(SESSION_RESULT, AesCipher.encrypt(ModelActionManager.packetModel2Bytes(response), pairingMd5));
    }

    private static String readMac(ByteBuffer frame) {
        byte[] mac = new byte[frame.getShort()];
        frame.get(mac);
        return ByteUtil.bytesToHex(mac);
    }

    private byte[] records() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] record : dataPoints.values()) {
            out.write(record, 0, record.length);
        }
        return out.toByteArray();
    }

    private byte[] encrypt(byte[] data) throws Exception {
        return AesCipher.encrypt(data, ByteUtil.digestMD5(sessionKey));
    }

    private byte[] decrypt(byte[] data) throws Exception {
        return AesCipher.decrypt(data, ByteUtil.digestMD5(sessionKey));
    }

    private static TLVFrameNewPacket frame(int type, byte[] value) {
        TLVFrameNewPacket frame = new TLVFrameNewPacket().setPayload(value);
        frame.packetType = (byte) type;
        return frame;
    }

    /** QoS 1 PUBLISH on a predefined topic id. */
    private synchronized void publish(int topicId, byte[] payload) throws IOException {
        // Flags 0x21 mark QoS 1 with a predefined topic id, but each message goes out only once:
        // nothing waits for the gateway's PUBACK or resends on timeout, as MQTT-SN QoS 1 asks of a
        // sender.
        send(0x0C, ByteBuffer.allocate(5 + payload.length).put((byte) 0x21).putShort((short) topicId)
                .putShort((short) nextMsgId++).put(payload).array());
    }

    private void send(int type, byte[] body) throws IOException {
        int length = body.length + 2;
        ByteBuffer out = ByteBuffer.allocate(length < 256 ? length : length + 2);
        if (length < 256) {
            out.put((byte) length);
        } else {
            out.put((byte) 1).putShort((short) (length + 2));
        }
        out.put((byte) type).put(body);
        mqttsn.send(new DatagramPacket(out.array(), out.array().length, gateway));
    }
}
