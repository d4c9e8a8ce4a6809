/*
 * Property read without a receiver. get returns its value, getter offers the same read as a
 * callable accessor, and delegate may hold a delegating object or null.
 */
package unnamed

 interface KProperty0<out V> : KProperty<V>, NullaryFunction<V> {
    /**
     * 此属性的 getter。
     *
     */
    val getter: Getter<V>

    /**
     * 检索此属性的值。
     *
     */
    fun get(): V

    /**
     * 此属性的委托对象。
     *
     */
    val delegate: Any?

    /**
     * 此属性的 getter。
     *
     */
    interface Getter<out V> : KProperty.Accessor<V>, NullaryFunction<V>
}
