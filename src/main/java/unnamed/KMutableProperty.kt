/*
 * Property that can be read like KProperty0 and also exposes a setter.
 */
package unnamed

interface KMutableProperty<V> : KProperty0<V>, KProperty<V> {
    interface Setter<V> : KFunctionOwner<V>, UnaryFunction<V, Any>

    val setter: Setter<V>
}
