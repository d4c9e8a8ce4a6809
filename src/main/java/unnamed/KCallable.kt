/*
 * Describes something that can be invoked, either with positional arguments or with a map keyed by
 * KParameter. It exposes its signature, a visibility that may be null, modifier flags, and
 * annotations inherited from AnnotatedElement.
 */
package unnamed

/**
 * 可以调用的实体。
 *
 * @param R 调用的返回类型。
 */
interface KCallable<out R> : AnnotatedElement {

    /**
     * 使用给定的参数调用并返回结果。
     */
    fun call(vararg args: Any?): R

    /**
     * 使用给定参数映射中的参数调用并返回结果。
     */
    fun callBy(args: Map<KParameter, Any?>): R

    /**
     * 此调用的参数。
     */
    val parameters: List<KParameter>

    /**
     * 此调用的返回类型。
     */
    val returnType: KType

    /**
     * 此调用的类型参数。
     */
    val typeParameters: List<Any>

    /**
     * 此调用的可见性。
     */
    val visibility: KVisibility?

    val isAbstract: Boolean

    val isFinal: Boolean

    val isOpen: Boolean

    val isSuspend: Boolean
}
