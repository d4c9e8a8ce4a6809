/*
 * Key type for callBy argument maps; it carries only annotations.
 */
package unnamed

interface KParameter : AnnotatedElement {

}
