package unnamed;

// 只带类型参数、不含任何方法的标记接口
public interface TypedMarker<T> {
}
