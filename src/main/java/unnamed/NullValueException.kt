/*
 * NullPointerException subtype without a message, open so other exceptions can extend it.
 */
package unnamed

open class NullValueException : NullPointerException()
