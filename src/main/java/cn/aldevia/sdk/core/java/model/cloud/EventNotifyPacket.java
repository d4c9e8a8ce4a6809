/*
 * Event notification packet of type 0x0D. After the TLV header come a 1-byte source type, a 4-byte
 * source id, a 2-byte message type, a 1-byte flag field and the message bytes. getSource and
 * matchSource expose the source type for checks against the FROM_TYPE constants, and the top bit
 * of the flags marks text content.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

import unnamed.StringUtils;

public class EventNotifyPacket extends TLVHeaderNewPacket {
    /**
     * 从服务器来
     */
    public static final int FROM_TYPE_FROM_SERVER = 1;

    /**
     * 从设备来
     */
    public static final int FROM_TYPE_FROM_DEVICE = 2;

    /**
     * 从其它App来
     */
    public static final int FROM_TYPE_FROM_APP = 3;

    /**
     * 消息内容为二进制
     */
    public static final int DATA_TYPE_BINARY = 0;

    /**
     * 消息内容为文本
     */
    public static final int DATA_TYPE_STRING = 1;

    public byte fromType;
    public int fromId;
    public short msgType;
    public byte notifyFlags;
    public byte[] payload;

    @Override
    public short initPacketType() {
        return 0x0D;
    }

    @Override
    public int getPayloadLength() {
        // The fixed fields take 8 bytes, so a 12-byte payload gives 20.
        return 1 + 4 + 2 + 1 + ByteUtil.getBytesLength(payload);
    }

    public boolean isString() {
        // Masking to 0xFF before the unsigned shift leaves only bit 7; flags 0x81 gives 129 >>> 7
        // = 1, so true, while 0x7F gives 0.
        return (notifyFlags & 0xFF) >>> 7 == 1;
    }

    /**
     * 获取事件消息的来源类型
     * {@link EventNotifyPacket#FROM_TYPE_FROM_SERVER, #FROM_TYPE_FROM_DEVICE, #FROM_TYPE_FROM_APP}
     */
    public int getSource() {
        // fromType is a signed byte widened to int, so stored values 1 to 3 compare equal to the
        // FROM_TYPE constants.
        return fromType;
    }

    public boolean matchSource(int id) {
        return fromType == id;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.put(fromType).putInt(fromId).putShort(msgType).put(notifyFlags);
        ByteUtil.putBytes(pktBuf, payload);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        fromType = pktBuf.get();
        fromId = pktBuf.getInt();
        msgType = pktBuf.getShort();
        notifyFlags = pktBuf.get();
        // The message size is packetLen minus what getPayloadLength returns at this point: the 8
        // fixed bytes plus the length of whatever payload currently holds.
        payload = ByteUtil.getBytes(pktBuf, packetLen - getPayloadLength());
    }

    @Override
    public String toString() {
        return StringUtils.builder("EventNotifyPacket{")
                .append("fromType=").append(fromType)
                .append(", fromId=").append(fromId)
                .append(", msgType=").append(msgType)
                .append(", notifyFlags=").append(notifyFlags)
                .append(", payload=").append(ByteUtil.bytesToHex(payload))
                .append('}')
                .toString();
    }
}
