package unnamed;

/** The network a device is to join by smart config. */
public class ConfigParams {
    /**
     * This is a plain holder; no field is checked for null or empty here.
     */
    public String ssid;
    public String password;
    public int version;
}
