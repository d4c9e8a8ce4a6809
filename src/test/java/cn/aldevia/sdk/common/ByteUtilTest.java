/*
 * JUnit checks of ByteUtil's packet helpers: each test feeds small literal arrays or buffers and
 * asserts the exact bytes, numbers or empty results that come back.
 */
package cn.aldevia.sdk.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import org.junit.Test;

/** The byte rules the packets rest on: hex, big-endian numbers, unsigned views, optional fields, flag bits. */
public class ByteUtilTest {

    @Test
    public void hexRoundTripsInEitherCase() {
        byte[] b = {0x00, (byte) 0xAB, 0x7F, (byte) 0x80};
        assertEquals("00AB7F80", ByteUtil.bytesToHex(b));
        // Output is upper-case, while parsing accepts mixed case.
        assertArrayEquals(b, ByteUtil.hexToBytes("00ab7F80"));
        assertEquals("", ByteUtil.bytesToHex(null));
        assertArrayEquals(ByteUtil.EMPTY_BYTES, ByteUtil.hexToBytes(""));
    }

    @Test
    public void numbersAreBigEndianAndUnsignedWhereAsked() {
        // Only the first two bytes are read; the trailing 0x55 is ignored.
        assertEquals((short) 0x0D01, ByteUtil.byteToShort(new byte[] {0x0D, 0x01, 0x55}));
        // A one-byte array is read unsigned: 0xFF gives 255, not -1.
        assertEquals(0xFF, ByteUtil.byteToInt(new byte[] {(byte) 0xFF}));
        assertEquals(0x01020304, ByteUtil.byteToInt(ByteUtil.intToByte(0x01020304)));
        byte[] dst = new byte[4];
        ByteUtil.shortToByte(dst, 1, (short) 0x1234);
        // The short lands big-endian at index 1 and 2; both ends stay zero.
        assertArrayEquals(new byte[] {0, 0x12, 0x34, 0}, dst);
        assertEquals(0xFFFFFFFEL, ByteUtil.unintToLong(-2));
        assertEquals(0xFFFF, ByteUtil.unshortToInt((short) -1));
    }

    @Test
    public void optionalFieldsReadZeroWhenAbsentAndPeekDoesNotConsume() {
        ByteBuffer buf = ByteBuffer.wrap(new byte[] {0x01, 0x02, 0x03});
        assertEquals(0x0102, ByteUtil.getShortIfBufferExist(buf));
        // A lone byte is too short for a short: 0 comes back and the byte stays unread.
        assertEquals(0, ByteUtil.getShortIfBufferExist(buf));
        assertEquals(0x03, ByteUtil.getByteWithResetIfBufferExist(buf));
        // The peek reset the position, so the byte is still there.
        assertEquals(1, buf.remaining());
        assertArrayEquals(ByteUtil.EMPTY_BYTES, ByteUtil.getBytes(buf, -1));
        assertArrayEquals(ByteUtil.EMPTY_BYTES, ByteUtil.sliceByteArray(new byte[] {1, 2}, 0, -1));
    }

    @Test
    public void setBitSetsAndClearsOneBit() {
        assertEquals((byte) 0x80, ByteUtil.setBit((byte) 0, 7, true));
        assertEquals((byte) 0x7F, ByteUtil.setBit((byte) 0xFF, 7, false));
        // Bit 1 is added to 0x20 without disturbing bit 5.
        assertEquals((byte) 0x22, ByteUtil.setBit((byte) 0x20, 1, true));
    }
}
