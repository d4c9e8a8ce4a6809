/*
 * Names each thread it makes from namePattern and a per-factory counter starting at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    //Java的原子变量能在不使用锁的情况下，保证操作的原子性。
    public final AtomicInteger threadCount = new AtomicInteger(1);
    public final String namePattern;

    public NamedThreadFactory(String namePattern) {
        this.namePattern = namePattern;
    }

    @Override
    public Thread newThread(Runnable r) {
        // With "worker-%d" the threads are named "worker-1", "worker-2", and so on.
        Thread t = new Thread(r, String.format(namePattern,
                this.threadCount.getAndIncrement()));
        // Daemon threads do not keep the JVM running once other threads end.
        t.setDaemon(true);
        return t;
    }

}
