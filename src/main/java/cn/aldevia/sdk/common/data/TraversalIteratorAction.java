package cn.aldevia.sdk.common.data;

import java.util.Iterator;
import java.util.Map;

/**
 * Visits one entry with the iterator, so the entry can be removed with iterator.remove(); returning
 * true stops the traversal.
 */
public interface TraversalIteratorAction<K, V> {

    /**
     * Remove the current entry only through iterator; removing through the map would break the
     * iteration.
     */
    boolean doAction(Iterator<Map.Entry<K, V>> iterator, K key, V value);
}
