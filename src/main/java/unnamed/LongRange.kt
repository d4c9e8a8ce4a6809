/*
 * Closed Long range with step 1, in which all empty ranges are equal and hash to -1.
 */
package unnamed

public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1.toLong()) {

    companion object {
        init {
            // The empty range 1..0 is built at class load but not kept.
            LongRange(1, 0)
        }
    }

    override fun equals(other: Any?): Boolean =
            other is LongRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"
}
