/*
 * Keeps one shared controller that converts device data to and from JSON, sends infrared commands
 * to devices, and runs network configuration and access-point scans on background threads. Known
 * devices sit in the concurrent devices map. getDeviceList and startConfig copy that map, and
 * ConfigThread polls it while configuring stays true. sendCode looks up a stored code by function
 * name, while sendIrdaScript fetches a script file if it is not cached and encodes four AC
 * settings into infrared bytes; both then send one "set" control holding a single "irda" value. A
 * non-null thread field marks a config run in progress, makes getDeviceList and startConfig answer
 * -3008, and is cleared by ConfigThread when it ends.
 */
package unnamed;

import android.os.SystemClock;

import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers obtain the shared object through getInstance; both inner thread classes are non-static
 * so they can read and reset this object's fields.
 */
public class EasyConfigController implements Serializable {

    /**
     * A ConcurrentHashMap lets ConfigThread iterate while other threads change entries without a
     * ConcurrentModificationException; volatile only covers swapping the map reference itself.
     * parseDevice reads from this map but never inserts into it.
     */
    public volatile Map<String, BLDNADevice> devices = new ConcurrentHashMap<>();

    /**
     * startConfig sets this to true and ConfigThread clears it when a device is found or its run
     * ends; setting it to false from elsewhere ends the polling loop at its next check.
     */
    public boolean configuring;

    /**
     * Holds the running ConfigThread and acts as the busy flag; ConfigThread sets it back to null
     * at the end of run so another configuration can start.
     */
    public Thread thread;

    public static EasyConfigController instance;

    /**
     * Creation happens under the class lock, so two first callers cannot create two instances.
     */
    public static EasyConfigController getInstance() {
        synchronized (EasyConfigController.class) {
            if (instance == null) {
                instance = new EasyConfigController();
            }
        }
        return instance;
    }

    /**
     * Returns null for null input. Otherwise b becomes the "params" array and c becomes "vals", an
     * array of blocks of {"val","idx"} objects. For example, b ["pwr"] and c [[value a=1, b=0]]
     * give {"params":["pwr"],"vals":[[{"val":1,"idx":0}]]}.
     */
    public static JSONObject toJson(BLStdData blStdData) {
        if (blStdData == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray keyArray = new JSONArray();
            for (String key : blStdData.b) {
                keyArray.put(key);
            }
            jsonObject.put("params", keyArray);

            JSONArray blockArray = new JSONArray();
            for (ArrayList<BLStdData.Value> value : blStdData.c) {
                JSONArray temp = new JSONArray();
                for (BLStdData.Value val : value) {
                    JSONObject valObj = new JSONObject();
                    valObj.put("val", val.a);
                    valObj.put("idx", val.b);
                    temp.put(valObj);
                }
                blockArray.put(temp);
            }
            jsonObject.put("vals", blockArray);
        } catch (JSONException e) {
            // The exception is swallowed, so on failure the caller gets the object with whatever
            // keys were put before it.
            e.toString();
        }
        return jsonObject;
    }

    /**
     * Reverses toJson. A missing "params" or "vals" makes optJSONArray return null, and the
     * resulting NullPointerException is caught below. The result then keeps only the fields
     * assigned before the failure; for example, without "vals", b is set and c stays as new
     * BLStdData() left it.
     */
    public static BLStdData fromJson(JSONObject jsonObject) {
        BLStdData blStdData = new BLStdData();
        try {
            ArrayList<String> keys = new ArrayList<>();
            JSONArray keyArray = jsonObject.optJSONArray("params");
            for (int i = 0; i < keyArray.length(); i++) {
                keys.add(keyArray.optString(i, null));
            }
            blStdData.b = keys;

            ArrayList<ArrayList<BLStdData.Value>> blocks = new ArrayList<>();
            JSONArray blockArray = jsonObject.optJSONArray("vals");
            for (int i = 0; i < blockArray.length(); i++) {
                JSONArray objArray = blockArray.optJSONArray(i);
                ArrayList<BLStdData.Value> block = new ArrayList<>();
                for (int j = 0; j < objArray.length(); j++) {
                    BLStdData.Value value = new BLStdData.Value();
                    JSONObject object = objArray.optJSONObject(j);
                    // A missing "idx" becomes 0. opt returns the parsed value without converting
                    // it, so val keeps whatever Java type the JSON parser produced; sendIrdaScript
                    // relies on this when it casts to Integer.
                    value.b = object.optInt("idx");
                    value.a = object.opt("val");
                    block.add(value);
                }
                blocks.add(block);
            }
            blStdData.c = blocks;
        } catch (Exception e) {
            //ignore
        }
        return blStdData;
    }

