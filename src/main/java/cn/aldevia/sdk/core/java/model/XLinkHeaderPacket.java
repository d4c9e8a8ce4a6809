/*
 * Abstract protocol header written as a tag, a 1-byte version, a 2-byte option length and the
 * option bytes, after which subclasses append their payload. The tag and version start from
 * ProtocolConstant values. getPacketLength adds the subclass payload length to the header's own
 * size.
 */
package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;

import java.nio.ByteBuffer;

/**
 * 设备和平台的协议包头抽象数据模型。
 *
 * <pre>
 * |        Tag          |  Ver  |  Opt Len  |     Option        |
 * |<------- 5B -------->|< 1B ->|<-- 2B --->|<--  Option Len -->|
 * |----------------------------------------------------------------|
 * |                         payload                                |
 * |---------------------------------------------------------------->|
 * </pre>
 *
 */
public abstract class XLinkHeaderPacket implements PacketAction, ParseAction {
    public byte[] xlinkTag = ProtocolConstant.XLINK_HEADER_TAG_BYTES;
    public byte version = (byte) ProtocolConstant.getCurrentXlinkHeaderProtocolVersion();
    public short optionLen;
    public byte[] optionContent;

    public XLinkHeaderPacket() {

    }

    @Override
    public int getPacketLength() {
        // For example, a 5-byte tag, 4 option bytes and a 10-byte payload give 5 + 1 + 2 + 4 + 10
        // = 22.
        return ByteUtil.getBytesLength(xlinkTag) + 1 + 2 + ByteUtil.getBytesLength(optionContent) + getPayloadLength();
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        ByteUtil.putBytes(pktBuf, xlinkTag);
        // Unlike the TLV bases, optionLen is written as stored rather than recomputed, so it must
        // equal the option length; setOptionContent keeps the two in step.
        pktBuf.put(version).putShort(optionLen);
        ByteUtil.putBytes(pktBuf, optionContent);

    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        // The tag is always read as 5 bytes, whatever length xlinkTag had before.
        xlinkTag = ByteUtil.getBytes(pktBuf, 5);
        version = pktBuf.get();
        optionLen = pktBuf.getShort();
        // The option length just read decides how many option bytes are taken.
        optionContent = ByteUtil.getBytes(pktBuf, optionLen);
    }

    public XLinkHeaderPacket setOptionContent(byte[] optContent) {
        optionContent = optContent;
        optionLen = ByteUtil.getBytesLengthForShort(optContent);
        return this;
    }

}
