/*
 * Cancels one HTTP/2 stream: resets streamId with ErrorCode.CANCEL, then removes it from the
 * connection's s field while holding the connection's lock.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class StreamCancelTask extends NamedRunnable {
    public final Http2Connection connection; public final int streamId; public final List pushHeaders;

    public StreamCancelTask(Http2Connection connection, String format, Object[] args, int streamId, List pushHeaders) {
        super(format, args);
        this.connection = connection;
        this.streamId = streamId;
        this.pushHeaders = pushHeaders;
    }

    @Override
    public void execute() {
        Http2Connection connection = this.connection;
        StreamPushObserver pushObserver = connection.j;
        int streamId = this.streamId;
        // A null push observer ends the task with a NullPointerException before any reset.
        if (((StreamPushObserver$Cancel) pushObserver) == null) {
            throw null;
        }
        try {
            // If the reset throws IOException, the removal below is skipped and the error is
            // dropped.
            connection.q.rstStream(streamId, ErrorCode.CANCEL);
            synchronized (this.connection) {
                this.connection.s.remove(this.streamId);
            }
        } catch (IOException unused) {
        }
    }
}
