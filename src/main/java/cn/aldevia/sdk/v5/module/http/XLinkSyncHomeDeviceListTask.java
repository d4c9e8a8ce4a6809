/*
 * Fetches a home's device list from the cloud, restores a pairing session for each device, then
 * connects the devices and returns them as the task result. execute checks userId, falling back to
 * the logged-in uid, and checks homeId before fetchHomeDevices starts the request chain. A
 * non-empty list goes to fetchSubscribedPairing, which builds sessions from the user's
 * subscription info and drops each matched device from a mac-to-id map. Devices still in that map
 * are retried from the user's ext_data in fetchUserProperties and parsePairingProperties. The
 * later requests fall back to connectDevices when they fail, so only validation or the
 * home-devices request can fail the task.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.restful.api.app.HomeApi;
import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.common.http.SimpleHttpCallback;
import cn.aldevia.sdk.common.json.JSONException;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.PairingReadable;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.manager.XLinkDataPointManager;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.util.DeviceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 同步家庭设备列表
 */
public class XLinkSyncHomeDeviceListTask extends XLinkTask<List<XDevice>> {
    public static final String TAG = "XLinkSyncHomeDeviceListTask";
    /**
     * Home whose devices are fetched; it must be non-empty or execute fails with 400602.
     */
    public String homeId;
    public boolean connectLocal;
    /**
     * Zero or negative means unset; execute replaces it with the logged-in user's uid.
     */
    public int userId;

