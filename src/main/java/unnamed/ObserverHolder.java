/*
 * Generic holder of item view delegates keyed by int in a sparse array.
 */
package unnamed;

import androidx.collection.SparseArrayCompat;

public class ObserverHolder<T> {
    public SparseArrayCompat<ItemViewDelegate<T>> observers = new SparseArrayCompat<>();
}
