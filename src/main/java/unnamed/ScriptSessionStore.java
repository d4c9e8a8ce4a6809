package unnamed;

/** Holds the licence string given to SdkCallHandler.initialize. */
public final class ScriptSessionStore {
    /**
     * Nothing in this class creates instance; it stays null until assigned.
     */
    public static ScriptSessionStore instance;
    public String license;
}
