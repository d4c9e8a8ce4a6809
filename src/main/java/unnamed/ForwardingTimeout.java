/*
 * Forwards each overridden timeout call to a wrapped Timeout, so reads and changes go to the
 * delegate's state, not this object's.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * 封装超时
 */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    /**
     * A null delegate is rejected here, so the overridden methods can call it without null checks.
     */
    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        } else {
            this.delegate = delegate;
        }
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        // Returns the delegate's own return value, so chained calls continue on the delegate, not
        // on this wrapper.
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }
}
