/*
 * Holds a six-byte record of flag, id and reason, read and written in that order through a
 * ByteBuffer, with helpers that test the flag bits and the reason.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.ParseAction;

import java.nio.ByteBuffer;

public class KickOffPacket implements ParseAction, PacketAction {
    public static final int FLAG_ID_SOURCE_DEVICE = 1 << 7;
    public static final int FLAG_ID_SOURCE_APP = 1 << 6;

    public static final int REASON_SINGLE_LOGIN = 1 << 0;

    /** 踢下线发起源标示 **/
    public byte flag;
    /** 唯一标识 **/
    public int id;
    /** 踢下线原因，1 单一APP登录 **/
    public byte reason;

    public boolean matchSource(int source) {
        // This is a bit test, so several sources can be set at once: flag 0xC0 matches both
        // FLAG_ID_SOURCE_DEVICE (0x80) and FLAG_ID_SOURCE_APP (0x40).
        return (flag & source) != 0;
    }

    public boolean matchReason(int r) {
        return reason == r;
    }

    @Override
    public void parse(ByteBuffer bb) {
        // Needs six remaining bytes, or BufferUnderflowException is thrown; id is read in the
        // buffer's byte order.
        flag = bb.get();
        id = bb.getInt();
        reason = bb.get();
    }

    @Override
    public int getPayloadLength() {
        return 6; // 1个字节flag加上4个字节id加上1个字节reason
    }

    @Override
    public int getPacketLength() {
        return getPayloadLength();
    }

    @Override
    public void packet(ByteBuffer bb) {
        bb.put(flag);
        bb.putInt(id);
        bb.put(reason);
    }
}
