package unnamed;

/** Holds the licence string given to SdkCallHandler.initialize. */
public final class AccountSessionStore {
    /**
     * Null until it is assigned.
     */
    public static AccountSessionStore instance;
    public String license;
}
