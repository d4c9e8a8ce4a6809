package unnamed;

/** What BroadlinkSdk.init sets up, for code that runs later on other threads. */
public class SdkContext {
    /**
     * Plain static fields, not volatile; both are null until assigned.
     */
    public static NetworkManager networkManager;
    public static SessionConfig session;
}
