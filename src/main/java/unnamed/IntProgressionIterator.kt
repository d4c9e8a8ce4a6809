/*
 * Yields first, first + step, and so on, stopping once finalElement is returned, so last must be
 * reachable from first in whole steps. For example, 1, 7, 3 yields 1, 4, 7. An empty progression
 * starts with hasNext false, and nextInt throws.
 */
package unnamed

import java.util.NoSuchElementException

internal class IntProgressionIterator
/**
 * Creates IntProgressionIterator for iterating over a range in defined increments.
 */
(first: Int, last: Int, step: Int) : IntIterator() {
    @JvmField
    val finalElement: Int = last
    @JvmField
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    @JvmField
    val step: Int = step
    @JvmField
    var next: Int = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
