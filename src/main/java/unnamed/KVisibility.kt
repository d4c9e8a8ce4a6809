/*
 * Visibility levels a KCallable may report; it may also report null.
 */
package unnamed

public enum class KVisibility {
    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE
}
