package unnamed;

/** Cloud client state set by SdkCallHandler.initialize: licence id and request context. */
public class AccountSessionClient {
    /**
     * Both are set by SdkCallHandler.initialize; null before it runs.
     */
    public String licenseId;
    public RequestContext requestContext;
}
