/*
 * Routes messages from local devices by topic suffix. Data-point sync and device-event payloads
 * are decrypted with the session id taken from the topic, then parsed and passed to the listener,
 * while disconnect messages go straight to the core device manager. Sync payloads can be
 * deduplicated through an MD5-keyed cache whose entries expire, so identical payloads arriving
 * close together reach the listener once. Each handler returns whether the message was recognised,
 * and handleDataFromLocalDevice logs a warning for anything unhandled.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.local.DisconnectPacket;
import cn.aldevia.sdk.core.java.model.local.EventPacket;
import cn.aldevia.sdk.core.java.model.local.SyncPacket;
import cn.aldevia.sdk.core.java.mqtt.LocalDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.XLinkCoreDataDispatcher;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.model.XLinkDeviceEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.Checks;
import unnamed.ExpiryMap;

/**
 * Description: 局域网下数据的接收与处理
 */

public class XLinkCoreLocalDataInterceptor implements LocalDataInterceptor {
    public static final String TAG = "XLinkCoreLocalDataHandler";
    public CoreLocalDataListener listener;
    /**
     * Keys are MD5 digests of sync payloads; only presence matters, and the stored value is always
     * true.
     */
    public Map<String, Boolean> digestCache;

    public XLinkCoreLocalDataInterceptor(CoreLocalDataListener listener) {
        // 摘要缓存，15 秒后过期
        ExpiryMap.Builder builder = new ExpiryMap.Builder<>(null);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.duration = 15L;
        Checks.notNull(unit, "timeUnit");
        builder.timeUnit = unit;
        this.digestCache = new ExpiryMap<>(builder, null);
        this.listener = listener;
    }

    private boolean isCached(byte[] bytes) {
        String key = StringUtil.getStringEmptyDefault(ByteUtil.digestMD5(bytes));
        return digestCache.containsKey(key);
    }

    private void cacheData(byte[] bytes) {
        String key = StringUtil.getStringEmptyDefault(ByteUtil.digestMD5(bytes));
        // A digest that yields an empty key is logged and not stored.
        if (key.length() != 0) {
            digestCache.put(key, true);
        } else {
            XLog.d(TAG, "putBytesForCache data is null");
        }
    }

    public byte[]decrpyData(String cid, byte[] data) {
        return XLinkCoreDataDispatcher.getInstance().decryptLocalData(cid, data);
    }

    @Override
    public boolean handleDataFromLocalDevice(String topic, byte[] data) {
        XLog.d(TAG, null, "handleDataFromLocalDevice receive topic = ", topic, " with data = ", ByteUtil.bytesToHex(data));
        boolean handled = false;
        // Each branch needs a session id from the topic, and without one the message stays
        // unhandled; disconnect payloads are used as received, without decryption.
        if (topic.endsWith("/datapoint/sync")) {
            String cid = XLinkCoreDataDispatcher.getInstance().extractSession(topic);
            if (!StringUtil.isEmpty(cid)) {
                // 解密数据
                data = decrpyData(cid, data);
                handled = handleLocalSyncFromDevice(cid, data);
            }
        } else if (topic.endsWith("/disconnect")) {
            String cid = XLinkCoreDataDispatcher.getInstance().extractSession(topic);
            if (!StringUtil.isEmpty(cid)) {
                handled = handleLocalDisconnectDevice(cid, data);
            }
        } else if (topic.endsWith("/device/event")) {
            String cid = XLinkCoreDataDispatcher.getInstance().extractSession(topic);
            if (!StringUtil.isEmpty(cid)) {
                // 解密数据
                data = decrpyData(cid, data);
                handled = handleLocalDeviceEvent(cid, data);
            }
        }
        // Covers unknown topics, missing session ids and payloads a handler rejected, including
        // repeated sync payloads.
        if (!handled) {
            XLog.w(TAG, null, "invalid topic device session id: ", topic);
        }
        return handled;
    }

    public boolean handleLocalDisconnectDevice(String cid, byte[] data) {
        // The first two bytes are read as a short; only 7 is parsed as a disconnect, and other
        // values return false.
        int packetType = ByteUtil.byteToShort(data);
        if (packetType == 7) {
            DisconnectPacket dp = ModelActionManager.parseBytes(DisconnectPacket.class, data);
            XLog.d(TAG, null, "client request disconnect = ", cid, " for reason = ", dp.reason);
            XLinkCoreDeviceManager.getInstance().disconnectDeviceByClientId(dp.reason, cid);
            return true;
        }
        return false;
    }

    public boolean handleLocalSyncFromDevice(String cid, byte[] data) {
        // Data that is null or does not start with the short 11 is rejected; once accepted, true
        // is returned even if parsing yields no data points.
        if (data != null && ByteUtil.byteToShort(data) == 11) {
            SyncPacket syncPacket = ModelActionManager.parseBytes(SyncPacket.class, data);
            if (syncPacket != null && syncPacket.hasDataPoint()) {
                byte[] payload = syncPacket.payload;
                // Unless the config asks to report every update, a payload seen within the cache
                // window returns false and is not delivered again; a new payload is cached before
                // it is delivered.
                if (!XLinkCoreSDK.getInstance().getXLinkCoreConfig().isNotifyAllUpdateEvent()) {
                    if (isCached(payload)) {
                        return false;
                    }
                    cacheData(payload);
                }
                List<XLinkDataPoint> dpList = XLinkDataPoint.parseDataPoints(payload, 1);
                // An empty parse result or a missing listener drops the update without notice.
                if (dpList.size() != 0 && listener != null) {
                    listener.onHandleDataPointUpdate(cid, dpList);
                }
            }
            return true;
        }
        return false;
    }

    public boolean handleLocalDeviceEvent(String cid, byte[] data) {
        // Accepted only when the leading short is 105; each TLV frame becomes one event carrying
        // its type, length and value, in packet order.
        if (data != null && ByteUtil.byteToShort(data) == 105) {
            EventPacket eventPacket = ModelActionManager.parseBytes(EventPacket.class, data);
            if (eventPacket != null && eventPacket.events != null && listener != null) {
                List<XLinkDeviceEvent> events = new ArrayList<>();
                for (TLVFrameNewPacket event : eventPacket.events) {
                    events.add(new XLinkDeviceEvent(event.packetType, event.packetLen, event.packetValue));
                }
                listener.onHandleDeviceEvent(cid, events);
            }
            return true;
        }
        return false;
    }
}
