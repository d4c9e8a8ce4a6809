// Stand-in for the Broadlink native network library (libNetworkAPI.so, not served). It refuses
// every licence (SDKInit and LicenseInfo never succeed; after a refused SDKInit every call is refused, as the
// native library does) and simulates the purifiers on the LAN (an air cleaner, a fresh-air unit and
// a PM10 fresh-air unit of type 0x62, whose speed is one of 4 steps, plus every one that joins the
// Wi-Fi by smart config): each keeps its state, answers 24-byte
// command and status-query frames with 64-byte status frames (frame B for the cleaner, frame A for
// the fresh-air unit) and history queries with hourly records, all computed from that state.
package cn.com.broadlink.networkapi;

import android.content.Context;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAPI {

    public static NetworkAPI instance;

    /** The native library is one per process. */
    public static synchronized NetworkAPI c(Context context) {
        if (instance == null) {
            instance = new NetworkAPI();
        }
        return instance;
    }

    /** The devices on the LAN, in the order they joined. */
    public static final List<Purifier> lan = new CopyOnWriteArrayList<>(Arrays.asList(Purifier.device, Purifier.freshAir, Purifier.pm10));

    static final String REFUSED = "{\"status\":-1005,\"msg\":\"license invalid\"}";

    /** Set by SDKInit: a library whose licence was refused refuses every call after it. */
    public boolean refused;

    /** The licence is never accepted. */
    public String SDKInit(String json) {
        refused = true;
        return REFUSED;
    }

    /** No licence passes, so there is no uid or lid to report. */
    public String LicenseInfo(String key) {
        return "{\"status\":-1005,\"msg\":\"license invalid\"}";
    }

    /**
     * Smart config: a purifier waiting in config mode (there is always one) joins the given network,
     * appears on the LAN and reports itself as newly configured.
     */
    public String deviceConfig(String json) {
        if (refused) {
            return REFUSED;
        }
        try {
            JSONObject request = new JSONObject(json);
            String ssid = request.optString("ssid", null);
            if (ssid == null || ssid.isEmpty()) {
                return "{\"status\":-3002,\"msg\":\"param error\"}";
            }
            Purifier device = new Purifier(lan.size() + 1, 0x25);
            device.ssid = ssid;
            device.newConfig = true;
            lan.add(device);
            JSONObject response = new JSONObject();
            response.put("status", 0);
            response.put("msg", "success");
            response.put("devaddr", device.address());
            response.put("mac", device.mac);
            response.put("did", device.did);
            return response.toString();
        } catch (JSONException e) {
            return "{\"status\":-3001,\"msg\":\"" + e.getMessage() + "\"}";
        }
    }

    /** Smart config answers at once here, so there is nothing left to stop. */
    public String deviceEasyConfigCancel() {
        return "{\"status\":0}";
    }

    /** The networks the purifier can see: the one it was last given. */
    public String deviceGetAPList(String json) {
        if (refused) {
            return REFUSED;
        }
        try {
            JSONArray list = new JSONArray();
            Purifier device = lan.get(lan.size() - 1);
            if (device.ssid != null) {
                JSONObject ap = new JSONObject();
                ap.put("ssid", device.ssid);
                ap.put("rssi", -40);
                ap.put("type", 4);
                list.put(ap);
            }
            return new JSONObject().put("status", 0).put("msg", "success").put("list", list).toString();
        } catch (JSONException e) {
            return "{\"status\":-3001}";
        }
    }

    /** LAN probe: the devices that answer, with did, pid, mac, name, LAN address and state. */
    public String deviceProbe(String json) {
        if (refused) {
            return REFUSED;
        }
        try {
            JSONArray list = new JSONArray();
            for (Purifier device : lan) {
                JSONObject item = new JSONObject();
                synchronized (device) {
                    item.put("did", device.did);
                    item.put("pid", device.pid);
                    item.put("mac", device.mac);
                    item.put("name", device.name);
                    item.put("type", device.type);
                    item.put("lock", false);
                    item.put("newconfig", device.newConfig);
                    item.put("password", 0);
                    item.put("id", 1);
                    item.put("key", device.key);
                    item.put("lanaddr", device.address() + "@80");
                    item.put("state", 1);
                }
                list.put(item);
            }
            return new JSONObject().put("status", 0).put("list", list).toString();
        } catch (JSONException e) {
            return "{\"status\":-3001}";
        }
    }

    /**
     * Sends a raw frame (hex) to the device with the given did and returns {"status","data"(hex)}.
     * An unknown did answers -3003, a malformed frame -3002.
     */
    public String dnaPassthrough(String did, String subDid, String dataHex) {
        if (refused) {
            return REFUSED;
        }
        Purifier device = null;
        for (Purifier d : lan) {
            if (d.did.equals(did)) {
                device = d;
            }
        }
        if (device == null) {
            return "{\"status\":-3003,\"msg\":\"device not found\"}";
        }
        byte[] reply = device.handle(Purifier.fromHex(dataHex));
        if (reply == null) {
            return "{\"status\":-3002,\"msg\":\"frame error\"}";
        }
        return "{\"status\":0,\"msg\":\"success\",\"data\":\"" + Purifier.toHex(reply) + "\"}";
    }

    /**
     * A simulated purifier: an air cleaner (status frame B) or, when the top two bits of its
     * device type are 01, a fresh-air unit (status frame A) with CO2 settings, heater and light.
     */
    public static class Purifier {

        public static final Purifier device = new Purifier(1, 0x25);
        public static final Purifier freshAir = new Purifier(2, 0x60);
        public static final Purifier pm10 = new Purifier(3, 0x62);

        public final int number;
        public String did;
        public String pid = "000000000000000000000000c24e0000";
        public String mac;
        public String name;
        public int type = 0x4e2a;
        public String key = "00000000000000000000000000000000";
        public String ssid;
        public boolean newConfig;

        public int deviceType;
        public boolean open;
        public boolean auto;
        public boolean sleep;
        public boolean strong;
        public boolean kangjun;
        public int standard;
        public int speed = 40;
        public int lvxinFirst = 80;
        public int lvxinHepa = 70;
        public int lvxinCarbon = 60;
        /** Fresh-air unit: work mode (1 indoor, 2 outdoor, 3 independent), settings and outputs. */
        public int workMode = 1;
        public int targetCo2;
        public int awaitCo2;
        public int differCo2;
        public int sleepTime;
        public int pirTime;
        public boolean heater;
        public boolean light;
        public int calibrations;

        /** The n-th device of the LAN: its did and MAC end in n, its name tells its kind. */
        public Purifier(int n, int deviceType) {
            number = n;
            String suffix = String.format("%02x", n);
            did = "00000000000000000000780f77c24e" + suffix;
            mac = "78:0f:77:c2:4e:" + suffix;
            this.deviceType = deviceType;
            name = freshAir() ? "LIFAair Fresh" : n == 1 ? "LIFAair" : "LIFAair " + suffix.toUpperCase();
            factoryReset();
        }

        public boolean freshAir() {
            return deviceType >> 6 == 1;
        }

        /** The fresh-air settings as they leave the factory. */
        void factoryReset() {
            targetCo2 = 1000;
            awaitCo2 = 800;
            differCo2 = 200;
            sleepTime = 8;
            pirTime = 30;
            heater = false;
            light = true;
        }

        /** Air readings the purifier works on when it is on. */
        public int pm25Outdoor = 120;
        public double temp = 24.5;
        public int hum = 45;
        public int co2 = 650;
        public int tvoc = 20;
        public double methanal = 0.04;
        /** Hourly records: [pm25, co2, speed, model, grade], null where the hour has none. */
        public final int[][] history = new int[24][];

        /** The 0x0c-byte data frame is checked and answered, or null when malformed. */
        public synchronized byte[] handle(byte[] frame) {
            if (frame == null || frame.length != 24 || (frame[0] & 0xff) != 0xa5 || (frame[1] & 0xff) != 0xa5
                    || (frame[2] & 0xff) != 0x5a || (frame[3] & 0xff) != 0x5a) {
                return null;
            }
            int check = (frame[4] & 0xff) | (frame[5] & 0xff) << 8;
            if (check != checksum(frame)) {
                return null;
            }
            int type = frame[6] & 0xff;
            int d0 = frame[12] & 0xff;
            if (type == 1) {
                control(frame);
            } else if (type == 6) {
                record();
                return historyFrame(d0 % 24);
            } else if (type != 2) {
                return null;
            }
            record();
            return statusFrame();
        }

        void control(byte[] frame) {
            int d0 = frame[12] & 0xff;
            int d1 = frame[13] & 0xff;
            if (d0 == 1) {
                speed = d1;
                auto = false;
            } else if (d0 == 3 && freshAir()) {
                targetCo2 = d1 | (frame[14] & 0xff) << 8;
                awaitCo2 = (frame[15] & 0xff) | (frame[16] & 0xff) << 8;
                differCo2 = (frame[17] & 0xff) | (frame[18] & 0xff) << 8;
                sleepTime = frame[19] & 0xff;
                pirTime = frame[20] & 0xff;
            } else if (d0 == 2 && freshAir() && d1 >= 11) {
                switch (d1) {
                    case 11: case 12: case 13: workMode = d1 - 10; break;
                    case 16: heater = true; break;
                    case 17: heater = false; break;
                    case 18: light = true; break;
                    case 19: light = false; break;
                    case 20: calibrations++; break;
                    case 21: factoryReset(); break;
                    default: break;
                }
            } else if (d0 == 2) {
                switch (d1) {
                    case 1: open = false; auto = false; sleep = false; strong = false; break;
                    case 2: open = true; auto = true; break;
                    case 3: open = true; auto = true; sleep = false; strong = false; break;
                    case 4: auto = false; break;
                    case 5: sleep = false; break;
                    case 6: open = true; sleep = true; auto = false; strong = false; break;
                    case 7: open = true; strong = true; auto = false; sleep = false; break;
                    case 8: strong = false; break;
                    case 9: standard = 0; break;
                    case 10: standard = 1; break;
                    case 11: kangjun = true; break;
                    case 12: kangjun = false; break;
                    default: break;
                }
            }
        }

        /** Effective fan speed: strong runs at full, sleep low, auto by the air. */
        int fan() {
            if (!open) {
                return 0;
            }
            if (strong) {
                return freshAir() ? 91 : 121;
            }
            if (sleep) {
                return 20;
            }
            if (auto) {
                return pm25Outdoor > 75 ? 90 : 50;
            }
            return speed;
        }

        /** Indoor PM2.5 falls with the fan speed. */
        public int pm25() {
            return Math.max(5, pm25Outdoor - fan() * pm25Outdoor / 130);
        }

        static int grade(int pm25) {
            int[] bounds = {35, 75, 115, 150, 250};
            int g = 1;
            for (int b : bounds) {
                if (pm25 > b) {
                    g++;
                }
            }
            return g;
        }

        int mode() {
            return 0x80 | (auto ? 0x20 : 0) | (sleep ? 0x10 : 0) | (strong ? 0x08 : 0) | (open ? 0x04 : 0) | standard;
        }

        int model() {
            return strong ? 32 : sleep ? 16 : 0;
        }

        void record() {
            history[Calendar.getInstance().get(Calendar.HOUR_OF_DAY)] =
                    new int[]{pm25(), co2, fan(), model(), grade(pm25())};
        }

        /**
         * 12-byte header and 52-byte payload laid out as status frame B, or frame A for a
         * fresh-air unit (work mode and filters at 4-8, three temperatures at 9-14, the CO2 settings
         * at 29-36, its heater and light at 44).
         */
        byte[] statusFrame() {
            byte[] p = new byte[52];
            int pm25 = pm25();
            p[0] = (byte) deviceType;
            if (freshAir()) {
                p[4] = (byte) workMode;
                p[5] = (byte) lvxinFirst;
                p[6] = (byte) lvxinHepa;
                p[7] = (byte) lvxinCarbon;
                p[8] = (byte) lvxinFirst;
                tenths(p, 9, temp - 10);
                tenths(p, 11, temp);
                le(p, 29, targetCo2);
                le(p, 31, awaitCo2);
                le(p, 33, differCo2);
                p[35] = (byte) sleepTime;
                p[36] = (byte) pirTime;
                p[44] = (byte) ((heater && open ? 0x80 : 0) | (heater ? 0x40 : 0) | (light ? 0x20 : 0));
            } else {
                p[10] = (byte) lvxinFirst;
                p[11] = (byte) lvxinHepa;
                p[12] = (byte) lvxinCarbon;
                p[43] = (byte) (kangjun ? 0x80 : 0xc0);
            }
            tenths(p, 13, temp);
            p[15] = (byte) hum;
            p[16] = 1;
            le(p, 17, co2);
            le(p, 19, (int) Math.round(methanal * 100));
            le(p, 21, tvoc);
            le(p, 23, pm25 * 7 / 10);
            le(p, 25, pm25);
            le(p, 27, pm25 * 13 / 10);
            p[41] = (byte) mode();
            p[42] = (byte) fan();
            p[49] = (byte) (grade(pm25) << 4 | (co2 > 1000 ? 3 : 1));
            p[50] = (byte) (grade(pm25) << 4 | (methanal > 0.08 ? 3 : 1));
            p[51] = (byte) ((tvoc > 51 ? 3 : 1) << 4 | grade(pm25 * 13 / 10));
            return frame(2, p);
        }

        /** 20-byte record of one hour: byte 19 is 1 when the hour has data. */
        byte[] historyFrame(int hour) {
            byte[] p = new byte[20];
            p[0] = (byte) hour;
            int[] r = history[hour];
            if (r != null) {
                p[7] = (byte) r[3];
                p[8] = (byte) (r[0] >> 8);
                p[9] = (byte) r[0];
                p[10] = (byte) (r[4] << 4 | (r[1] >> 8) & 0x0f);
                p[11] = (byte) r[1];
                p[12] = (byte) (r[2] >> 8);
                p[13] = (byte) r[2];
                long seconds = r[2] * 3600L;
                p[14] = (byte) (seconds >> 24);
                p[15] = (byte) (seconds >> 16);
                p[16] = (byte) (seconds >> 8);
                p[17] = (byte) seconds;
                p[19] = 1;
            }
            return frame(6, p);
        }

        /** Tenths in 12 bits, low byte first, with the sign in the top bit. */
        static void tenths(byte[] p, int i, double v) {
            int t = (int) Math.round(Math.abs(v) * 10);
            p[i] = (byte) t;
            p[i + 1] = (byte) ((t >> 8) & 0x0f | (v < 0 ? 0x80 : 0));
        }

        static void le(byte[] p, int i, int v) {
            p[i] = (byte) v;
            p[i + 1] = (byte) (v >> 8);
        }

        static byte[] frame(int type, byte[] payload) {
            byte[] f = new byte[12 + payload.length];
            f[0] = (byte) 0xa5;
            f[1] = (byte) 0xa5;
            f[2] = 0x5a;
            f[3] = 0x5a;
            f[6] = (byte) type;
            f[8] = (byte) payload.length;
            System.arraycopy(payload, 0, f, 12, payload.length);
            int check = checksum(f);
            f[4] = (byte) check;
            f[5] = (byte) (check >> 8);
            return f;
        }

        /** 0xBEAF plus every byte but the two checksum bytes, kept to 16 bits. */
        static int checksum(byte[] f) {
            int sum = 0xBEAF;
            for (int i = 0; i < f.length; i++) {
                if (i != 4 && i != 5) {
                    sum += f[i] & 0xff;
                }
            }
            return sum & 0xffff;
        }

        /** Each device has its own address on this machine's loopback network, ending in its number. */
        String address() {
            byte[] address = InetAddress.getLoopbackAddress().getAddress();
            address[address.length - 1] = (byte) number;
            try {
                return InetAddress.getByAddress(address).getHostAddress();
            } catch (java.net.UnknownHostException e) {
                throw new IllegalStateException(e);
            }
        }

        public static byte[] fromHex(String hex) {
            if (hex == null || hex.length() % 2 != 0) {
                return null;
            }
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return b;
        }

        public static String toHex(byte[] b) {
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        }
    }
}
