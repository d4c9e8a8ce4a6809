/*
 * Keyed object cache: putIfAbsent returns the existing entry for a key if there is one, otherwise
 * stores the given value and returns it.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class Component {
    public final Map<String, Object> cache = new HashMap<>();
    public volatile boolean closing = false;

    public void onReset() {
    }

    public <T> T putIfAbsent(String key, T value) {
        Object tmp;
        synchronized (cache) {
            tmp = cache.get(key);
            if (tmp == null) {
                cache.put(key, value);
            }
        }
        value = tmp != null ? (T) tmp : value;
        // Once closing is set, the returned object is closed at once if it is Closeable, even if
        // it was only just cached.
        if (closing && (value instanceof Closeable)) {
            try {
                ((Closeable)value).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return value;
    }
}
