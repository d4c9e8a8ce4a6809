package cn.aldevia.sdk.v5.module.notify;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * Parses the payload of a cloud EventNotify by its message type. A payload is a 2-byte big-endian
 * length followed by that many bytes of UTF-8 JSON; the JSON keys are the field names below.
 */
public class EventNotifyHelper {

    /**
     * Message type 2: a data point of a device crossed an alert rule.
     */
    public static class DataPointAlertNotify {
        public int index;
        public String msg;
        public String value;
    }

    /**
     * Message type 4: a message the cloud pushes to all users.
     */
    public static class PushMsgNotify {
        public String title;
        public String content;

        @Override
        public String toString() {
            return "PushMsgNotify{title='" + title + "', content='" + content + "'}";
        }
    }

    /**
     * Message type 5: a property of a device changed; type is "online", "offline", "info" or
     * "prop".
     */
    public static class DevicePropChangeNotify {
        public int device_id;
        public String type;
    }

    /**
     * Message type 6: the user's subscription to a device changed; sub is 1 when subscribed and 0
     * when not.
     */
    public static class SubscriptionChangeNotify {
        public int device_id;
        public int sub;
    }

    /**
     * Message type 9: a message of the home module.
     */
    public static class HomeMessageNotify {
    }

    public static DataPointAlertNotify parseDataPointAlertNotify(byte[] payload) {
        return parse(payload, DataPointAlertNotify.class);
    }

    public static PushMsgNotify parsePushMsgNotify(byte[] payload) {
        return parse(payload, PushMsgNotify.class);
    }

    public static DevicePropChangeNotify parseDevicePropChangeNotify(byte[] payload) {
        return parse(payload, DevicePropChangeNotify.class);
    }

    public static SubscriptionChangeNotify parseSubscriptionChangeNotify(byte[] payload) {
        return parse(payload, SubscriptionChangeNotify.class);
    }

    /**
     * Returns null for a payload too short for its length prefix or whose JSON does not parse.
     */
    private static <T> T parse(byte[] payload, Class<T> type) {
        if (payload == null || payload.length < 2) {
            return null;
        }
        // Big-endian length from the first two bytes, masked so a byte at or above 0x80 is not
        // sign-extended; 0x01 0x02 gives 258.
        int length = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
        // A prefix claiming more bytes than follow gives null rather than an exception from new
        // String; bytes past the JSON are ignored.
        if (length > payload.length - 2) {
            return null;
        }
        try {
            // JSON keys missing from the payload leave the field at its Java default, 0 or null.
            return new Gson().fromJson(new String(payload, 2, length, StandardCharsets.UTF_8), type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
