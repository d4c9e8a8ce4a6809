package unnamed;

/** Per-client request settings: the licence id sent with each request. */
public class RequestContext {
    public String licenseId;

    public static RequestContext obtain() {
        // Each call returns a fresh instance whose licenseId is null until it is set.
        return new RequestContext();
    }
}
