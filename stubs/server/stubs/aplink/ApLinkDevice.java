// Test-time stand-in for a humidifier/disinfector in its setup hotspot (APLINK over UDP). Not the
// vendor's firmware: it decrypts each message with the app's own AESCrypt, keeps what it was sent,
// and answers each request with its id + 1. On the restart request it "joins the network": it
// reports to the find server and shows up on the cloud stand-in, subscribed to its owner.
package stubs.aplink;

import com.aldatix.humidifier.aplink.v1.AESCrypt;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudServer;

public class ApLinkDevice {
    public final String productId;
    public final String mac;
    /** The RC of every answer: 0 ok, 2 "setup not supported", anything else an error. */
    public volatile int resultCode;
    /** Ids of the requests received, in order. */
    public final List<Integer> received = new CopyOnWriteArrayList<>();
    public volatile String ssid;
    public volatile String password;
    public volatile String servKey;
    /** The device as the cloud lists it, once it joined the network. */
    public volatile CloudServer.Device cloudDevice;

    private final CloudServer cloud;
    private final CloudServer.User owner;
    private final ApLinkFindServer find;
    private final DatagramSocket socket;

    public ApLinkDevice(String productId, String mac, CloudServer cloud, CloudServer.User owner,
                        ApLinkFindServer find) throws IOException {
        this.productId = productId;
        this.mac = mac;
        this.cloud = cloud;
        this.owner = owner;
        this.find = find;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread thread = new Thread(this::serve, "aplink-device");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                byte[] plain = AESCrypt.unPadding(AESCrypt.HFDecrypt(Arrays.copyOf(buf, packet.getLength())));
                JSONObject request = JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
                int id = request.getIntValue("CID");
                JSONObject payload = request.getJSONObject("PL");
                received.add(id);
                if (resultCode == 0) {
                    if (id == 30003) {
                        ssid = payload.getString("SSID");
                        password = payload.getString("PWD");
                    } else if (id == 30005) {
                        servKey = payload.getString("ServKey");
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("CID", id + 1);
                answer.put("RC", resultCode);
                answer.put("PL", new JSONObject().fluentPut("MAC", mac));
                byte[] out = AESCrypt.HFEncrypt(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
                socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                if (id == 30007 && resultCode == 0) {
                    joinNetwork();
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void joinNetwork() {
        cloudDevice = cloud.addDevice(productId, mac, "device " + mac);
        cloud.subscribe(owner, cloudDevice, 0);
        find.report(mac, servKey);
    }

    public void stop() {
        socket.close();
    }
}
