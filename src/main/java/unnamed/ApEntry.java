package unnamed;

/** One access point a device can see. */
public class ApEntry {
    /**
     * Both fields are plain public values; nothing here checks or limits them.
     */
    public String ssid;
    public int type;
}
