package unnamed

/**
 *  表示请求的操作未实现的异常
 * @param [message] 描述细节。
 */
class UnimplementedException(message: String) : RuntimeException(message)
