/*
 * Combines KDeclaration and AnnotatedElement without declaring members of its own.
 */
package unnamed

interface KMember<out T> : KDeclaration, AnnotatedElement
