/*
 * Sends an encrypted app event to a locally connected device over MQTT. Subclasses supply the
 * event body through createEventFrames. provideRequest wraps those frames with a timestamp in
 * seconds into an event packet, serializes it and addresses it to a topic built from the device's
 * local session id. The session key stored under the same device tag is the encryption key, so a
 * local session must exist for the send to go ahead. No reply topic is given and onResponse
 * ignores data, so when needResponse is set this class never sets a result itself.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.local.EventPacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.List;

public abstract class XLinkLocalSendAppEventTask extends XLinkLocalEncryptMQTTTask<Boolean> {
    public static final String TAG = "XLinkLocalApp2DeviceTask";
    public int messageId = TaskConfig.getInstance().getMessageId();

    public XLinkLocalSendAppEventTask(Builder builder) {
        super(builder);
    }

    /**
     * The key comes from the session stored under this device's tag, the same tag provideRequest
     * uses for the session id, so the key and the topic belong to one session.
     */
    @Override
    public byte[] getEncryptorKey() {
        return CoreDeviceHelper.getSessionKey(getCoreDevice().getDeviceTag());
    }

    @Override
    public void onResponse(byte[] byteData) {
        //not need handler
    }

    @Override
    public void onPublishResult(boolean success, Throwable throwable) {
        // The parent's handling runs first. Only tasks with needResponse false turn the publish
        // outcome into the task result: true on success, or the publish error otherwise.
        super.onPublishResult(success, throwable);
        if (!((Builder) getBuilder()).needResponse) {
            XLog.d(TAG, throwable, "task send request result:" + success);
            if (success) {
                setResult(true);
            } else {
                setError(throwable);
            }
        }
    }

    @Override
    public String responseTopic() {
        // Returning null means no reply topic is given for this event.
        return null;
    }

    @Override
    public XLinkMQTTRepReqTask.Request provideRequest() {
        String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
        // Without a local session there is no topic to address, so the task fails and null is
        // returned instead of a request.
        if (StringUtil.isEmpty(sessionId)) {
            setError(new XLinkCoreException("local session is empty", 400312));
            return null;
        }

        List<TLVFrameNewPacket> eventFrames = createEventFrames();
        // The timestamp is in whole seconds cast to int; e.g. 12345678 ms becomes 12345.
        EventPacket eventPacket = new EventPacket()
                .setTimestamp((int) (System.currentTimeMillis() / 1000))
                .setEventFrame(eventFrames);
        byte[] payload = ModelActionManager.packetModel2Bytes(eventPacket);

        XLinkMQTTRepReqTask.Request request = new XLinkMQTTRepReqTask.Request();
        // Delivery is at least once, and the message is published without the retain flag.
        request.qos = MQTTQoS.AT_LEAST_ONCE;
        request.retain = false;
        request.topic = ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/app/event", sessionId);
        request.payload = payload;
        return request;
    }

    /**
     * Supplies the TLV frames carried in the event packet; each provideRequest call invokes it.
     */
    public abstract List<TLVFrameNewPacket> createEventFrames();

    public static abstract class Builder<T extends XLinkLocalSendAppEventTask, B extends Builder> extends XLinkLocalEncryptMQTTTask.Builder<T, B, Boolean> {
        /**
         * When true, onPublishResult leaves the result unset.
         */
        public boolean needResponse;

        public B setNeedResponse(boolean needResponse) {
            this.needResponse = needResponse;
            return (B) this;
        }
    }
}
