package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Map whose entries vanish a fixed time after they were put; the SDK's data interceptors use it
 * to drop a payload repeated within that window. Thread-safe.
 */
public class ExpiryMap<K, V> extends AbstractMap<K, V> {

    public final long ttlNanos;
    /**
     * Both maps always hold the same keys, so change them only while holding the instance lock.
     */
    public final Map<K, V> values = new HashMap<>();
    public final Map<K, Long> deadlines = new HashMap<>();

    /**
     * The second argument is unused.
     */
    public ExpiryMap(Builder<K, V> builder, Object unused) {
        // For example, duration 5 with TimeUnit.SECONDS gives 5000000000 ns.
        ttlNanos = builder.timeUnit.toNanos(builder.duration);
    }

    @Override
    public synchronized V put(K key, V value) {
        removeExpired();
        // Putting an existing key replaces its value and restarts its lifetime.
        deadlines.put(key, System.nanoTime() + ttlNanos);
        return values.put(key, value);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        removeExpired();
        return values.containsKey(key);
    }

    /**
     * A read-only snapshot of the live entries.
     */
    @Override
    public synchronized Set<Map.Entry<K, V>> entrySet() {
        // Inherited reads such as get and size go through entrySet, so they too drop expired
        // entries first.
        removeExpired();
        // The copy keeps later puts and expiries from showing through the returned set.
        return Collections.unmodifiableMap(new HashMap<>(values)).entrySet();
    }

    private void removeExpired() {
        long now = System.nanoTime();
        Iterator<Map.Entry<K, Long>> iter = deadlines.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<K, Long> entry = iter.next();
            // Comparing by difference keeps the test right across nanoTime wrap-around; an entry
            // expires exactly at its deadline.
            if (entry.getValue() - now <= 0) {
                values.remove(entry.getKey());
                iter.remove();
            }
        }
    }

    /**
     * How long an entry lives: duration in timeUnit. The constructor argument is unused.
     */
    public static class Builder<K, V> {
        public long duration;
        public TimeUnit timeUnit;

        public Builder(Object unused) {
        }
    }
}
