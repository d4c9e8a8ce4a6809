package cn.aldevia.sdk.v5.model;

import java.util.Arrays;

/**
 * A notification pushed by the cloud, as handed to XLinkCloudListener. The payload starts with a
 * 2-byte length followed by that many bytes of JSON; EventNotifyHelper parses it by messageType.
 */
public class EventNotify {
    public short messageType;
    /**
     * A JSON length of 5, for example, gives a 7-byte payload: 2 length bytes, then 5 bytes of
     * JSON.
     */
    public byte[] payload;
    public byte fromType;
    public int fromId;
    public byte notifyFlags;

    @Override
    public String toString() {
        // Arrays.toString prints the payload as signed byte values.
        return "EventNotify{messageType=" + messageType + ", fromType=" + fromType + ", fromId=" + fromId
                + ", notifyFlags=" + notifyFlags + ", payload=" + Arrays.toString(payload) + '}';
    }
}
