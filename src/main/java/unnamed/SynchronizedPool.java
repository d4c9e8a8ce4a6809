/*
 * SimplePool of capacity n whose acquire and release both run under one private lock, serializing
 * calls made from several threads.
 */
package unnamed;

import androidx.core.util.Pools;

public class SynchronizedPool<T> extends Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int n) {
        super(n);
    }

    @Override
    public T acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T obj) {
        boolean release;
        synchronized (this.lock) {
            release = super.release(obj);
        }
        return release;
    }
}
