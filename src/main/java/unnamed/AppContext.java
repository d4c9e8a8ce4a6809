package unnamed;

/** The login listener the family requests take the user id and HTTP transport from. */
public class AppContext {
    /**
     * Null until assigned; post then answers -3003 without sending anything.
     */
    public static BroadlinkLoginListener loginListener;
}
