/*
 * Holds the state of one monitored block: optional headers, begin and end times that stay at -1
 * until set, and whether it was reported.
 */
package unnamed;

import java.util.Map;

public final class BlockRecord extends DelayedTask {
    public Map<String, String> headers;
    public BlockMonitor monitor;
    public boolean reported;
    public long beginTime;
    public long endTime;

    public BlockRecord(BlockMonitor blockMonitor) {
        super(50L);
        this.headers = null;
        this.reported = false;
        this.beginTime = -1L;
        this.endTime = -1L;
        this.monitor = blockMonitor;
    }
}
