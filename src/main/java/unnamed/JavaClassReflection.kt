/*
 * Wraps a plain Java Class as a ClassProvider whose identity is only that class; moduleName is
 * accepted but ignored.
 */
package unnamed

class JavaClassReflection(
    jClass: Class<*>,
    moduleName: String,
) : ClassProvider {
    override val type: Class<*> = jClass

    /**
     * Two wrappers are equal when they hold the same Class, matching hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is JavaClassReflection && type == other.type

    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = "$type (Kotlin reflection is not available)"
}
