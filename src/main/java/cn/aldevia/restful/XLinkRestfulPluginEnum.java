package cn.aldevia.restful;

/**
 * Enumerated fields of the built-in plugins, sent as their int value (see
 * json.PluginEnumJsonAdapter). The code names no constant yet, so none is listed.
 */
public class XLinkRestfulPluginEnum {

    /**
     * Once constants are added they are sent as their position, so declaration order must match
     * the platform's numbers.
     */
    public enum ProcessedStatus {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum IdentitySource {
        ;

        public int getValue() {
            return ordinal();
        }
    }
}
