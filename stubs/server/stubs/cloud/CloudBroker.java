// Test-time stand-in for the IoT cloud's MQTT side: the served moquette broker, logging in only the
// SDK's credentials, with the cloud's devices answering behind it (an intercept handler, no socket).
// Packets are the SDK's own cloud packet classes (cn.aldevia.sdk.core.java.model.cloud).
package stubs.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.cloud.DeviceStatePacket;
import cn.aldevia.sdk.core.java.model.cloud.EventNotifyPacket;
import cn.aldevia.sdk.core.java.model.cloud.GetRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.GetResponsePacket;
import cn.aldevia.sdk.core.java.model.cloud.GetTicketRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.GetTicketResponsePacket;
import cn.aldevia.sdk.core.java.model.cloud.SetRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.SetResponsePacket;
import cn.aldevia.sdk.core.java.model.cloud.SyncCloudPacket;
import cn.aldevia.sdk.core.java.model.cloud.SysEventPacket;
import cn.aldevia.sdk.core.java.model.cloud.TlvProbeCloud;
import cn.aldevia.sdk.core.java.model.cloud.TlvProbeCloudResult;
import cn.aldevia.sdk.core.java.model.cloud.TlvRequestSubCodeCloud;
import cn.aldevia.sdk.core.java.model.cloud.TlvRequestSubCodeCloudResult;
import cn.aldevia.sdk.core.model.KickOffPacket;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * Broker plus device stand-in. The SDK publishes set (0x07 on $7/{id}), get (0x09 on $9/{id}) and
 * probe (0x20 on $w/{id}); the device answers on $8, $a and $x with the same msgId, keeps its data
 * points, and pushes sync (0x06 on $6/{id}) and state (0x22 on $y/{id}) packets; the cloud pushes
 * event notifies (0x0D on $d/{uid}). An offline device does not answer. The cloud itself answers
 * ticket requests (0x15 on $l/{id}, the device's ticket on $m) and sub code requests (0x26 on
 * $a1/{uid}, a fresh code for the named device on $a2), and when a user logs in from a second
 * client it tells the first one with a kick-off system event (0x0E on $e, which here reaches every
 * client subscribed to $e: the tests run one app connection at a time).
 */
class CloudBroker extends AbstractInterceptHandler implements IAuthenticator, IAuthorizatorPolicy {
    private final CloudServer cloud;
    private final Server server = new Server();
    /** user id -> client id of that user's latest MQTT login. */
    private final Map<String, String> logins = new ConcurrentHashMap<>();

    CloudBroker(CloudServer cloud) {
        this.cloud = cloud;
    }

