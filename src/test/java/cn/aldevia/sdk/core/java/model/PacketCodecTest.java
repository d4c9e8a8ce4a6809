/*
 * Checks the bytes that data point records and cloud packet models encode to, against literal hex
 * or header fields, and parses them back through ModelActionManager.parseBytes. Each test builds
 * its model by hand, so the flag bits that choose optional fields are set directly. No SDK or
 * Robolectric runner is involved, only encoding and decoding.
 */
package cn.aldevia.sdk.core.java.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.cloud.EventNotifyPacket;
import cn.aldevia.sdk.core.java.model.cloud.SetRequestPacket;
import cn.aldevia.sdk.core.java.model.cloud.SyncCloudPacket;
import cn.aldevia.sdk.core.java.model.cloud.TlvRequestSubCodeCloud;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Cloud packets as they go over MQTT: type(2) len(2) body, flag-driven optional fields, data point records. */
public class PacketCodecTest {

    @Test
    public void dataPointRecordsCarryIndexTypeAndLength() {
        byte[] raw = XLinkDataPoint.packetDataPoints(Arrays.asList(
                new XLinkDataPoint(1, DataPointValueType.INT, 300),
                new XLinkDataPoint(7, DataPointValueType.STRING, "hi")));
        // Reads as 01 3004 0000012C (index 1, a word ending in length 4, then 300 = 0x12C)
        // followed by 07 9002 6869 (index 7, a word ending in length 2, then "hi" in ASCII).
        assertEquals("0130040000012C" + "0790026869", ByteUtil.bytesToHex(raw));
        List<XLinkDataPoint> dps = XLinkDataPoint.parseDataPoints(raw, 2);
        assertEquals(300, dps.get(0).getValue());
        assertEquals(7, dps.get(1).getIndex());
        assertEquals("hi", dps.get(1).getValue());
        // an unsigned long takes 8 bytes like a long
        byte[] ulong = XLinkDataPoint.packetDataPoints(Arrays.asList(new XLinkDataPoint(3, DataPointValueType.ULONG, 5L)));
        assertEquals(5L, XLinkDataPoint.parseDataPoints(ulong, 2).get(0).getValue());
    }

    @Test
    public void subCodeRequestDeclaresOnlyTheBlocksItsFlagAnnounces() {
        TlvRequestSubCodeCloud request = new TlvRequestSubCodeCloud();
        request.msgId = 9;
        request.pinCode = new byte[] {1, 2, 3};
        request.pinCodeLen = 3;
        byte[] bytes = ModelActionManager.packetModel2Bytes(request);
        // type(2) len(2), then msgId(2) flag(1) pin(2 + 3), with no mac, pid or expiry
        assertEquals(4 + 8, bytes.length);
        // The length field, big-endian in bytes 2 and 3, counts only the body and not the four
        // header bytes.
        assertEquals(8, ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff));
    }

    @Test
    public void setRequestEncodesHeaderAndOptionalName() {
        SetRequestPacket set = new SetRequestPacket().setMsgId((short) 0x0102).setName(new byte[] {0x41});
        // Both optional parts are present, so the encoder is expected to set flag bits 7 and 6,
        // which gives 0xC0.
        set.setPayload(new byte[] {0x01, 0x00, 0x01, 0x05}); // flag bit 7 name, bit 6 data points
        byte[] bytes = ModelActionManager.packetModel2Bytes(set);
        // Type 0x0007, then length 0x000A = 10 = msgId 2 + flag 1 + name length 2 + name 1 + data
        // points 4, then the fields in that order.
        assertEquals("0007000A" + "0102" + "C0" + "0001" + "41" + "01000105", ByteUtil.bytesToHex(bytes));
        SetRequestPacket back = ModelActionManager.parseBytes(SetRequestPacket.class, bytes);
        assertEquals(0x0102, back.msgId);
        assertArrayEquals(new byte[] {0x41}, back.name);
        assertArrayEquals(set.payload, back.payload);
    }

    @Test
    public void syncPacketReadsOnlyTheFieldsItsFlagAnnounces() {
        SyncCloudPacket sync = new SyncCloudPacket();
        sync.dataFlag = 0x48; // data points + timestamp, no name
        sync.timestamp = 0x1122334455667788L;
        sync.payload = new byte[] {0x02, 0x00, 0x01, 0x09};
        // Encodes and parses back; 0x48 is 0x40 plus 0x08, and with bit 7 clear hasName reports no
        // name.
        SyncCloudPacket back = ModelActionManager.parseBytes(SyncCloudPacket.class, ModelActionManager.packetModel2Bytes(sync));
        assertTrue(back.hasTimestamp());
        assertFalse(back.hasName());
        assertEquals(sync.timestamp, back.timestamp);
        assertArrayEquals(sync.payload, back.payload);
    }

    @Test
    public void eventNotifyKeepsSourceAndTextFlag() {
        EventNotifyPacket e = new EventNotifyPacket();
        e.fromType = EventNotifyPacket.FROM_TYPE_FROM_DEVICE;
        e.fromId = 2001;
        e.msgType = 5;
        // Only the top bit is set, and isString reports it after the round trip; matchSource
        // checks the source kept in fromType.
        e.notifyFlags = (byte) 0x80;
        e.payload = new byte[] {0x00, 0x02, '{', '}'};
        EventNotifyPacket back = ModelActionManager.parseBytes(EventNotifyPacket.class, ModelActionManager.packetModel2Bytes(e));
        assertTrue(back.matchSource(EventNotifyPacket.FROM_TYPE_FROM_DEVICE));
        assertTrue(back.isString());
        assertEquals(2001, back.fromId);
        assertArrayEquals(e.payload, back.payload);
    }
}
