/*
 * Response to a get request, type 0x0A, carrying a message id and a return code. On success it
 * adds a flag byte that controls whether a name and data-point bytes follow. getPayloadLength,
 * packet and parse all branch on isSuccess, hasName and hasDataPoint, so ret and flag must be set
 * before the packet is sized or written.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class GetResponsePacket extends TLVHeaderNewPacket {
    /**
     * 流水号
     */
    public short msgId;
    /**
     * 返回码，0 为成功，其余为失败
     */
    public byte ret;
    /**
     * 标志位 bit6: 数据包中带了数据点； bit7： 数据包中带了 NAME 字段。
     */
    public byte flag;
    /**
     * 属性名字长度，若无名字，则 NAME_LEN 为 0
     */
    public short nameLen;
    /**
     * flag bit7 确认
     */
    public byte[] name;
    /**
     * 数据点 TLV 列表
     */
    public byte[] payload;

    @Override
    public short initPacketType() {
        return 0x0A;
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean hasName() {
        return (flag & 0xFF & 0x80) != 0;
    }

    public boolean hasDataPoint() {
        return (flag & 0xFF & 0x40) != 0;
    }

    @Override
    public int getPayloadLength() {
        // A failed response has 3 payload bytes. On success with the name flag and nameLen 3, the
        // fixed part is 2 + 1 + 1 + 2 + 3 = 9, before any data-point bytes.
        int len = 2 + 1;
        if (isSuccess()) {
            len += 1;
            if (hasName()) {
                len += 2 + nameLen;
            }
            if (hasDataPoint()) {
                len += ByteUtil.getBytesLength(payload);
            }
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(msgId).put(ret);
        if (isSuccess()) {
            pktBuf.put(flag);
            if(hasName()) {
                pktBuf.putShort(nameLen);
                ByteUtil.putBytes(pktBuf,name);
            }
            ByteUtil.putBytes(pktBuf, payload);
        }
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        msgId = pktBuf.getShort();
        ret = pktBuf.get();
        if (isSuccess()) {
            // flag is read only when ret is 0; on failure it keeps its prior value.
            flag = pktBuf.get();
            if(hasName()) {
                nameLen = pktBuf.getShort();
                name = ByteUtil.getBytes(pktBuf,nameLen);
            }
            if (hasDataPoint()) {
                // The data-point size is what is left of packetLen after subtracting what
                // getPayloadLength reports for the fields read so far.
                payload = ByteUtil.getBytes(pktBuf, packetLen-getPayloadLength());
            }
        }
    }
}
