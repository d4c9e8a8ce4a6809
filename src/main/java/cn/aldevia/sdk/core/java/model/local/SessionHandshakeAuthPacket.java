/*
 * Holds the block tied to the session DH data: a timestamp, prime P with a 2-byte length, a
 * one-byte generator G and the app session public key with a 2-byte length. It implements
 * PacketAction and ParseAction directly instead of extending the header class. Because of that,
 * packet and parse touch only these fields, and getPacketLength equals the payload length. The
 * setters fill each length field from its array.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.ParseAction;

import java.nio.ByteBuffer;

/**
 * Description：SESS_AUTH 与DH共享数据相关联的帧
 */
public class SessionHandshakeAuthPacket implements PacketAction, ParseAction {

    public int timestamp;
    public short dhParamPLen;
    public byte[] dhParamP;
    public byte dhParamG;
    public short appSessionPubKeyLen;
    public byte[] appSessionPubKey;

    @Override
    public int getPacketLength() {
        // No header is added here, so the whole length is just the body length.
        return getPayloadLength();
    }

    @Override
    public int getPayloadLength() {

        // With a 128-byte P and a 65-byte key: 4 + 2 + 128 + 1 + 2 + 65 = 202.
        return 4 //timestamp
                + 2 //dhParamPLen
                + dhParamPLen //dhParamP
                + 1 //dhParamG
                + 2 //appSessionPubKeyLen
                + appSessionPubKeyLen; //appSessionPubKey
    }

    @Override
    public void packet(ByteBuffer buffer) {
        // There is no super call, so the fields go straight into the buffer at its current
        // position.
        buffer.putInt(timestamp);
        buffer.putShort(dhParamPLen);
        ByteUtil.putBytes(buffer, dhParamP);
        buffer.put(dhParamG);
        buffer.putShort(appSessionPubKeyLen);
        ByteUtil.putBytes(buffer, appSessionPubKey);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        this.timestamp = buffer.getInt();
        this.dhParamPLen = buffer.getShort();
        this.dhParamP = ByteUtil.getBytes(buffer, dhParamPLen);
        this.dhParamG = buffer.get();
        this.appSessionPubKeyLen = buffer.getShort();
        this.appSessionPubKey = ByteUtil.getBytes(buffer, appSessionPubKeyLen);
    }

    public SessionHandshakeAuthPacket setAppSessionPubKey(byte[] appSessionPubKey) {
        this.appSessionPubKey = appSessionPubKey;
        this.appSessionPubKeyLen = ByteUtil.getBytesLengthForShort(appSessionPubKey);
        return this;
    }

    public SessionHandshakeAuthPacket setDHParamG(byte dhParamG) {
        this.dhParamG = dhParamG;
        return this;
    }

    public SessionHandshakeAuthPacket setDHParamP(byte[] dhParamP) {
        this.dhParamP = dhParamP;
        this.dhParamPLen = ByteUtil.getBytesLengthForShort(dhParamP);
        return this;
    }

    public SessionHandshakeAuthPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