    //发送IRDA指令
    public static String sendCode(BLDNADevice device, String infoJson, String dataJson) {
        try {
            JSONArray infoArray = new JSONArray(infoJson);
            JSONObject jsonObject = new JSONObject(dataJson);
            BLStdData data = fromJson(jsonObject);
            // Only JSONException is caught, so an empty vals array or a non-String first value
            // escapes this method as a runtime exception.
            String func = (String) data.c.get(0).get(0).a;
            String code = null;
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject tmp = infoArray.optJSONObject(i);
                // optString yields an empty string, not null, when "function" is absent.
                String fun = tmp.optString("function");
                if (fun != null && fun.equals(func)) {
                    JSONArray array = tmp.optJSONArray("codeList");
                    code = array.getJSONObject(0).optString("code");
                    break;
                }
            }
            if (code == null) {
                return ResponseUtil.fromStatus(-3002);
            }
            BLStdControlParam param = new BLStdControlParam();
            // The control is built positionally: a gets "set", b gets the single key "irda", and c
            // gets one block holding one value with the code.
            param.a = "set";
            param.b.add("irda");
            BLStdData.Value value = new BLStdData.Value();
            value.a = code;
            ArrayList<BLStdData.Value> list = new ArrayList<>();
            list.add(value);
            param.c.add(list);
            // device.b is the field parseDevice fills from "did". The status in the result's a
            // field is turned into the response string.
            return ResponseUtil.fromStatus(BroadlinkSdk.controller.sendControl(device.b, null, param).a);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    //发送IRDA脚本
    public static String sendIrdaScript(BLDNADevice device, String infoJson, String dataJson) {
        try {
            JSONObject infoObj = new JSONObject(infoJson);
            // A missing codeUrl gives an empty string here rather than null.
            String codeUrl = infoObj.optString("codeUrl");
            if (codeUrl == null) {
                return ResponseUtil.fromStatus(-3002);
            }
            // make sure the holder singleton exists
            synchronized (AppHolder.class) {
                if (AppHolder.instance == null) {
                    AppHolder.instance = new AppHolder();
                }
            }

            String mkey = null;
            // \w stops at the first non-word character, so ".../a.gz?mkey=ab12&t=1" yields "ab12";
            // group(1) already excludes the "mkey=" prefix. Without a match, mkey stays null and
            // the download is not unzipped.
            Matcher matcher = Pattern.compile("mkey=(\\w+)").matcher(codeUrl);
            if (matcher.find()) {
                mkey = matcher.group(1).replaceAll("mkey=", "");
            }
            String fileName = AppUtils.fileNameFromUrl(codeUrl);
            // The cache path is scriptDir, a separator, then the URL's file name; the encoder
            // below rebuilds the same path.
            String filePath = StringUtils.concat(new StringBuilder().append(AppUtils.scriptDir), File.separator, fileName);
            int status;
            File file = new File(filePath);
            // An existing file counts as already downloaded regardless of its size or content.
            if (file.exists()) {
                status = 200;
            } else {
                status = -1;
            }

            if (status != 200) {
                SessionConfig session = SdkContext.session;
                // A missing session throws a NullPointerException that is not caught here, because
                // the outer catch handles only JSONException.
                if (session == null) {
                    throw new NullPointerException();
                }
                BLDownloadScriptResult downloadScriptResult = new BLDownloadScriptResult();

                String url;
                // Relative code URLs are prefixed with AppUtils.baseUrl; for example, "/s/a.gz"
                // becomes baseUrl + "/s/a.gz".
                if (!codeUrl.startsWith("http")) {
                    url = StringUtils.concat(new StringBuilder(), AppUtils.baseUrl, codeUrl);
                } else {
                    url = codeUrl;
                }

                // Unix seconds; the same value goes into both the signed string and the timestamp
                // header, so the two agree.
                long ts = System.currentTimeMillis() / 1000;

                String sign;
                // The signed string uses the URL without its query, then the timestamp, then the
                // text ending in `session.lid`. For example, ".../a.gz?x=1" at ts 1700000000
                // starts as ".../a.gz1700000000".
                if (url.indexOf("?") > 0) {
                    sign = url.substring(0, url.indexOf("?")) + String.valueOf(ts) + "YOUR_SIGN_SALT@" + session.lid;
                } else {
                    sign = url + String.valueOf(ts) + "YOUR_SIGN_SALT@" + session.lid;
                }

                // Initial capacity 6 matches the six headers put below.
                HashMap<String, String> headers = new HashMap<>(6);
                headers.put("language", AppUtils.language());
                headers.put("licenseid", session.lid);
                headers.put("timestamp", String.valueOf(ts));
                headers.put("sign", AppUtils.sign(sign));
                headers.put("userid", session.userId);
                headers.put("loginsession", session.loginSession);

                TrustManager[] CERT_MANAGER = new TrustManager[]{new ValidityTrustManager()};
                status = -1;
                // An unreachable URL leaves status at -1, which the switch maps to the default
                // -3001 branch and this method finally reports as -3007.
                if (NetworkChecker.getInstance().isReachable(url)) {
                    try {
                        URL u = new URL(url);

                        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
                        // Connect and read each time out after 30 seconds; a timeout lands in the
                        // catch below.
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        String protocol = u.getProtocol().toLowerCase();
                        if ("https".equals(protocol)) {
                            SSLContext sslContext = SSLContext.getInstance("TLS");
                            sslContext.init(null, CERT_MANAGER, new SecureRandom());
                            ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                            ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                        }

                        // The headers are applied after ConnectionConfigurer runs, so for any key
                        // both set, these values replace the earlier ones.
                        ConnectionConfigurer.configure(conn);

                        for (String key : headers.keySet()) {
                            conn.setRequestProperty(key, headers.get(key));
                        }

                        // getResponseCode sends the request. Any code other than 200 is kept as
                        // status for the switch, so 414 to 418 get their own messages.
                        int responseCode = conn.getResponseCode();

                        if (responseCode == 200) {
                            //获取http响应结果
                            InputStream is = conn.getInputStream();

                            // Parent directories are created as needed, and the old file is
                            // replaced by a new empty one before streaming starts.
                            File tmpFile = new File(filePath);
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }

                            if (!tmpFile.getParentFile().exists()) {
                                tmpFile.getParentFile().mkdirs();
                            }

                            tmpFile.createNewFile();

                            FileOutputStream out = new FileOutputStream(tmpFile);
                            byte[] buffer = new byte[4096];
                            int count;
                            // Copies in 4096-byte chunks until read returns -1 at end of stream.
                            while ((count = is.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                            }
                            is.close();
                            out.close();
                            status = 200;
                        } else {
                            status = responseCode;
                        }
                    } catch (Exception e) {
                        e.toString();
                        // Removing the file on any failure keeps a partial download from passing
                        // the exists() check on the next call.
                        new File(filePath).delete();
                    }
                }

                // Turns the HTTP code, or -1 from an unreachable host or exception, into result
                // codes; only 200 leads to a zero code, and only if unzipping also succeeds.
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                        try {
                            downloadScriptResult.a = 0;
                            downloadScriptResult.b = 0;
                            downloadScriptResult.c = "success";
                            if (mkey != null) {
                                // With an mkey, the downloaded file is unzipped using that key; an
                                // unzip exception becomes -3112.
                                filePath = SessionConfig.unzipScript(filePath, mkey);
                            }
                            downloadScriptResult.d = filePath;
                        } catch (Exception e) {
                            e.toString();
                            downloadScriptResult.a = -3112;
                            downloadScriptResult.b = -3112;
                            downloadScriptResult.c = "unzip error";
                        }
                        break;
                    case 414:
                        downloadScriptResult.a = -3106;
                        downloadScriptResult.b = -3106;
                        downloadScriptResult.c = "found resource error";
                        break;
                    case 415:
                        downloadScriptResult.a = -3002;
                        downloadScriptResult.b = -3002;
                        downloadScriptResult.c = "param fomat error";
                        break;
                    case 416:
                        downloadScriptResult.a = -3108;
                        downloadScriptResult.b = -3108;
                        downloadScriptResult.c = "leak necessary param";
                        break;
                    case 417:
                        downloadScriptResult.a = -3109;
                        downloadScriptResult.b = -3109;
                        downloadScriptResult.c = "token out of date";
                        break;
                    case 418:
                        downloadScriptResult.a = -3110;
                        downloadScriptResult.b = -3110;
                        downloadScriptResult.c = "wrong method";
                        break;
                    default:
                        downloadScriptResult.a = -3001;
                        downloadScriptResult.b = -3001;
                        downloadScriptResult.c = "unknown error";
                        break;

                }
                // a successful download reports 0
                status = downloadScriptResult.a == 0 ? 200 : downloadScriptResult.a;
            }
            // Every download or unzip failure, whatever its detailed code, reaches the caller as
            // -3007.
            if (status != 200) {
                return ResponseUtil.fromStatus(-3007);
            }
            JSONObject jsonObject = new JSONObject(dataJson);
            BLStdData data = fromJson(jsonObject);
            // All four AC keys must be present; extra keys are allowed.
            if (!data.b.contains("rm_acpwr") || !data.b.contains("rm_actemperature") ||
                    !data.b.contains("rm_acmode") || !data.b.contains("rm_acwindspeed")) {
                return ResponseUtil.fromStatus(-3002);
            }

            IrdaParams irdaParams = new IrdaParams();
            // Keys and value blocks are paired by index: the i-th key takes the first value of the
            // i-th block. For example, params ["rm_acpwr","rm_acmode",...] with vals
            // [[{"val":1}],[{"val":2}],...] sets power 1 and mode 2. Unrecognised keys are
            // skipped, but their first value must still be an Integer.
            for (int i = 0; i < data.b.size(); i++) {
                // Each key's first value must be an Integer, or the cast throws.
                int val = (Integer) data.c.get(i).get(0).a;
                switch (data.b.get(i)) {
                    case "rm_acpwr": irdaParams.power = val; break;
                    case "rm_actemperature": irdaParams.temperature = val; break;
                    case "rm_acmode": irdaParams.mode = val; break;
                    case "rm_acwindspeed": irdaParams.windSpeed = val; break;
                }
            }

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            String name = AppUtils.fileNameFromUrl(codeUrl);
            filePath = StringUtils.concat(new StringBuilder().append(AppUtils.scriptDir), File.separator, name);
            BLIrdaConLib irdaConLib = new BLIrdaConLib();
            byte[] encode = irdaConLib.irda_low_data_output(filePath, 0, 38, irdaParams);
            // A null result from the encoder is reported as -3002.
            if (encode == null) {
                return ResponseUtil.fromStatus(-3002);
            }

            // The bytes are Base64-encoded and sent as the single "irda" value, in the same
            // control shape that sendCode uses.
            String irdaValue = AppUtils.toBase64(encode);
            BLStdControlParam param = new BLStdControlParam();
            param.a = "set";
            param.b.add("irda");
            BLStdData.Value value = new BLStdData.Value();
            value.a = irdaValue;
            ArrayList<BLStdData.Value> list = new ArrayList<>();
            list.add(value);
            param.c.add(list);
            return ResponseUtil.fromStatus(BroadlinkSdk.controller.sendControl(device.b, null, param).a);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * did, pid, mac and name go into the result in clear form. The remaining device fields are
     * written to a nested JSON object, encrypted with ResponseUtil.key and iv, and Base64-encoded
     * into "cookie". parseDevice reverses this through ResponseUtil.decodeCookie.
     */
    public static JSONObject deviceToJson(BLDNADevice device) throws JSONException {
        JSONObject subDevice = new JSONObject();
        subDevice.put("lock", device.g);
        subDevice.put("type", device.f);
        subDevice.put("password", device.i);
        subDevice.put("id", device.j);
        subDevice.put("key", device.k);
        subDevice.put("extend", device.n);

        JSONObject tmp = new JSONObject();
        tmp.put("did", device.b);
        tmp.put("pid", device.d);
        tmp.put("mac", device.c);
        tmp.put("name", device.e);

        byte[] cipher = AppUtils.encrypt(ResponseUtil.key, ResponseUtil.iv, subDevice.toString());
        String cookie = AppUtils.toBase64(cipher);
        tmp.put("cookie", cookie);
        tmp.toString();
        return tmp;
    }

    /**
     * If the map already holds a device under this did, that instance is returned and the rest of
     * the JSON is ignored. Otherwise a new device is built from the clear fields plus the decoded
     * cookie, and it is not added to the map. A cookie that does not decode to JSON throws a
     * JSONException, which is rethrown unchecked.
     */
    public final BLDNADevice parseDevice(JSONObject subDevice) {
        try {
            String did = subDevice.optString("did");
            BLDNADevice device = devices.get(did);
            if (device != null) {
                return device;
            }
            device = new BLDNADevice();
            device.b = did;
            device.d = subDevice.optString("pid");
            device.c = subDevice.optString("mac");
            device.e = subDevice.optString("name");
            String cookie = subDevice.optString("cookie");
            String temp = ResponseUtil.decodeCookie(cookie);
            JSONObject extra = new JSONObject(temp);
            device.g = extra.optBoolean("lock");
            device.f = extra.optInt("type");
            device.i = extra.optLong("password");
            device.j = extra.optInt("id");
            device.k = extra.optString("key");
            device.n = extra.optString("extend");
            return device;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Replies through the callback with {"list":[...]} of deviceToJson objects, or with -3008
     * while a config run is active. With a "did", only that device is listed, or -3103 is returned
     * if it is unknown. Without one, every known device is listed, or -3103 is returned when the
     * map is empty. A serialisation error gives -3001.
     */
    public final void getDeviceList(JSONObject object, final EasyConfigCallback callback) {
        if (thread != null) {
            if (callback != null) {
                callback.onResult(ResponseUtil.fromStatus(-3008));
            }
            return;
        }
        String did = null;
        if (object != null) {
            // The null fallback means an absent "did" selects the full-list path.
            did = object.optString("did", null);
        }
        // Working on a snapshot keeps the lookup and the listing consistent even if the shared map
        // changes meanwhile.
        HashMap<String, BLDNADevice> tmp = new HashMap<>();
        tmp.putAll(devices);
        try {
            if (did != null) {
                BLDNADevice device = tmp.get(did);
                if (device == null) {
                    callback.onResult(ResponseUtil.fromStatus(-3103));
                    return;
                }
                JSONObject subDevice = deviceToJson(device);
                JSONArray array = new JSONArray();
                array.put(subDevice);
                HashMap<String, Object> map = new HashMap<>();
                map.put("list", array);
                callback.onResult(ResponseUtil.fromResult(0, map));
                return;
            }
        } catch (JSONException e) {
            callback.onResult(ResponseUtil.fromStatus(-3001));
            return;
        }
        if (tmp.isEmpty()) {
            callback.onResult(ResponseUtil.fromStatus(-3103));
            return;
        }
        JSONArray array = new JSONArray();
        try {
            Iterator<Map.Entry<String, BLDNADevice>> iterator = tmp.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BLDNADevice> entry = iterator.next();
                BLDNADevice device = entry.getValue();
                JSONObject subDevice = deviceToJson(device);
                array.put(subDevice);
            }
        } catch (JSONException e) {
            callback.onResult(ResponseUtil.fromStatus(-3001));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("list", array);
        callback.onResult(ResponseUtil.fromResult(0, map));
    }

    /**
     * Validates the request, snapshots the known devices and starts a ConfigThread. Defaults are
     * timeout 10 and version 2, and "pid" is an optional array of product ids that restricts which
     * devices count as results. thread and configuring are set before start(), so a second call
     * made right away already gets -3008.
     */
    public final void startConfig(JSONObject object, final EasyConfigCallback callback) {
        if (thread != null) {
            if (callback != null) {
                callback.onResult(ResponseUtil.fromStatus(-3008));
            }
            return;
        }
        if (object == null) {
            if (callback != null) {
                callback.onResult(ResponseUtil.fromStatus(-3002));
            }
            return;
        }
        String ssid = object.optString("ssid");
        String password = object.optString("password");
        int timeout = object.optInt("timeout", 10);
        int cfgversion = object.optInt("version", 2);

        JSONArray jsonArray = object.optJSONArray("pid");
        List<String> pids = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String pid = jsonArray.optString(i);
                pids.add(pid);
            }
        }
        // timeout must be above 10, so relying on the default of 10 is always rejected; for
        // example, 60 passes and gives the device-config call 50 seconds.
        if (ssid == null || timeout <= 10) {
            if (callback != null) {
                callback.onResult(ResponseUtil.fromStatus(-3002));
            }
            return;
        }
        ConfigParams configParams = new ConfigParams();
        configParams.ssid = ssid;
        configParams.password = password;
        configParams.version = cfgversion;
        // The snapshot lets ConfigThread tell devices that appear during configuration apart from
        // those known before it started.
        HashMap<String, BLDNADevice> tmp = new HashMap<>();
        tmp.putAll(devices);
        configuring = true;
        thread = new ConfigThread(tmp, configParams, timeout, pids, callback);
        thread.start();
    }

    /**
     * The cast to the erased type parameter lets a checked exception be thrown without a throws
     * clause. The RuntimeException return type only lets callers write "throw sneakyThrow(e)"; the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs one configuration. It sends the Wi-Fi settings through networkManager.api.deviceConfig,
     * then polls the shared device map every 3 seconds for a matching device until the timeout
     * passes. If none matches, it falls back to any device whose h flag is set. It reports the
     * result through the callback and then clears the controller's busy state.
     */
    public final class ConfigThread extends Thread {

        /**
         * Snapshot of the devices known before the run, separate from the controller's live map,
         * which this class reaches through EasyConfigController.this.
         */
        public HashMap<String, BLDNADevice> devices;

        public int timeout;

        public ConfigParams config;

        public List<String> pids;

        public EasyConfigCallback callback;

        /**
         * Set when run begins, so the blocking deviceConfig call also counts against the overall
         * timeout.
         */
        public long startTime;

        public ConfigThread(HashMap<String, BLDNADevice> devices, ConfigParams config, int timeout,
                            List<String> pids, EasyConfigCallback callback) {
            this.devices = devices;
            this.config = config;
            this.timeout = timeout;
            this.pids = pids;
            this.callback = callback;
        }

        @Override
        public final void run() {
            super.run();
            startTime = System.currentTimeMillis();
            ConfigParams config = this.config;
            // Leaves 10 seconds of the total timeout for discovery; for example, 60 gives 50 to
            // deviceConfig. The network manager's default is used only if the result is negative.
            int configTimeout = timeout - 10;
            NetworkManager networkManager = SdkContext.networkManager;
            BLDeviceConfigResult configResult;
            // Without a network manager, configResult stays null, so no did or address is known,
            // but the polling loop below still runs.
            if (networkManager == null) {
                configResult = null;
            } else {
                int defaultTimeout = networkManager.defaultTimeout;
                if (configTimeout < 0) {
                    configTimeout = defaultTimeout;
                }
                JSONObject request = new JSONObject();
                configResult = new BLDeviceConfigResult();
                try {
                    request.put("ssid", config.ssid);
                    request.put("password", config.password);
                    request.put("gatewayaddr", null);
                    request.put("cfgversion", config.version);
                    request.put("timeout", configTimeout);
                    String response = networkManager.api.deviceConfig(request.toString());
                    JSONObject responseObj = new JSONObject(response);
                    // status is stored in both a and b; devaddr, mac and did are read only when
                    // a() returns true.
                    configResult.b = configResult.a = responseObj.optInt("status");
                    configResult.c = responseObj.optString("msg", null);
                    if (configResult.a()) {
                        configResult.d = responseObj.optString("devaddr", null);
                        configResult.e = responseObj.optString("mac", null);
                        configResult.f = responseObj.optString("did", null);
                    }
                } catch (JSONException e) {
                    e.toString();
                    configResult.a = -3001;
                    configResult.b = -3001;
                    configResult.c = e.toString();
                }
            }
            // f and d carry the configured device's did and address from the response, or null
            // when none were read.
            String ownerDid = configResult == null ? null : configResult.f;
            String ownerAddr = configResult == null ? null : configResult.d;
            BLDNADevice ownerDevice = null;
            // timeout is in seconds, so 60 allows about 20 polls of 3 seconds each. The sleep
            // comes first, so the first check happens 3 seconds in.
            while (System.currentTimeMillis() - startTime <= timeout * 1000 && configuring) {
                SystemClock.sleep(3000);
                Iterator<Map.Entry<String, BLDNADevice>> iterator = EasyConfigController.this.devices.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, BLDNADevice> entry = iterator.next();
                    BLDNADevice device = entry.getValue();
                    String did = device.b;
                    // A device is taken at once when its pid is allowed (pids empty or pid listed)
                    // and it either equals ownerDid or, with no ownerDid, is missing from the
                    // snapshot. For example, with no did reply and no pids, any device that newly
                    // appears is taken. Any other device goes through the address test below.
                    if ((ownerDid != null || this.devices.containsKey(did)) &&
                            (ownerDid == null || !device.b.equals(ownerDid))
                            || (pids.isEmpty() || !pids.contains(device.d)) && !pids.isEmpty()) {
                        // The address test needs both p and ownerAddr. Text from the last '@'
                        // onward is dropped, so "abc@1" compares as "abc"; the device must then
                        // equal ownerAddr and still pass the pid filter.
                        String tmp = device.p;
                        if (tmp == null || ownerAddr == null) {
                            continue;
                        }
                        int index = tmp.lastIndexOf("@");
                        if (index != -1) {
                            tmp = tmp.substring(0, index);
                        }
                        if (!tmp.equals(ownerAddr) || !pids.contains(device.d) && !pids.isEmpty()) {
                            continue;
                        }
                    }
                    // The first accepted device ends the scan, and the outer loop then stops and
                    // clears configuring.
                    ownerDevice = device;
                    break;
                }
                if (ownerDevice != null) {
                    configuring = false;
                    break;
                }
            }
            // Fallback after the time runs out: the first device whose h is true, limited to
            // listed pids when any were given. ConcurrentHashMap defines no iteration order, so
            // with several candidates the choice is arbitrary.
            if (ownerDevice == null) {
                Iterator<Map.Entry<String, BLDNADevice>> iterator = EasyConfigController.this.devices.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, BLDNADevice> entry = iterator.next();
                    BLDNADevice device = entry.getValue();
                    if (pids.isEmpty()) {
                        if (device.h) {
                            ownerDevice = device;
                            break;
                        } else {
                            continue;
                        }
                    }
                    String pid = device.d;
                    if (pid != null && pids.contains(pid)) {
                        if (device.h) {
                            ownerDevice = device;
                            break;
                        }
                    }
                }
            }
            // Success sends {"deviceInfo": deviceToJson(device)}; no match sends -4000, and a
            // serialisation error sends -3001.
            if (callback != null) {
                if (ownerDevice == null) {
                    callback.onResult(ResponseUtil.fromStatus(-4000));
                } else {
                    try {
                        JSONObject subDevice = deviceToJson(ownerDevice);
                        subDevice.toString();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("deviceInfo", subDevice);
                        callback.onResult(ResponseUtil.fromResult(0, map));
                    } catch (Exception e) {
                        callback.onResult(ResponseUtil.fromStatus(-3001));
                    }
                }
            }
            // Cleanup runs even without a callback. When started by startConfig, thread is this
            // same object, so interrupting it only flags the ending thread, and setting it to null
            // lets the next startConfig proceed.
            configuring = false;
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
        }
    }

