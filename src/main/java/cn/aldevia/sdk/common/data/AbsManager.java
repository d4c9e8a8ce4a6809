/*
 * Subclasses get one ConcurrentHashMap of entries and a copy-on-write set of listeners. put and
 * removeByKey notify each listener on the calling thread after the map has changed.
 * removeAllByValue and clear collect what they removed and report it as one batch. The lookups,
 * filters and traversals read the live map, so they may or may not see changes made while they
 * run.
 */
package cn.aldevia.sdk.common.data;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Thread-safe keyed store shared by the SDK's managers, telling registered listeners about every
 * change. Null keys and values are not stored.
 */
public abstract class AbsManager<K, V> {
    public final ConcurrentHashMap<K, V> mMap = new ConcurrentHashMap<>();
    public final CopyOnWriteArraySet<OnDataChangedListener<K, V>> mListeners = new CopyOnWriteArraySet<>();

    public V get(K key) {
        return key == null ? null : mMap.get(key);
    }

    /**
     * Returns the value the key had before, null if it is new.
     */
    public V put(K key, V value) {
        // ConcurrentHashMap rejects a null key or value with NullPointerException, before any
        // listener is told.
        V old = mMap.put(key, value);
        for (OnDataChangedListener<K, V> listener : mListeners) {
            // Whether the key already held a value decides the callback: a new key gives
            // onDataAdd, a replaced one onDataChanged, even when the new value equals the old.
            if (old == null) {
                listener.onDataAdd(key, value);
            } else {
                listener.onDataChanged(key, value);
            }
        }
        return old;
    }

    public V removeByKey(K key) {
        // The null check is needed because ConcurrentHashMap.remove throws on a null key;
        // listeners hear only about keys that were present.
        V old = key == null ? null : mMap.remove(key);
        if (old != null) {
            for (OnDataChangedListener<K, V> listener : mListeners) {
                listener.onDataRemove(key, old);
            }
        }
        return old;
    }

    /**
     * Removes every entry holding an equal value and returns the removed entries.
     */
    public Collection<Map.Entry<K, V>> removeAllByValue(V value) {
        List<Map.Entry<K, V>> removed = new ArrayList<>();
        for (Map.Entry<K, V> entry : mMap.entrySet()) {
            // The two-argument remove deletes the entry only if it still holds the value read, so
            // an entry changed meanwhile is kept and not reported. A null value matches nothing,
            // since the map holds no nulls, and sends no batch.
            if (Objects.equals(entry.getValue(), value) && mMap.remove(entry.getKey(), entry.getValue())) {
                // The entry is copied so the reported pair does not depend on the live map entry.
                removed.add(new AbstractMap.SimpleImmutableEntry<>(entry));
            }
        }
        notifyBatchRemove(removed);
        return removed;
    }

    public boolean containsKey(K key) {
        return key != null && mMap.containsKey(key);
    }

    public void clear() {
        List<Map.Entry<K, V>> removed = new ArrayList<>();
        for (Map.Entry<K, V> entry : mMap.entrySet()) {
            // Conditional removal again, so the batch lists exactly the entries this call took
            // out; an empty store notifies no one.
            if (mMap.remove(entry.getKey(), entry.getValue())) {
                removed.add(new AbstractMap.SimpleImmutableEntry<>(entry));
            }
        }
        notifyBatchRemove(removed);
    }

    public int size() {
        return mMap.size();
    }

    /**
     * A copy, so callers may iterate while the store changes.
     */
    public Collection<V> getValues() {
        return new ArrayList<>(mMap.values());
    }

    public void traverseAllMap(TraversalAction<K, V> action) {
        for (Map.Entry<K, V> entry : mMap.entrySet()) {
            // A true result stops at once; the visiting order is the map's, not insertion order.
            if (action.doAction(entry.getKey(), entry.getValue())) {
                return;
            }
        }
    }

    /**
     * Removals through the iterator skip the listeners.
     */
    public void traverseIteratorAllMap(TraversalIteratorAction<K, V> action) {
        Iterator<Map.Entry<K, V>> iterator = mMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            // iterator.remove() removes the entry from the map itself.
            if (action.doAction(iterator, entry.getKey(), entry.getValue())) {
                return;
            }
        }
    }

    public Collection<V> filterValues(Filterable<V> filterable) {
        List<V> result = new ArrayList<>();
        for (V value : mMap.values()) {
            if (filterable.isMatch(value)) {
                result.add(value);
            }
        }
        return result;
    }

    public Collection<K> filterKeysByValue(Filterable<V> filterable) {
        List<K> result = new ArrayList<>();
        for (Map.Entry<K, V> entry : mMap.entrySet()) {
            if (filterable.isMatch(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * First means first in the map's iteration order; the result is null when no value matches.
     */
    public K filterFirstKeyByValue(Filterable<V> filterable) {
        for (Map.Entry<K, V> entry : mMap.entrySet()) {
            if (filterable.isMatch(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public V filterFirstValueByValue(Filterable<V> filterable) {
        for (V value : mMap.values()) {
            if (filterable.isMatch(value)) {
                return value;
            }
        }
        return null;
    }

    public void registerDataChangedListener(OnDataChangedListener<K, V> listener) {
        // Listeners form a set, so registering the same one twice still gets one call per change.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterDataChangedListener(OnDataChangedListener<K, V> listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Whether a stored value is the store's own inner kind; stores that hold several kinds
     * override it.
     */
    public boolean isInnerDevice(V value) {
        return true;
    }

    private void notifyBatchRemove(Collection<Map.Entry<K, V>> removed) {
        if (!removed.isEmpty()) {
            for (OnDataChangedListener<K, V> listener : mListeners) {
                listener.onDataBatchRemove(removed);
            }
        }
    }
}
