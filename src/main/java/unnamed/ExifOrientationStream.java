package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that inserts an EXIF segment carrying the given orientation
 * right after the first two bytes (the JPEG SOI marker).
 */
public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] EXIF_HEADER = new byte[]{
            (byte) 0xff, (byte) 0xe1, 0x00, 0x1c, // APP1 segment (FFE1) of length 28.
            0x45, 0x78, 0x69, 0x66, 0x00, 0x00, // "Exif\0\0" header
            0x4d, 0x4d, 0x00, 0x00, // TIFF header (MM for big-endian byte order)
            0x00, 0x00, 0x00, 0x08, 0x00, 0x01, // Bytes offset to IFD 0 (8) and entries count (1).
            0x01, 0x12, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, // Orientation tag entry
            0x00 // High byte of the orientation value; the orientation byte follows.
    };
    public static final int EXIF_HEADER_LENGTH = EXIF_HEADER.length;
    /**
     * Output position of the orientation byte: 2 SOI bytes plus the 29-byte header gives 31.
     */
    public static final int EXIF_DATA_LENGTH = EXIF_HEADER_LENGTH + 2;

    public final byte orientation;
    public int bytesRead;

    public ExifOrientationStream(InputStream inputStream, int orientation) {
        super(inputStream);
        // Orientations outside -1 through 8 are rejected before the cast to a byte.
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException(StringUtils.format("Cannot add invalid orientation: ", orientation));
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read() throws IOException {
        final int result;
        if (bytesRead < 2 || bytesRead > EXIF_DATA_LENGTH) {
            result = super.read();
        } else if (bytesRead == EXIF_DATA_LENGTH) {
            result = orientation;
        } else {
            result = EXIF_HEADER[bytesRead - 2] & 0xFF;
        }
        // Only real bytes advance the position, so end of stream leaves bytesRead unchanged.
        if (result != -1) {
            bytesRead++;
        }
        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skips in the wrapped stream, bypassing the inserted bytes, yet still advances bytesRead.
        long skipped = super.skip(byteCount);
        if (skipped > 0) {
            bytesRead += skipped;
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        final int read;
        // Each call returns bytes from one region only: SOI, header, orientation byte or source
        // data, so short reads are normal.
        if (bytesRead > EXIF_DATA_LENGTH) {
            read = super.read(buffer, offset, byteCount);
        } else if (bytesRead == EXIF_DATA_LENGTH) {
            // Writes the orientation byte alone, so the call returns 1 whatever byteCount is.
            buffer[offset] = orientation;
            read = 1;
        } else if (bytesRead < 2) {
            // Bytes 0 and 1 are the SOI marker (Start of Image)
            read = super.read(buffer, offset, 2 - bytesRead);
        } else {
            // Copies header bytes up to the orientation byte, e.g. at bytesRead 2 with byteCount
            // 100, 29 bytes are returned.
            read = Math.min(EXIF_DATA_LENGTH - bytesRead, byteCount);
            System.arraycopy(EXIF_HEADER, bytesRead - 2, buffer, offset, read);
        }
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }
}
