package cn.aldevia.sdk.common.data;

/**
 * Chooses values in AbsManager's filter methods.
 */
public interface Filterable<V> {

    /**
     * Return true to keep the value; called once per entry visited.
     */
    boolean isMatch(V value);
}
