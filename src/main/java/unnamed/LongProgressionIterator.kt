/*
 * Yields first, first + step, and so on, stopping once finalElement is returned, so last must be
 * reachable from first in whole steps. For example, 10, 0, -5 yields 10, 5, 0. An empty
 * progression starts with hasNext false, and nextLong throws.
 */
package unnamed

import java.util.NoSuchElementException

internal class LongProgressionIterator
/**
 * Creates a LongProgressionIterator for iterating over a range in defined increments.
 */
(first: Long, last: Long, step: Long) : LongIterator() {
    @JvmField
    val finalElement: Long = last
    @JvmField
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    @JvmField
    val step: Long = step
    @JvmField
    var next: Long = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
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
