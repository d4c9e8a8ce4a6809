package unnamed

/**
 * Declaring iterator() as an operator lets instances be used directly in for loops.
 */
public interface IteratorProvider<out T> {
    /**
     * Returns an iterator over the elements of this object.
     */
    public operator fun iterator(): Iterator<T>
}
