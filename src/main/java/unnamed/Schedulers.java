package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Where the observable chain runs blocking work: IO is the I/O pool (daemon threads, so a pending
 * request does not keep the process alive).
 */
public class Schedulers {
    /**
     * A cached pool has no thread limit: any task that finds no idle thread gets a new one.
     */
    public static final Executor IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "io");
        t.setDaemon(true);
        return t;
    });
}
