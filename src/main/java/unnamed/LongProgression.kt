package unnamed

/**
 * A progression of values of type `Long`.
 */
open class LongProgression
/**
 * Creates LongProgression within the specified bounds of a closed range.
 *
 * The progression starts with the [first] value and goes toward the [endInclusive] value not exceeding it,
 * with the difference between two successive elements equal to [step].
 * In order to go backwards the [step] must be negative.
 *
 * [first] and [endInclusive] are **not required** to have specific relations with each other and [step] value, so progression can turn out to be empty.
 *
 * @throws IllegalArgumentException if [step] is zero.
 */
internal constructor(
        first: Long,
        endInclusive: Long,
        step: Long) : Iterable<Long> {
    init {
        if (step == 0.toLong()) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        // Long.MIN_VALUE cannot be negated, since -MIN_VALUE is MIN_VALUE again, and the negative
        // branch negates step.
        if (step == Long.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /** The first element in the progression. */
    @JvmField
    public val first: Long = first

    /** The last element in the progression, the last value actually reached by stepping from [first]. */
    @JvmField
    public val last: Long = if (step > 0) {
        // For first=0, endInclusive=10, step=3: mod(10,3)=1 and mod(0,3)=0, so last=10-1=9, the
        // last value reached by 0,3,6,9.
        if (first < endInclusive) endInclusive - MathUtils.mod(MathUtils.mod(endInclusive, step) - MathUtils.mod(first, step), step) else endInclusive
    } else {
        if (step >= 0) throw kotlin.IllegalArgumentException("Step is zero.")
        if (first > endInclusive) {
            val negatedStep = -step
            // For first=10, endInclusive=0, step=-3: mod(10,3)=1 and mod(0,3)=0, so last=0+1=1,
            // reached by 10,7,4,1.
            endInclusive + MathUtils.mod(MathUtils.mod(first, negatedStep) - MathUtils.mod(endInclusive, negatedStep), negatedStep)
        } else endInclusive
    }

    /** The step of the progression. */
    @JvmField
    public val step: Long = step

    public override fun iterator(): Iterator<Long> = LongProgressionIterator(first, last, step)
}
