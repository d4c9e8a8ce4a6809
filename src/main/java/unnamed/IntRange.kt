/*
 * Closed Int range with step 1. Every empty range equals every other empty range and hashes to -1,
 * whatever its bounds. EMPTY is 1..0.
 */
package unnamed

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    companion object {
        @JvmField val NONE: IntRange? = null

        /** An empty range of values of type Int. */
        @JvmField val EMPTY: IntRange = IntRange(1, 0)
    }

    override fun equals(other: Any?): Boolean =
            other is IntRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"
}