    /**
     * Requests a list of visible access points through networkManager.api.deviceGetAPList,
     * converts the reply into ApEntry items, and reports {"msg", "APList":[{"ssid","type"}]} with
     * the response status. With no network manager, it reports -3001.
     */
    public final class ApListThread extends Thread {

        public int timeout;

        public EasyConfigCallback callback;

        public ApListThread(int timeout, EasyConfigCallback callback) {
            this.timeout = timeout;
            this.callback = callback;
        }

        @Override
        public final void run() {
            super.run();
            int timeout = this.timeout;
            NetworkManager networkManager = SdkContext.networkManager;
            BLGetAPListResult result = null;
            if (networkManager != null) {
                JSONObject request = new JSONObject();
                try {
                    request.put("timeout", timeout);
                    // The request asks for a single send and uses the constructor's timeout.
                    request.put("sendcount", 1);
                } catch (Exception e) {
                    //ignore
                }
                String response = networkManager.api.deviceGetAPList(request.toString());
                result = new BLGetAPListResult();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // status is stored in both a and b; the "list" array is read only when a()
                    // returns true.
                    result.b = result.a = responseObj.optInt("status");
                    result.c = responseObj.optString("msg", null);
                    if (result.a()) {
                        JSONArray apArray = responseObj.optJSONArray("list");
                        if (apArray != null && apArray.length() > 0) {
                            for (int i = 0; i < apArray.length(); i++) {
                                JSONObject item = apArray.getJSONObject(i);
                                ApEntry apEntry = new ApEntry();
                                apEntry.ssid = item.optString("ssid");
                                item.optInt("rssi");
                                apEntry.type = item.optInt("type");
                                result.d.add(apEntry);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.toString();
                    // A reply that fails to parse keeps the exception text as the message and
                    // status -3001.
                    result.a = -3001;
                    result.b = -3001;
                    result.c = e.toString();
                }
            }
            if (result == null) {
                if (callback != null) {
                    callback.onResult(ResponseUtil.fromStatus(-3001));
                }
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", result.c);
            // When a() is false, the callback gets the raw status with only "msg" in the map.
            if (!result.a()) {
                if (callback != null) {
                    callback.onResult(ResponseUtil.fromResult(result.a, map));
                }
                return;
            }
            List<ApEntry> list = result.d;
            // An empty or missing list leaves "APList" out of the map, while "msg" is still sent.
            if (list != null && !list.isEmpty()) {
                try {
                    JSONArray array = new JSONArray();
                    for (ApEntry entry : list) {
                        String ssid = entry.ssid;
                        int type = entry.type;
                        JSONObject tmp = new JSONObject();
                        tmp.put("ssid", ssid);
                        tmp.put("type", type);
                        array.put(tmp);
                    }
                    map.put("APList", array);
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onResult(ResponseUtil.fromStatus(-3001));
                    }
                }
            }
            if (callback != null) {
                // The status is passed through from the reply rather than forced to 0.
                callback.onResult(ResponseUtil.fromResult(result.a, map));
            }
        }
    }
}
