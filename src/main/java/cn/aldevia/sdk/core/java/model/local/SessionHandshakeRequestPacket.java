/*
 * Session handshake request: msgId, pairingId, timestamp and length-prefixed auth data, followed
 * by a list of TopicRangeFrame entries. The list has no count or length prefix in this class.
 * ModelActionManager sizes it in getPayloadLength, writes it in packet and builds it back in
 * parse. The setters chain, and setAuthData keeps authDataLen equal to the array length.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Description：SESS_HAS_REQ
 */
public class SessionHandshakeRequestPacket extends TLVHeaderNewPacket {
    public short msgId;
    public short pairingId;
    public int timestamp;
    public short authDataLen;
    public byte[] authData;
    public List<TopicRangeFrame> topicRangeFrames;

    @Override
    public short initPacketType() {
        return 8;
    }

    @Override
    public int getPayloadLength() {
        // A 32-byte authData gives 2 + 2 + 4 + 2 + 32 = 42, plus whatever ModelActionManager
        // reports for the frames.
        return 2 //msgId
                + 2 //pairingId
                + 4 //timestamp
                + 2 + authDataLen //authData
                + ModelActionManager.getPacketListLength(topicRangeFrames); //topicRangeFrames;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .putShort(pairingId)
                .putInt(timestamp);
        buffer.putShort(authDataLen);
        ByteUtil.putBytes(buffer, authData);
        // The frames are the last field, and parse reads them from the position right after
        // authData.
        ModelActionManager.packetModel2Buffer(buffer, topicRangeFrames);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.msgId = buffer.getShort();
        this.pairingId = buffer.getShort();
        this.timestamp = buffer.getInt();
        this.authDataLen = buffer.getShort();
        this.authData = ByteUtil.getBytes(buffer, authDataLen);
        this.topicRangeFrames = ModelActionManager.parseBuffer2List(TopicRangeFrame.class, buffer);
    }

    public SessionHandshakeRequestPacket setAuthData(byte[] authData) {
        this.authData = authData;
        authDataLen = ByteUtil.getBytesLengthForShort(authData);
        return this;
    }

    public SessionHandshakeRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public SessionHandshakeRequestPacket setPairingId(short pairingId) {
        this.pairingId = pairingId;
        return this;
    }

    public SessionHandshakeRequestPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * The list is stored as given; its contents are only counted and written when getPayloadLength
     * or packet runs.
     */
    public SessionHandshakeRequestPacket setTopicRangeFrames(List<TopicRangeFrame> topicRangeFrames) {
        this.topicRangeFrames = topicRangeFrames;
        return this;
    }
}