    private XLinkSyncHomeDeviceListTask(Builder builder) {
        super(builder);
        userId = Builder.userIdOf(builder);
        homeId = Builder.homeIdOf(builder);
        connectLocal = Builder.connectLocalOf(builder);
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void execute() {
        // A value of 0 or below counts as unset and is replaced by the current uid; if that is
        // also 0 or below, the task fails with 400602.
        if (userId <= 0) {
            userId = XLinkUserManager.getInstance().getUid();
        }
        if (userId <= 0) {
            setError(new XLinkCoreException("invalid userId:" + userId, 400602));
            return;
        }
        if (StringUtil.isEmpty(homeId)) {
            setError(new XLinkCoreException("invalid homeId:" + homeId, 400602));
            return;
        }
        fetchHomeDevices();
    }

    private void fetchHomeDevices() {
        // Asynchronous: execute returns before any result, which is set later from one of these
        // callbacks or from connectDevices.
        XLinkHttpProxy.getInstance().getHomeDevices(homeId).enqueue(new SimpleHttpCallback<HomeApi.HomeDevicesResponse>() {
            @Override
            public void onCancel(HttpRunnable<HomeApi.HomeDevicesResponse> runnable) {
                // Cancelling the HTTP request cancels the whole task.
                XLinkSyncHomeDeviceListTask.this.cancel();
            }

            @Override
            public void onSuccess(HomeApi.HomeDevicesResponse response) {
                // A null response or an empty list gives an empty result, with no connection
                // attempt and no online-state refresh.
                if (response != null && response.list.size() > 0) {
                    fetchSubscribedPairing(response.list);
                } else {
                    setResult(Collections.<XDevice>emptyList());
                }
            }

            @Override
            public void onError(int code, Throwable ex) {
                setError(XLinkErrorCodeHelper.wrapXLinkCoreException(ex));
            }
        });
    }

    /**
     * 拉取已经订阅的设备列表信息，包含配对信息，在加载设备的时候需要用到
     *
     * @param deviceList 可以订阅列表
     */
    private void fetchSubscribedPairing(final List<HomeApi.HomeDevicesResponse.Device> deviceList) {
        // Maps mac to device id; entries are removed as pairing is found, and whatever is left
        // goes to the ext_data fallback. A repeated mac keeps the id of the later device.
        final Map<String, Integer> supportSubMap = new HashMap<>();
        // Ids are in the same order as deviceList and form the body of the subscription-info
        // query.
        int[] subscribedList = new int[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            HomeApi.HomeDevicesResponse.Device device = deviceList.get(i);
            subscribedList[i] = device.id;
            supportSubMap.put(device.mac, device.id);
        }
        XLog.d(TAG, "start getting subscribed devices pair info");
        XLinkHttpProxy.getInstance().getDeviceSubscribedInfoList(userId, subscribedList).enqueue(new SimpleHttpCallback<DeviceApi.ListResponse<DeviceApi.DeviceInfo>>() {
            @Override
            public void onSuccess(DeviceApi.ListResponse<DeviceApi.DeviceInfo> infoListResponse) {
                XLog.d(TAG, "get user subscribed info success");
                // Entries are matched by comparing deviceInfo.deviceId with the home device id as
                // a string, so id 1024 matches "1024".
                if (infoListResponse.list != null && infoListResponse.list.size() > 0) {
                    for (DeviceApi.DeviceInfo deviceInfo : infoListResponse.list) {
                        for (HomeApi.HomeDevicesResponse.Device resDevice : deviceList) {
                            if (StringUtil.equals(deviceInfo.deviceId, String.valueOf(resDevice.id))) {
                                DeviceApi.SubscribedInfo subscribedInfo = deviceInfo.info;
                                // A device without pairing info stays in supportSubMap, so it is
                                // tried again from ext_data.
                                if (subscribedInfo == null || subscribedInfo.pairing == null) {
                                    continue;
                                }
                                DeviceApi.PairingInfo pairingInfo = subscribedInfo.pairing;
                                try {
                                    // The id string is parsed as an int and passed to
                                    // intSubLastShort; a bad id or hex key throws, which is caught
                                    // and logged below.
                                    short pairingId = ByteUtil.intSubLastShort(Integer.valueOf(pairingInfo.id));
                                    byte[] key = ByteUtil.hexToBytes(pairingInfo.key);
                                    XLog.d(TAG, "generate pairing info for " + resDevice.mac);
                                    XLinkCoreDeviceManager.getInstance().generatePairingSessionForCloud(resDevice.mac, pairingId, key);
                                } catch (Exception e) {
                                    XLog.e(TAG, null, "parse pairing info fail id=", pairingInfo.id, " with ex=", e.getMessage());
                                }
                                // The device is removed even when parsing failed, so a malformed
                                // pairing record is not retried from ext_data.
                                supportSubMap.remove(resDevice.mac);
                                break;
                            }
                        }
                    }
                }
                if (supportSubMap.size() > 0) {
                    // 云端没有订阅关系的设备，拉取用户的ext_data更新对应配对信息
                    fetchUserProperties(deviceList, supportSubMap, getUserId());
                } else {
                    connectDevices(deviceList);
                }
            }

            @Override
            public void onError(int code, Throwable ex) {
                XLog.d(TAG, "get user subscribed info failure:" + ex);
                // When this request fails, the ext_data fallback is skipped and the devices are
                // connected right away.
                connectDevices(deviceList);
            }
        });
    }

    /**
     * 拉取用户属性信息
     *
     * @param deviceList 可以订阅列表
     * @param supportSub 不能或者未订阅设备列表
     * @param uid        用户id
     */
    private void fetchUserProperties(final List<HomeApi.HomeDevicesResponse.Device> deviceList, final Map<String, Integer> supportSub, int uid) {
        XLog.d(TAG, "get user properties");
        XLinkHttpProxy.getInstance().getUserProperty(uid).enqueue(new SimpleHttpCallback<String>() {
            @Override
            public void onSuccess(String extData) {
                XLog.d(TAG, "get user properties success");
                // The pairing sessions must exist before connectDevices runs, so parsing comes
                // first; the write-backs it starts are not awaited.
                parsePairingProperties(supportSub, extData);
                connectDevices(deviceList);
            }

            @Override
            public void onError(int code, Throwable ex) {
                XLog.d(TAG, "get user properties failure:" + ex);
                connectDevices(deviceList);
            }
        });
    }

    /**
     * 尝试从用户属性的扩展属性里面解析配对信息，并设置到对应设备
     *
     * @param supportSub 不能或者未订阅设备列表
     * @param extData    用户属性的ext_data
     */
    private void parsePairingProperties(Map<String, Integer> supportSub, String extData) {
        XLog.d(TAG, "get user properties, length:" + (extData == null ? 0 : extData.length()));
        try {
            JSONObject jsonObject = new JSONObject(extData);
            // PAIRING_INFO maps each mac to an object whose "first" holds the pairing id and whose
            // "second" holds the hex key.
            if (jsonObject.has("PAIRING_INFO")) {
                JSONObject pairingObject = jsonObject.getJSONObject("PAIRING_INFO");
                Map<Integer, PairingReadable> pairingReadableMap = new HashMap<>(supportSub.size());
                Iterator<String> iterator = pairingObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject pairObject = pairingObject.getJSONObject(key);
                    // Only macs still waiting for pairing are used; any other key falls through to
                    // the "invalid pair info" log.
                    if (supportSub.containsKey(key)) {
                        // A missing "first" becomes "", which makes Integer.valueOf throw, so the
                        // entry is logged as invalid.
                        String id = pairObject.has("first") ? pairObject.getString("first") : "";
                        String pairKey = pairObject.has("second") ? pairObject.getString("second") : "";
                        byte[] keyBytes = ByteUtil.hexToBytes(pairKey);
                        try {
                            short pairingId = ByteUtil.intSubLastShort(Integer.valueOf(id));
                            PairingReadable readable = XLinkCoreDeviceManager.getInstance().generatePairingSessionForCloud(key, pairingId, keyBytes);
                            // Only valid sessions are kept, keyed by the cloud device id taken
                            // from supportSub.
                            if (readable != null && readable.isPairingSessionValid()) {
                                pairingReadableMap.put(supportSub.get(key), readable);
                            }
                            // Skips the invalid-info log; it is reached only when the session was
                            // generated without an exception.
                            continue;
                        } catch (Exception e) {
                            XLog.d(TAG, "can't parse pairingId for generate pairing session");
                        }
                    }
                    XLog.d(TAG, "invalid pair info\n mac = [" + key + "]");
                }
                // Uses the current login uid rather than the task's userId field for the
                // write-back.
                int uid = XLinkUserManager.getInstance().getUid();
                if (pairingReadableMap.size() > 0 && uid > 0) {
                    for (Map.Entry<Integer, PairingReadable> entry : pairingReadableMap.entrySet()) {
                        // Stores the recovered pairing as subscription info. There is no callback,
                        // so failures are not reported.
                        XLinkHttpProxy.getInstance().setDeviceSubscribedInfo(uid, entry.getKey(), entry.getValue())
                                .enqueue(null);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed ext_data is only printed; the caller still goes on to connectDevices.
            e.printStackTrace();
        }
    }

    private List<XDevice> parseDevices(List<HomeApi.HomeDevicesResponse.Device> deviceList) {
        List<XDevice> devices = new ArrayList<>();
        for (HomeApi.HomeDevicesResponse.Device device : deviceList) {
            // Devices that parseHomeDevice cannot convert (null) are left out of the result.
            XDevice xDevice = DeviceHelper.parseHomeDevice(device);
            if (xDevice != null) {
                devices.add(xDevice);
            }
        }
        return devices;
    }

    private void connectDevices(List<HomeApi.HomeDevicesResponse.Device> deviceList) {
        List<XDevice> devices = parseDevices(deviceList);
        // 连接方式取决于是否允许局域网自动连接
        int connectLevel = this.connectLocal ? 3 : 2;
        for (XDevice device : devices) {
            XLinkDeviceManager.getInstance().connectDevice(device, connectLevel);
            // Meta info is requested once per device, so devices of the same product request it
            // again.
            XLinkDataPointManager.getInstance().getDataPointMetaInfo(device.getProductId(), null);
        }
        // The online state is refreshed after all connect calls are issued, and then the parsed
        // list becomes the task result.
        XLinkDeviceManager.getInstance().refreshAllDeviceOnlineState(null);
        setResult(devices);
    }

    /**
     * Returns the userId as resolved in execute, including the uid fallback.
     */
    private int getUserId() {
        return userId;
    }

    /**
     * Collects homeId, userId and connectLocal; the task copies them through the static accessors
     * at construction.
     */
    public static class Builder extends Task.Builder<XLinkSyncHomeDeviceListTask, Builder, List<XDevice>> {

        public String homeId;
        public boolean connectLocal;
        public int userId;

        public Builder() {
            // Default timeout is 30000; connectLocal defaults to the SDK config's local
            // auto-connect flag, or false when there is no config.
            setTimeout(30000);
            connectLocal = XLinkSDK.getConfig() != null && XLinkSDK.getConfig().isEnableLocalNetworkAutoConnection();
        }

        public Builder setHomeId(String homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setConnectLocal(boolean connectLocal) {
            this.connectLocal = connectLocal;
            return this;
        }

        @Override
        public XLinkSyncHomeDeviceListTask build() {
            return new XLinkSyncHomeDeviceListTask(this);
        }

        /**
         * Static readers used by the task's private constructor to copy the builder's values.
         */
        public static String homeIdOf(Builder builder) {
            return builder.homeId;
        }

        public static int userIdOf(Builder builder) {
            return builder.userId;
        }

        public static boolean connectLocalOf(Builder builder) {
            return builder.connectLocal;
        }
    }
}