    void start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(p), Collections.singletonList(this), null, this, this);
    }

    void stop() {
        server.stopServer();
    }

    int port() {
        return server.getPort();
    }

    /** Login as the SDK makes it: user = uid, password = hex MD5 of uid + authorize string; a login is seen as CONNECT. */
    @Override
    public boolean checkValid(String clientId, String username, byte[] password) {
        CloudServer.User u;
        try {
            u = cloud.users.get(Integer.parseInt(username));
        } catch (NumberFormatException e) {
            return false;
        }
        boolean valid = u != null && u.authorize != null && password != null
                && CloudServer.md5Hex(u.id + u.authorize).equalsIgnoreCase(new String(password));
        if (valid) {
            CloudServer.Seen seen = new CloudServer.Seen();
            seen.method = "MQTT";
            seen.path = "CONNECT";
            seen.token = username;
            cloud.requests.add(seen);
            String previous = logins.put(username, clientId);
            // asks the broker whether that other client is still on: its disconnect notices come late
            // and can't tell two connections of one client id apart (the app's id is fixed)
            if (previous != null && !previous.equals(clientId) && server.listConnectedClients().stream()
                    .anyMatch(c -> c.getClientID().equals(previous))) {
                pushKickOff(u);
            }
        }
        return valid;
    }

    @Override
    public boolean canWrite(Topic topic, String user, String client) {
        return true;
    }

    @Override
    public boolean canRead(Topic topic, String user, String client) {
        return true;
    }

    @Override
    public String getID() {
        return "cloud-devices";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        String topic = msg.getTopicName();
        byte[] data = ByteBufUtil.getBytes(msg.getPayload());
        CloudServer.Seen seen = new CloudServer.Seen();
        seen.method = "MQTT";
        seen.path = topic;
        seen.body = CloudServer.hex(data);
        seen.token = msg.getUsername();
        cloud.requests.add(seen);

        int slash = topic.indexOf('/');
        if (slash < 0 || data.length < 4) {
            return;
        }
        if (topic.startsWith("$a1/")) {
            answerSubCode(topic.substring(slash + 1), ModelActionManager.parseBytes(TlvRequestSubCodeCloud.class, data));
            return;
        }
        CloudServer.Device d;
        try {
            d = cloud.devices.get(Integer.parseInt(topic.substring(slash + 1)));
        } catch (NumberFormatException e) {
            return;
        }
        if (d == null || !d.online) {
            return;
        }
        String prefix = topic.substring(0, slash);
        int type = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        if (prefix.equals("$7") && type == 0x07) {
            SetRequestPacket req = ModelActionManager.parseBytes(SetRequestPacket.class, data);
            synchronized (d) {
                ByteBuffer r = ByteBuffer.wrap(req.payload);
                while (r.remaining() >= 3) {
                    int start = r.position();
                    r.get();
                    byte[] rec = new byte[3 + (r.getShort() & 0x0FFF)];
                    r.position(start);
                    r.get(rec);
                    d.dataPoints.put(rec[0] & 0xFF, rec);
                }
            }
            SetResponsePacket resp = new SetResponsePacket();
            resp.msgId = req.msgId;
            publish("$8/" + d.id, resp);
            pushSync(d);
        } else if (prefix.equals("$9") && type == 0x09) {
            GetResponsePacket resp = new GetResponsePacket();
            resp.msgId = ModelActionManager.parseBytes(GetRequestPacket.class, data).msgId;
            resp.flag = 0x40;
            resp.payload = records(d, null);
            publish("$a/" + d.id, resp);
        } else if (prefix.equals("$w") && type == 0x20) {
            TlvProbeCloud req = ModelActionManager.parseBytes(TlvProbeCloud.class, data);
            TlvProbeCloudResult resp = new TlvProbeCloudResult();
            resp.msgId = req.msgId;
            resp.flag = (byte) 0x80;
            resp.datapoints = records(d, req.count == 0 ? null : req.indexs);
            publish("$x/" + d.id, resp);
        } else if (prefix.equals("$l") && type == 0x15) {
            GetTicketResponsePacket resp = new GetTicketResponsePacket();
            resp.msgId = ModelActionManager.parseBytes(GetTicketRequestPacket.class, data).msgId;
            resp.ticket = d.ticket;
            publish("$m/" + d.id, resp);
        }
    }

    /** Issues a sub code for the device named by mac and product id (code 1), or refuses (code 2). */
    private void answerSubCode(String uid, TlvRequestSubCodeCloud req) {
        TlvRequestSubCodeCloudResult resp = new TlvRequestSubCodeCloudResult();
        resp.msgId = req.msgId;
        resp.code = 2;
        for (CloudServer.Device d : cloud.devices.values()) {
            if (d.mac.equals(new String(req.mac, StandardCharsets.UTF_8))
                    && d.productId.equals(new String(req.pid, StandardCharsets.UTF_8))) {
                d.subCode = cloud.randomHex(3).getBytes(StandardCharsets.UTF_8);
                resp.code = 1;
                resp.subCode = d.subCode;
                resp.subCodeLen = (short) d.subCode.length;
                resp.expiredTime = req.expiredTime;
            }
        }
        publish("$a2/" + uid, resp);
    }

    /** Tells the user's clients that another login took over: event type 5, reason 1 (single login). */
    void pushKickOff(CloudServer.User u) {
        KickOffPacket kick = new KickOffPacket();
        kick.flag = (byte) KickOffPacket.FLAG_ID_SOURCE_APP;
        kick.id = u.id;
        kick.reason = KickOffPacket.REASON_SINGLE_LOGIN;
        SysEventPacket event = new SysEventPacket();
        event.eventType = 5;
        event.eventLen = 6;
        event.eventPayload = ModelActionManager.packetModel2Bytes(kick);
        publish("$e", event);
    }

    /** Pushes all of the device's data points as a sync packet (flag bit 6: data points follow). */
    void pushSync(CloudServer.Device d) {
        SyncCloudPacket sync = new SyncCloudPacket();
        sync.dataFlag = 0x40;
        sync.payload = records(d, null);
        publish("$6/" + d.id, sync);
    }

    /** Pushes the device's online (1) or offline (2) state. */
    void pushState(CloudServer.Device d) {
        DeviceStatePacket state = new DeviceStatePacket();
        state.stateType = (short) (d.online ? 1 : 2);
        publish("$y/" + d.id, state);
    }

    /** Pushes a server event notify (0x0D on $d/{uid}): a text payload of length(2) + JSON. */
    void pushEvent(CloudServer.User u, short msgType, byte[] json) {
        EventNotifyPacket event = new EventNotifyPacket();
        event.fromType = EventNotifyPacket.FROM_TYPE_FROM_SERVER;
        event.msgType = msgType;
        event.notifyFlags = (byte) 0x80;
        event.payload = ByteBuffer.allocate(2 + json.length).putShort((short) json.length).put(json).array();
        publish("$d/" + u.id, event);
    }

    /** The device's records, all of them or only the given indexes, in index order. */
    private static byte[] records(CloudServer.Device d, byte[] indexes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (d) {
            for (byte[] rec : d.dataPoints.values()) {
                boolean wanted = indexes == null;
                for (int i = 0; !wanted && i < indexes.length; i++) {
                    wanted = indexes[i] == rec[0];
                }
                if (wanted) {
                    out.write(rec, 0, rec.length);
                }
            }
        }
        return out.toByteArray();
    }

    private void publish(String topic, PacketAction packet) {
        byte[] payload = ModelActionManager.packetModel2Bytes(packet);
        // QoS 0: moquette 0.17 keeps no in-flight copy of it. A QoS 1 copy is released twice when a late
        // PUBACK comes on a connection whose session a reconnect of the same client id has taken over
        // and cleaned up; the error kills the session loop of that client id, which then never connects again.
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE)
                .retained(false).payload(Unpooled.wrappedBuffer(payload)).build(), "cloud");
    }
}
