/*
 * Plain record of one session entry: content, title, thread name and id, type, timestamp and
 * duration.
 */
package unnamed;

public final class SessionInfo {
    public long duration;
    public String content;
    public String title;
    public String threadName;
    public long threadId;
    public int type;
    public long timestamp;
}
