package unnamed

/**
 * Untyped: all three arguments and the result are Any?, so callers must cast.
 */
interface TernaryFunction {
    /**
     * Applies this function to the given arguments.
     */
    fun apply(t: Any?, u: Any?, v: Any?): Any?
}
