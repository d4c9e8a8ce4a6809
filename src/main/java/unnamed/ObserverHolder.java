package unnamed;

/**
 * Item view delegates stored by int key; starts empty.
 */
public class ObserverHolder<T> {
    public IntSparseArray<ItemViewDelegate<T>> observers = new IntSparseArray<>();
}
