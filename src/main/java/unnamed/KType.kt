/*
 * Return type reported by a KCallable; it defines only annotations.
 */
package unnamed

interface KType : AnnotatedElement {

}
