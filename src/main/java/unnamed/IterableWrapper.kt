package unnamed

/**
 * 将 IteratorProvider 包装为 Iterable
 */
class IterableWrapper<T>(val source: IteratorProvider<T>) : Iterable<T> {
    /**
     * Each call delegates to source, so whether iteration restarts depends on source.
     */
    override fun iterator(): Iterator<T> = source.iterator()
}
