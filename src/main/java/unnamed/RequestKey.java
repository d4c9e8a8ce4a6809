/*
 * Pairs a target object with request info. The active flag starts true and is volatile, so a write
 * on one thread is seen by readers on other threads.
 */
package unnamed;

public final class RequestKey {
    public volatile boolean active;
    public final RequestInfo request;
    public final Object target;

    public RequestKey(Object target, RequestInfo request) {
        this.target = target;
        this.request = request;
        this.active = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RequestKey)) {
            return false;
        }
        RequestKey requestKey = (RequestKey) obj;
        // Targets compare by identity and requests by equals, so keys with distinct but equal
        // targets are unequal.
        if (this.target == requestKey.target && this.request.equals(requestKey.request)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.target.hashCode() + this.request.key.hashCode();
    }
}
