package cn.aldevia.sdk.common.data;

/**
 * Visits one entry of an AbsManager; returning true stops the traversal.
 */
public interface TraversalAction<K, V> {

    /**
     * Return false to go on to the next entry.
     */
    boolean doAction(K key, V value);
}
