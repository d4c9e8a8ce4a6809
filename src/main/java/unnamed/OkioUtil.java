/*
 * Static byte helpers: range comparison, bounds checking, byte-order reversal, and rethrowing
 * checked exceptions without declaring them.
 */
package unnamed;

import java.nio.charset.Charset;

public final class OkioUtil {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean rangeEquals(byte[] segment, int segmentPos, byte[] bytes, int bytesOffset, int bytesLimit) {
        // bytesLimit is a count: compares bytesLimit bytes starting at segmentPos and bytesOffset,
        // and the caller must keep both ranges in bounds.
        for (int i = 0; i < bytesLimit; i++) {
            if (segment[i + segmentPos] != bytes[i + bytesOffset]) {
                return false;
            }
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount gives a negative result if either one is negative. With size
        // 10, offset 8 and byteCount 3 the check fails, because only 2 bytes remain.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", new Object[]{Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)}));
        }
    }

    public static void sneakyRethrow(Throwable th) {
        throw rethrow(th);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static int reverseBytes(int i) {
        // Swaps byte order: 0x01020304 becomes 0x04030201.
        return ((((i >>> 24) | ((i >>> 8) & 65280)) | ((65280 & i) << 8)) | ((i & 255) << 24));
    }

    public static short reverseBytesShort(short s) {
        return (short) ((s << 8) | ((s & 65280) >>> 8));
    }
}
