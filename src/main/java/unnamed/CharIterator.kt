/*
 * Walks a character range from current to last in step increments and returns each code value as a
 * Char.
 */
package unnamed

abstract class CharIterator : Iterator<Char> {
    override fun next(): Char {
        // next works only when the concrete object is a CharRangeIterator; for any other subclass
        // this cast throws ClassCastException.
        val iterator = this as CharRangeIterator
        val value = iterator.current
        // 到达末尾元素时只返回一次，之后再取则抛出异常
        if (value == iterator.last) {
            if (!iterator.hasMore) {
                throw NoSuchElementException()
            }
            iterator.hasMore = false
        } else {
            // Example: current 97, step 2, last 101 yields 97, 99, 101, and the fourth call
            // throws.
            iterator.current = iterator.step + value
        }
        return value.toChar()
    }
}
