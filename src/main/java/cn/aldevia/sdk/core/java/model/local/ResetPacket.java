/*
 * Device reset frame with type code 10 and an empty body, so only the inherited part is sent.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

/**
 * Description：重置配置帧 DEV_RESET
 */
public class ResetPacket extends TLVHeaderNewPacket {
    @Override
    public short initPacketType() {
        return 10;
    }

    @Override
    public int getPayloadLength() {
        return 0;
    }
}
