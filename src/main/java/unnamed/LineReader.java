/*
 * Reads lines from an InputStream through an 8192-byte buffer and decodes each one with the single
 * charset the constructor accepts. readLine scans the unread window (bufferPos to bufferLen) for
 * '\n' and drops a '\r' just before it. If the buffer ends with no terminator, it copies chunks
 * into a growing byte stream and refills until one is found. readLine and close both synchronize
 * on the stream, and close nulls the buffer so that later reads throw.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final InputStream stream;
    public final Charset charset;
    public byte[] buffer;
    public int bufferPos;
    public int bufferLen;

    public LineReader(InputStream stream, Charset charset) {
        if (charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        if (!charset.equals(Encodings.SUPPORTED_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        int capacity = 8192;

        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * Refills from index 0 and replaces any unread bytes, so it is called only once the window is
     * used up. End of stream comes back as EOFException rather than a count, so readLine always
     * reports the end by that exception.
     */
    public final void fillBuffer() throws IOException {
        int read = stream.read(buffer, 0, buffer.length);
        if (read == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLen = read;
    }

    /**
     * Closes this stream and the underlying {@link InputStream}
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            // A null buffer doubles as the closed flag, so a second close does not close the
            // stream again.
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * Reads the next line. A line is terminated by a {@code '\r'} character followed
     * by a {@code '\n'} character or just {@code '\n'} character.
     * @return the next line in the stream.
     * @throws EOFException if the end of the stream is reached.
     * @throws IOException for underlying {@code InputStream} errors.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (bufferPos >= bufferLen) {
                fillBuffer();
            }
            for (int i = bufferPos; i != bufferLen; ++i) {
                if (buffer[i] == '\n') {
                    int length = i;
                    // The i != bufferPos guard keeps the '\r' check inside the unread window. For
                    // example, with "ab\r\n" at position 0, i is 3, length becomes 2, "ab" is
                    // returned, and bufferPos becomes 4.
                    if (i != bufferPos && buffer[i - 1] == '\r') {
                        length--;
                    }
                    String res = new String(buffer, bufferPos, length - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }
            // toString trims one trailing '\r', which covers a "\r\n" pair split across a refill
            // where the '\r' ended the previous chunk. The capacity is the leftover bytes plus 80.
            ByteArrayOutputStream out = new ByteArrayOutputStream(bufferLen - bufferPos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                out.write(buffer, bufferPos, bufferLen - bufferPos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                bufferLen = -1;
                fillBuffer();
                for (int i = bufferPos; i != bufferLen; ++i) {
                    if (buffer[i] == '\n') {
                        // When '\n' is the first byte of the new chunk there is nothing more to
                        // copy; a '\r' left from the previous chunk is removed by toString.
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
