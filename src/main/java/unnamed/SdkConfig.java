package unnamed;

import java.util.HashMap;

/** Start options of the Broadlink layer, by name (timeouts, log level, hosts). */
public class SdkConfig {
    /**
     * Both keys and values are strings, so numbers must be stored as text.
     */
    public HashMap<String, String> params = new HashMap<>();
}
