/*
 * Marker annotation for classes, kept at runtime so reflection can read it.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class KotlinMetadata
