/*
 * Routes cloud MQTT messages to a listener by topic prefix. Each prefix has one handler that reads
 * a short message type from the data and checks it against one expected value and a non-null
 * listener. It then parses the bytes with ModelActionManager into a packet model and passes
 * converted results to the listener. Device ids come from the topic through the dispatcher, and an
 * id of -1 skips the handler. Data point payloads are fingerprinted with MD5 and remembered in an
 * expiring map, so a repeat is dropped unless the config asks for every update.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;
import cn.aldevia.sdk.core.java.model.cloud.DeviceStatePacket;
import cn.aldevia.sdk.core.java.model.cloud.EventNotifyPacket;
import cn.aldevia.sdk.core.java.model.cloud.SubCodeStatePacket;
import cn.aldevia.sdk.core.java.model.cloud.SyncCloudPacket;
import cn.aldevia.sdk.core.java.model.cloud.SysEventPacket;
import cn.aldevia.sdk.core.java.model.cloud.TlvProbeCloudResult;
import cn.aldevia.sdk.core.java.mqtt.CloudDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.XLinkCoreDataDispatcher;
import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.core.model.XLinkCoreSysEvent;
import cn.aldevia.sdk.core.model.XLinkDataPoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.Checks;
import unnamed.ExpiryMap;

public class XLinkCoreCloudDataInterceptor implements CloudDataInterceptor {

    public static final String TAG = "XLinkCoreCloudDataInterceptor";
    /** key: id of payload | value: dummy placeholder */
    public Map<String, Boolean> payloadCache;
    /**
     * Every handler returns false when this is null. With no listener, each message is rejected
     * and logged as an error.
     */
    public CoreCloudDataListener listener;

    public XLinkCoreCloudDataInterceptor(CoreCloudDataListener listener) {
        // payload cache built with a duration of 15 seconds
        ExpiryMap.Builder cacheBuilder = new ExpiryMap.Builder<>(null);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        cacheBuilder.duration = 15L;
        Checks.notNull(timeUnit, "timeUnit");
        cacheBuilder.timeUnit = timeUnit;
        // The builder's duration and time unit must be set before this line, because the map is
        // built from the builder as it stands.
        payloadCache = new ExpiryMap<>(cacheBuilder, null);
        this.listener = listener;
    }

    @Override
    public boolean handleDataFromCloudDevice(int sessionId, String topic, byte[] data) {
        int deviceId = -1;
        // Stays false when no prefix matches, when the id is -1, or when the chosen handler
        // rejects the data, and any of these leads to the error log below.
        boolean result = false;
        if (topic.startsWith("$6/")) {
            deviceId = XLinkCoreDataDispatcher.getInstance().extractId(topic);
            if (deviceId != -1) {
                result = handleDataPoints(sessionId, deviceId, data);
            }
        } else if (topic.startsWith("$d/")) {
            deviceId = XLinkCoreDataDispatcher.getInstance().extractId(topic);
            if (deviceId != -1) {
                result = handleEventNotify(sessionId,deviceId,data);
            }
        } else if (topic.startsWith("$a4/")) {
            deviceId = XLinkCoreDataDispatcher.getInstance().extractId(topic);
            if (deviceId != -1) {
                result = handleSubCodeState(topic,deviceId,data);
            }
        } else if (topic.startsWith("$y/")) {
            deviceId = XLinkCoreDataDispatcher.getInstance().extractId(topic);
            if (deviceId != -1) {
                result = handleDeviceState(sessionId,deviceId,data);
            }
        } else if (topic.startsWith("$e")) {
            // The "$e" prefix has no trailing slash, so any topic starting with "$e" lands here,
            // and no device id is extracted.
            result = handleSysEvent(sessionId,data);
        } else if (topic.startsWith("$x/")
                && XLinkCoreSDK.getInstance().getXLinkCoreConfig().isNotifyCloudProbeResult()){
            deviceId = XLinkCoreDataDispatcher.getInstance().extractId(topic);
            if(deviceId != -1){
                result = handleProbeResult(sessionId,deviceId,data);
            }
        }

        if (!result) {
            // This logs for every false result, including a wrong message type, a missing listener
            // or a parse failure, not only a -1 id.
            XLog.e(TAG, (Throwable) null, "invalid device id in topic:", topic);
        }
        return result;
    }

    /**
     * Accepts only type 0x21 (33). Data points are parsed only when the packet's flag carries the
     * cloud template bit. The method returns true even when parsing yields nothing and the
     * listener is not called.
     */
    private boolean handleProbeResult(int sessionId, int deviceId, byte[] data){
        short msgType = ByteUtil.byteToShort(data);
        if(msgType == 0x21 && listener != null){
            TlvProbeCloudResult res = ModelActionManager.parseBytes(TlvProbeCloudResult.class,data);
            List<XLinkDataPoint> dps = null;
            if(res != null){
                if(XLinkDataPoint.hasCloudDpTemplateFlag(res.flag)){
                    dps = XLinkDataPoint.parseDataPoints(res.datapoints, 6);
                }
            }
            if(dps != null && dps.size()>0){
                listener.onHandleDataPointUpdate(deviceId,dps);
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts type 0x22 (34) and turns stateType 1 or 2 into an online or offline event notify,
     * while any other stateType returns false. The notify is built by hand with fromType 10,
     * messageType 5 and flag bit 1.
     */
    private boolean handleDeviceState(int sessionId, int deviceId, byte[] data){
        short msgType = ByteUtil.byteToShort(data);
        if(msgType == 0x22 && listener != null){
            DeviceStatePacket packet = ModelActionManager.parseBytes(DeviceStatePacket.class,data);
            if(packet != null && (packet.stateType == 1 ||
                    packet.stateType == 2)){
                JSONObject object = new JSONObject();
                object.put("device_id",deviceId);
                object.put("type", packet.stateType == 1 ? "online":"offline");
                byte[] payload = StringUtil.getBytes(object.toString());
                XLinkCoreEventNotify notify = new XLinkCoreEventNotify();
                notify.fromId = deviceId;
                notify.fromType = 10;
                // If setBit throws, notifyFlags keeps its default and the notify is still sent.
                try{
                    notify.notifyFlags = ByteUtil.setBit((byte)0,1,
                            true);
                }catch (IndexOutOfBoundsException e){
                    // default not set
                }
                notify.messageType = 5;
                // Prefixes the JSON bytes with a two-byte length. For example, a 30-byte JSON
                // gives a 32-byte array with 30 written at offset 0 and the JSON copied from
                // offset 2.
                byte[] enevtNotifyPayload = new byte[payload.length + 2];
                ByteUtil.shortToByte(enevtNotifyPayload, 0, (short) payload.length);
                System.arraycopy(payload, 0, enevtNotifyPayload, 2, payload.length);
                notify.payload = enevtNotifyPayload;
                listener.onHandleEventNotify(notify);
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts type 14. It returns true even when parsing fails, and in that case the listener gets
     * nothing.
     */
    private boolean handleSysEvent(int sessionId, byte[] data) {
        short msgType = ByteUtil.byteToShort(data);
        if (msgType == 14 && listener != null) {
            SysEventPacket sysEventPacket = ModelActionManager.parseBytes(SysEventPacket.class,data);
            if(sysEventPacket != null){
                XLinkCoreSysEvent coreSysEvent = new XLinkCoreSysEvent();
                coreSysEvent.eventType = sysEventPacket.eventType;
                coreSysEvent.eventPayload = sysEventPacket.eventPayload;
                listener.onHandleSysEvent(coreSysEvent);
                XLog.d(TAG, "handleSysEventFromCloudDevice: " + sysEventPacket.toString());
            }
            return true;
        }
        return false;
    }

    private boolean handleEventNotify(int sessionId, int deviceId, byte[] data) {
        short msgType = ByteUtil.byteToShort(data);
        // Type 13 is accepted even if parsing fails. A null packet or an empty payload sends no
        // notify but still returns true.
        if (msgType == 13 && listener != null) {
            EventNotifyPacket eventNotifyPacket = ModelActionManager.parseBytes(EventNotifyPacket.class,data);
            byte[] payload = eventNotifyPacket != null ? eventNotifyPacket.payload : null;
            if (payload == null || payload.length == 0) {
                // empty is default value
            } else {
                XLinkCoreEventNotify notify = new XLinkCoreEventNotify();
                notify.messageType = eventNotifyPacket.msgType;
                notify.payload = eventNotifyPacket.payload;
                notify.fromId = eventNotifyPacket.fromId;
                notify.fromType = eventNotifyPacket.fromType;
                notify.notifyFlags = eventNotifyPacket.notifyFlags;
                listener.onHandleEventNotify(notify);
            }
            XLog.d(TAG, "handleCloudEventFromCloudDevice: " + eventNotifyPacket);
            return true;
        }
        return false;
    }

    /**
     * Accepts type 6. A payload already in the cache returns false, which makes the caller log its
     * error. If isNotifyAllUpdateEvent is true, the cache is not consulted, but the payload is
     * still stored.
     */
    private boolean handleDataPoints(int sessionId, int deviceId, byte[] data) {
        short msgType = ByteUtil.byteToShort(data);
        if (msgType == 6 && listener != null) {
            SyncCloudPacket packet = ModelActionManager.parseBytes(SyncCloudPacket.class,data);
            if (packet != null && packet.hasDataPoint()) {
                byte[] payload = packet.payload;
                if (!XLinkCoreSDK.getInstance().getXLinkCoreConfig().isNotifyAllUpdateEvent() && isPayloadCached(payload)) {
                    XLog.d(TAG, "cloud listener has cache for datapoints and do nothing");
                    return false;
                }
                // The payload is cached before it is parsed, so a payload that yields no data
                // points is still remembered.
                cachePayload(payload);
                List<XLinkDataPoint> dps = XLinkDataPoint.parseDataPoints(payload, 2);
                if (dps.size() > 0) {
                    listener.onHandleDataPointUpdate(deviceId, dps);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts type 41 and forwards the parsed packet unchanged, with its packetType. This handler
     * receives the topic instead of the session id and passes it on.
     */
    private boolean handleSubCodeState(String topic, int deviceId, byte[] data) {
        short msgType = ByteUtil.byteToShort(data);
        if (msgType == 41 && listener != null) {
            TLVHeaderNewPacket packet = ModelActionManager.parseBytes(SubCodeStatePacket.class, data);
            if (packet != null) {
                listener.onHandleCommonPacket(topic, deviceId, packet.packetType, packet);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the key the same way cachePayload does, so a lookup matches an earlier put for
     * identical bytes.
     */
    private boolean isPayloadCached(byte[] data) {
        String id = getPayloadId(data);
        return payloadCache.containsKey(id);
    }

    private void cachePayload(byte[] data) {
        byte[] digest = ByteUtil.digestMD5(data);
        // A null digest skips storing, so that payload is never reported as cached.
        if (digest != null) {
            String id = StringUtil.getStringEmptyDefault(digest);
            payloadCache.put(id, true);
        } else {
            XLog.d(TAG, "putBytesForCache data is null");
        }
    }

    private String getPayloadId(byte[] data) {
        return StringUtil.getStringEmptyDefault(ByteUtil.digestMD5(data));
    }

}
