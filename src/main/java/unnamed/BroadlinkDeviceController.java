/*
 * Keeps a registry of the Broadlink devices found on the local network and answers device requests
 * through NetworkAPI. While running is true, a WorkThread probes the LAN every localTimeout
 * milliseconds, creates or refreshes entries in devices and lastSeen, and reports each one to
 * deviceListener. passthrough is the only request that reaches the network library; the script,
 * profile, download and AP-config requests return fixed failure results. cleanup stops the probe.
 * Both passthrough and the probe call through networkApi, so it has to be set first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

/**
 * The Broadlink device controller: keeps the devices found on the LAN (probed by its work thread)
 * and talks to them through the native network library.
 */
public class BroadlinkDeviceController implements LoginListener {

    /**
     * Keyed by the device's b field, which the probe fills with the did. The maps are concurrent
     * because the work thread writes to them while other threads read them and addDevice inserts.
     */
    public final Map<String, BLDNADevice> devices = new ConcurrentHashMap<>();
    /** When the LAN probe last saw each did. */
    public final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    public Timer timer;
    public DeviceEventListener deviceListener;
    public List<ProfileEventListener> profileListeners = new ArrayList<>();
    public NetworkAPI networkApi;
    public String key;
    public ContextHolder contextHolder;
    /**
     * Also the pause, in milliseconds, between two LAN probes in WorkThread.
     */
    public int localTimeout = 3000;
    public int remoteTimeout = 15000;
    public int sendCount = 1;
    public int queryCount = 1;
    public int deviceConfigTimeout = 75;
    public int netMode;
    public TaskScheduler scheduler;
    /**
     * The work thread reads this on every loop pass, and cleanup clears it from another thread;
     * volatile makes that change visible to the loop.
     */
    public volatile boolean running;
    public WorkThread workThread;
    public String userId;

    @Override
    public void onLoginResult(BLLoginResult loginResult) {
        userId = loginResult.d;
    }

    /** Makes a device known to the controller, unless it already is. */
    public void addDevice(BLDNADevice device) {
        // Null devices, devices without a key and keys already present are skipped, so a device
        // the probe has refreshed is not replaced by another object.
        if (device != null && device.b != null && !devices.containsKey(device.b)) {
            devices.put(device.b, device);
        }
    }

    /** Sends a raw frame to the device and returns its raw answer in d. */
    public BLPassthroughResult passthrough(String did, String subDid, byte[] data, Object config) {
        BLPassthroughResult result = new BLPassthroughResult();
        try {
            // The payload goes out as lowercase hex and the reply is JSON text; its status is
            // copied into both a and b.
            JSONObject reply = new JSONObject(networkApi.dnaPassthrough(did, subDid, hex(data)));
            result.b = result.a = reply.optInt("status");
            result.c = reply.optString("msg", null);
            if (result.a()) {
                String hex = reply.optString("data");
                // The reply data is hex, two characters per byte, e.g. "0a1f" gives {0x0a, 0x1f};
                // an odd trailing character is dropped.
                byte[] bytes = new byte[hex.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                result.d = bytes;
            }
        } catch (Exception e) {
            result.b = result.a = -3001;
            result.c = e.toString();
        }
        return result;
    }

    /** Script control needs the device's script, which this layer does not hold. */
    public BLControllerDNAControlResult dnaControl(String did, String subDid, String data, String command, Object config) {
        BLControllerDNAControlResult result = new BLControllerDNAControlResult();
        // A fixed failure result, with the same code in a and b, as passthrough sets them.
        result.b = result.a = -3103;
        result.c = "script not found";
        return result;
    }

    /** Standard control runs through the device's script, which this layer does not hold. */
    public BLStdControlResult sendControl(String did, String subDid, BLStdControlParam param) {
        BLStdControlResult result = new BLStdControlResult();
        result.b = result.a = -3103;
        result.c = "script not found";
        return result;
    }

    public BLProfileStringResult queryProfile(String pid, String scriptPath) {
        BLProfileStringResult result = new BLProfileStringResult();
        result.b = result.a = -3103;
        result.c = "script not found";
        return result;
    }

    /** There is no script server to download from. */
    public BLDownloadScriptResult downloadScript(String pid) {
        BLDownloadScriptResult result = new BLDownloadScriptResult();
        result.b = result.a = -3106;
        result.c = "found resource error";
        return result;
    }

    /** Hotspot (AP) config is not offered by the network library. */
    public BLAPConfigResult apConfig(String ssid, String password, int type, Object config) {
        BLAPConfigResult result = new BLAPConfigResult();
        result.b = result.a = -3007;
        result.c = "not support";
        return result;
    }

    /** Device history lives in the cloud report service, which this layer does not reach. */
    public BLBaseBodyResult queryDeviceHistory(String did, String familyId, String startTime, String endTime, String reportType) {
        return null;
    }

    /** Stops the LAN probe and the state timer. */
    public void cleanup() {
        // This is cleared before the interrupt so the loop cannot start another probe. The
        // interrupt cuts a pending sleep short, which ends run through InterruptedException.
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (workThread != null) {
            workThread.interrupt();
        }
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Masking gives each byte as 0..255 in two lowercase digits, e.g. {-1, 10} gives "ff0a".
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Probes the LAN while the controller runs and reports new or changed devices. */
    public class WorkThread extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    // Each pass asks the library for the devices now on the LAN; a reply without a
                    // list counts as none found.
                    JSONObject probe = new JSONObject(networkApi.deviceProbe("{}"));
                    JSONArray list = probe.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        String did = item.optString("did");
                        BLDNADevice device = devices.get(did);
                        // isNew is true only for a did not yet in devices. A known device object
                        // is updated in place, so any code holding it sees the new fields.
                        boolean isNew = device == null;
                        if (isNew) {
                            device = new BLDNADevice();
                            device.b = did;
                        }
                        // Every field is overwritten from the item; keys the item lacks fall back
                        // to the opt defaults ("", 0, false).
                        device.c = item.optString("mac");
                        device.d = item.optString("pid");
                        device.e = item.optString("name");
                        device.f = item.optInt("type");
                        device.g = item.optBoolean("lock");
                        device.h = item.optBoolean("newconfig");
                        device.i = item.optLong("password");
                        device.j = item.optInt("id");
                        device.k = item.optString("key");
                        device.p = item.optString("lanaddr");
                        device.m = item.optInt("state");
                        devices.put(did, device);
                        // Stamped at every sighting, so lastSeen shows how long a device has been
                        // silent.
                        lastSeen.put(did, System.currentTimeMillis());
                        if (deviceListener != null) {
                            deviceListener.onDeviceUpdate(device, isNew);
                        }
                    }
                    Thread.sleep(localTimeout);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // Other errors are printed and the loop goes on; because the sleep is skipped,
                    // the next probe follows at once.
                    e.printStackTrace();
                }
            }
        }
    }
}
