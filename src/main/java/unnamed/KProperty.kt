package unnamed

/**
 * 表示属性。
 */
interface KProperty<out V> : KCallable<V> {

    /**
     * true 如果此属性被标记为常量。
     *
     */
    val isConst: Boolean

    /**
     * 如果此属性被标记为 lateinit 则 true。
     *
     */
    val isLateinit: Boolean

    /**
     * 属性的访问器。
     *
     */
    interface Accessor<out V> : KFunctionBase<V> {

    }
}
