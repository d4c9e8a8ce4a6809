package cn.aldevia.sdk.common.data;

import java.util.Collection;
import java.util.Map;

/**
 * Hears changes to an AbsManager's map: single puts and removals, and removals of many entries at
 * once.
 */
public interface OnDataChangedListener<K, V> {

    /**
     * Called on the thread that changed the map, after the change.
     */
    void onDataChanged(K key, V data);

    void onDataAdd(K key, V data);

    void onDataRemove(K key, V data);

    void onDataBatchAdd(Collection<Map.Entry<K, V>> collection);

    /**
     * AbsManager passes immutable copies of the removed entries.
     */
    void onDataBatchRemove(Collection<Map.Entry<K, V>> collection);
}
