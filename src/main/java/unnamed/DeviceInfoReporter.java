/*
 * Builds a device record (device id, MAC address, a caller-supplied mid and a timestamp) and
 * persists it to up to three storage providers keyed 1, 2 and 4. report first reads an existing
 * record back through loadStoredInfo, refreshes the device id and MAC address when permitted,
 * stamps the current time, and then writes the record's string form to every available provider
 * after passing it through CrashReportHolder.encrypt and Base64. loadStoredInfo reads the
 * providers in the order 1, 2, 4 and returns the first decoded record whose mid passes
 * CrashReportHolder.isValid; if none does, it returns an empty DeviceInfo5.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoReporter {
    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so separately
     * built instances can still exist.
     */
    public static DeviceInfoReporter instance;
    public Context context = null;
    /**
     * Provider keys 1, 2 and 4 must match the id list in loadStoredInfo, which looks providers up
     * by exactly those keys.
     */
    public Map<Integer, PreferenceStorage> providers = null;


    /**
     * Synchronized so concurrent first calls create only one instance; once it exists, the context
     * argument of later calls is ignored.
     */
    public static synchronized DeviceInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoReporter(context);
        }
        return instance;
    }

    public DeviceInfoReporter(Context context) {
        // Only the application context is kept on the long-lived singleton; the providers below
        // receive the context exactly as it was passed.
        this.context = context.getApplicationContext();
        providers = new HashMap<>(3);
        providers.put(1, new WifiInfoSource(context));
        providers.put(2, new TelephonyInfoSource(context));
        providers.put(4, new PreferenceStringStorage(context));

    }


    /**
     * The stored mid is always replaced by policyCacheKey before the record is saved again.
     */
    public final void report(String policyCacheKey) {
        DeviceInfo5 deviceInfo = this.loadStoredInfo();
        deviceInfo.mid = policyCacheKey;
        // The device id is re-read only when CrashReportHolder.isEmpty returns false for the
        // loaded value.
        if (!CrashReportHolder.isEmpty(deviceInfo.deviceId)) {
            String deviceId;
            try {
                // The permission is checked before getDeviceId is called; a missing permission, a
                // null result or any Throwable all yield an empty string.
                if (CrashReportHolder.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                    if (deviceId == null) {
                        deviceId = "";
                    }
                } else {
                    deviceId = "";
                }
            } catch (Throwable e) {
                deviceId = "";
            }
            deviceInfo.deviceId = deviceId;
        }
        if (!CrashReportHolder.isEmpty(deviceInfo.macAddress)) {
            String macAddress;
            // As with the device id, a missing permission, a null WifiManager or an exception all
            // store an empty MAC address.
            if (CrashReportHolder.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                    if (wifiManager != null) {
                        macAddress = wifiManager.getConnectionInfo().getMacAddress();
                    } else {
                        macAddress = "";
                    }
                } catch (Exception e) {
                    String error = "get wifi address error" + e;
                    macAddress = "";
                }
            } else {
                macAddress = "";
            }
            deviceInfo.macAddress = macAddress;
        }
        deviceInfo.timestamp = System.currentTimeMillis();
        for (Map.Entry<Integer, PreferenceStorage> stringStorage : this.providers.entrySet()) {
            PreferenceStorage stringStorage1 = stringStorage.getValue();
            String encodedValue = null;
            // Serialised inside the loop, so it is computed again for each provider, and every
            // provider receives the same text.
            String encodeDeviceInfo = deviceInfo.toString();
            if (stringStorage1.isAvailable()) {
                // 加密并Base64编码后写入，失败时写入原文
                if (encodeDeviceInfo != null) {
                    try {
                        byte[] bs = Base64.encode(CrashReportHolder.encrypt(encodeDeviceInfo.getBytes("UTF-8")), 0);
                        // Base64 flag 0 inserts line breaks into long output, so whitespace is
                        // stripped to keep the stored value on a single line.
                        encodedValue = new String(bs, "UTF-8").trim().replace("\t", "").replace("\n", "").replace("\r", "");
                    } catch (Throwable e) {
                        encodedValue = encodeDeviceInfo;
                    }
                }
                // If toString returned null, encodedValue is still null at this point and null is
                // what gets saved.
                stringStorage1.saveValue(encodedValue);
            }
        }

    }

    public final DeviceInfo5 loadStoredInfo() {
        // This order makes provider 1 the preferred source, with 2 and then 4 as fallbacks.
        ArrayList<Integer> IdList = new ArrayList<>(Arrays.asList(1, 2, 4));
        DeviceInfo5 deviceInfo5;
        if (IdList.size() >= 0) {
            for (int i = 0; i < IdList.size(); i++) {
                PreferenceStorage stringStorage = this.providers.get(IdList.get(i));
                if (stringStorage == null) {
                    continue;
                }
                deviceInfo5 = null;
                String infoJson = null;
                if (stringStorage.isAvailable()) {
                    // If the provider is unavailable, infoJson stays null and this provider is
                    // skipped.
                    infoJson = CrashReportHolder.decrypt(stringStorage.getValue());
                }
                String ui = "";
                String mc = "";
                String mid = "";
                long ts = 0L;
                if (infoJson != null) {
                    deviceInfo5 = new DeviceInfo5();
                    // The JSON is parsed only when CrashReportHolder.isEmpty(infoJson) returns
                    // true; otherwise the record keeps its default fields.
                    if (CrashReportHolder.isEmpty(infoJson)) {
                        try {
                            // The keys ui, mc, mid and ts fill deviceId, macAddress, mid and
                            // timestamp. A missing or null key leaves that field at its default,
                            // and a JSONException keeps whatever was read before it.
                            JSONObject jsonObject = new JSONObject(infoJson);
                            if (!jsonObject.isNull("ui")) {
                                ui = jsonObject.getString("ui");
                                deviceInfo5.deviceId = ui;
                            }
                            if (!jsonObject.isNull("mc")) {
                                mc = jsonObject.getString("mc");
                                deviceInfo5.macAddress = mc;
                            }
                            if (!jsonObject.isNull("mid")) {
                                mid = jsonObject.getString("mid");
                                deviceInfo5.mid = mid;
                            }
                            if (!jsonObject.isNull("ts")) {
                                ts = jsonObject.getLong("ts");
                                deviceInfo5.timestamp = ts;
                            }
                        } catch (JSONException jsonException) {
                        }
                    }
                }
                // A record is returned only if its mid passes isValid; otherwise the next provider
                // is tried.
                if (deviceInfo5 == null || !CrashReportHolder.isValid(deviceInfo5.mid)) {
                    continue;
                }
                return deviceInfo5;
            }
        }
        // Reached when no provider holds a usable record.
        return new DeviceInfo5();
    }
}
