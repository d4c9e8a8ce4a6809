package cn.aldevia.sdk.common;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Byte helpers for the SDK's packets. Multi-byte values are big-endian (network order), like the
 * ByteBuffers the packets are written with; hex strings are upper case.
 */
public class ByteUtil {

    public static final byte[] EMPTY_BYTES = new byte[0];

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String byteToHex(byte b) {
        // b >> 4 sign-extends a negative byte; the & 0x0F keeps just the high nibble, so (byte)
        // 0xA5 gives "A5".
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    /**
     * A null array gives an empty string, so the result can go straight into JSON or logs.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Reverse of bytesToHex; either case is accepted. An empty or null string gives EMPTY_BYTES.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return EMPTY_BYTES;
        }
        // An odd length drops the last character, e.g. "ABC" gives one byte; a non-hex pair makes
        // parseInt throw NumberFormatException.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Two hex digits give 0..255, and the cast wraps 128..255 to negatives, e.g. "FF"
            // gives -1.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * Big-endian unsigned value of up to four bytes, so a single byte gives 0..255.
     */
    public static int byteToInt(byte[] bytes) {
        int value = 0;
        // Bytes past the fourth are ignored, e.g. {0x01, 0x02} gives 258; four bytes with the top
        // bit set give a negative int.
        for (int i = 0; bytes != null && i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * The first two bytes as a big-endian short, e.g. the type field at the head of a payload.
     */
    public static short byteToShort(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        // A lone byte is taken as the low byte, e.g. {0x7F} gives 127.
        if (bytes.length == 1) {
            return byteToShort((byte) 0, bytes[0]);
        }
        return byteToShort(bytes[0], bytes[1]);
    }

    public static short byteToShort(byte high, byte low) {
        // Without & 0xFF a negative low byte would sign-extend over the high bits; (0x01, 0xFF)
        // gives 511.
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static byte[] intToByte(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] shortToByte(short value) {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    /**
     * Writes the short big-endian into dst at offset.
     */
    public static void shortToByte(byte[] dst, int offset, short value) {
        // The caller must leave room for two bytes at offset.
        dst[offset] = (byte) (value >> 8);
        dst[offset + 1] = (byte) value;
    }

    /**
     * Keeps only the low 8 bits, e.g. 0x1234 gives 0x34; the two below keep 16 and 32 bits.
     */
    public static byte intSubLastByte(int value) {
        return (byte) value;
    }

    public static short intSubLastShort(int value) {
        return (short) value;
    }

    public static int longSubLastInt(long value) {
        return (int) value;
    }

    public static long unintToLong(int value) {
        // Reads the int as unsigned, e.g. -1 gives 4294967295.
        return value & 0xFFFFFFFFL;
    }

    public static int unshortToInt(short value) {
        // e.g. (short) -1 gives 65535.
        return value & 0xFFFF;
    }

    /**
     * Reads len bytes from the buffer; a length of zero or less reads nothing.
     */
    public static byte[] getBytes(ByteBuffer buffer, int len) {
        if (len <= 0) {
            return EMPTY_BYTES;
        }
        byte[] bytes = new byte[len];
        // Throws BufferUnderflowException when fewer than len bytes remain; otherwise advances the
        // position by len.
        buffer.get(bytes);
        return bytes;
    }

    /**
     * Reads all the bytes left in the buffer.
     */
    public static byte[] getBytes(ByteBuffer buffer) {
        return getBytes(buffer, buffer.remaining());
    }

    /**
     * Writes the bytes, if any; a null array writes nothing.
     */
    public static void putBytes(ByteBuffer buffer, byte[] bytes) {
        if (bytes != null) {
            buffer.put(bytes);
        }
    }

    public static int getBytesLength(byte[] bytes) {
        return bytes == null ? 0 : bytes.length;
    }

    public static short getBytesLengthForShort(byte[] bytes) {
        // The cast keeps the low 16 bits, so a length over 32767 reads back negative unless read
        // with unshortToInt.
        return (short) getBytesLength(bytes);
    }

    /**
     * Optional trailing field: 0 when fewer than two bytes remain.
     */
    public static short getShortIfBufferExist(ByteBuffer buffer) {
        // Advances the position by two only when both bytes are there.
        return buffer.remaining() >= 2 ? buffer.getShort() : 0;
    }

    /**
     * Peeks the next byte without moving the position (the caller's parser consumes it), or 0 when
     * the buffer is exhausted.
     */
    public static byte getByteWithResetIfBufferExist(ByteBuffer buffer) {
        // The absolute get leaves the position where it is.
        return buffer.hasRemaining() ? buffer.get(buffer.position()) : 0;
    }

    /**
     * Copies len bytes from start; a negative length (e.g. a read() of -1) gives EMPTY_BYTES.
     */
    public static byte[] sliceByteArray(byte[] bytes, int start, int len) {
        if (bytes == null || len <= 0) {
            return EMPTY_BYTES;
        }
        // copyOfRange pads with zeros past the end of bytes and throws when start is beyond its
        // length.
        return Arrays.copyOfRange(bytes, start, start + len);
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Sets (value true) or clears bit (0 = least significant) of flag.
     */
    public static byte setBit(byte flag, int bit, boolean value) {
        // e.g. setBit(0x01, 3, true) gives 0x09.
        return (byte) (value ? flag | (1 << bit) : flag & ~(1 << bit));
    }

    public static byte[] digestMD5(byte[] data) {
        try {
            // Null hashes as empty input; the digest is always 16 bytes.
            return MessageDigest.getInstance("MD5").digest(data != null ? data : EMPTY_BYTES);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
