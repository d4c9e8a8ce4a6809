/*
 * Unchecked exception without a message, open for subclasses to extend.
 */
package unnamed

open class ReflectionRuntimeException : RuntimeException()
