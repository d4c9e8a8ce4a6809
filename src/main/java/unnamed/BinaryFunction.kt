package unnamed

/**
 * Untyped: arguments and result are Any?, so callers must cast.
 */
interface BinaryFunction {
    /**
     * Applies this function to the given arguments.
     */
    fun apply(t: Any?, u: Any?): Any?
}
