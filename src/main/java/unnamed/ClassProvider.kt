package unnamed

/**
 * Gives access to an underlying Java class.
 */
interface ClassProvider : ClassContainer {
    /**
     * Returns the underlying [Class].
     */
    fun getType(): Class<*>
}
