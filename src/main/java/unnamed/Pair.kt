/*
 * Immutable, serializable holder for two values; equality, hashing and copy come from the data
 * class.
 */
package unnamed

import java.io.Serializable

data class Pair<out A, out B>(
    public val first: A,
    public val second: B
) : Serializable {

    /**
     * 返回 "(first, second)" 形式的字符串。
     */
    override fun toString(): String = "($first, $second)"
}
