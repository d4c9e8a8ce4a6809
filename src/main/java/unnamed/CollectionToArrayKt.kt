/*
 * Copies a collection's elements into an array by walking its iterator rather than trusting its
 * reported size, so the result matches what the iteration actually yields. When more elements
 * arrive than expected, the array grows by half; when fewer arrive, it is trimmed. The second
 * overload fills the caller's array if it is large enough, or else a new array of the same element
 * type.
 */
package unnamed

import java.util.Arrays

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOf<Any?>()

fun toArray(collection: Collection<*>): Array<Any?> {
    val thisSize = collection.size
    // An empty collection gets the shared EMPTY_ARRAY rather than a new array.
    if (thisSize == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var i = 0
    var result: Array<Any?> = arrayOfNulls(thisSize)
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped just below Int.MAX_VALUE
            var newSize = (3 * i + 1).ushr(1)
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else {
            if (!iterator.hasNext()) return Arrays.copyOf(result, i)
        }
    }
}

fun toArray(collection: Collection<*>, destination: Array<Any?>): Array<Any?> {
    val thisSize = collection.size

    if (thisSize == 0) {
        // A null in the first slot marks that no elements were written.
        if (destination.size > 0) destination[0] = null
        return destination
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (destination.size > 0) destination[0] = null
        return destination
    }

    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (thisSize <= destination.size) destination else java.lang.reflect.Array.newInstance(destination.javaClass.componentType, thisSize) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped just below Int.MAX_VALUE
            var newSize = (3 * i + 1).ushr(1)
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else {
            if (!iterator.hasNext()) {
                // shrink result if the size is wrong
                if (result === destination) {
                    // The unused tail stays as it was, so a null placed right after the last
                    // element marks where the elements end.
                    destination[i] = null // null-terminate correctly
                } else {
                    result = Arrays.copyOf(result, i)
                }
                return result
            }
        }
    }
}
