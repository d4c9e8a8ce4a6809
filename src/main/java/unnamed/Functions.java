package unnamed;

import java.util.function.Consumer;

/**
 * The default callbacks of a subscription: d reports an error nobody handles, b is the empty
 * completion, c ignores the subscription itself.
 */
public class Functions {
    public static final Consumer<Throwable> d = t -> AppUtils.logError("Functions", "onError not implemented: " + t);
    public static final Runnable b = () -> {
    };
    public static final Consumer<Object> c = o -> {
    };
}
