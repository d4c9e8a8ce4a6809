package unnamed;

import java.util.function.Consumer;

/**
 * The default callbacks of a subscription: ON_ERROR_MISSING reports an error nobody handles,
 * EMPTY_ACTION is the empty completion, EMPTY_CONSUMER ignores the subscription itself.
 */
public class Functions {
    /**
     * Only logs the error and does not rethrow it.
     */
    public static final Consumer<Throwable> ON_ERROR_MISSING = t -> AppUtils.logError("Functions", "onError not implemented: " + t);
    public static final Runnable EMPTY_ACTION = () -> {
    };
    public static final Consumer<Object> EMPTY_CONSUMER = o -> {
    };
}
