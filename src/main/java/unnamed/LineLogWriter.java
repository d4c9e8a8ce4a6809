/*
 * Writer that collects characters into a line buffer and empties it at each newline, flush and
 * close; the tag is stored but never read here.
 */
package unnamed;

import java.io.Writer;

public final class LineLogWriter extends Writer {
    public StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    // Ends the current line; its text is not passed on anywhere.
    public final void flushLine() {
        if (this.buffer.length() > 0) {
            this.buffer.toString();
            StringBuilder sb = this.buffer;
            sb.delete(0, sb.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] cArr, int i, int i2) {
        for (int i3 = 0; i3 < i2; i3++) {
            char c = cArr[i + i3];
            // Character 10 is the newline and is never stored, so writing a, newline, b clears "a"
            // and leaves "b" buffered.
            if (c == 10) {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }

    public LineLogWriter(String str) {
        this.tag = str;
    }
}
