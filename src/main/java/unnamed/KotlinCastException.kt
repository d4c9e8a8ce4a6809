package unnamed

/**
 * 类型转换失败时抛出的异常。
 */
open class KotlinCastException(message: String) : ClassCastException(message)
