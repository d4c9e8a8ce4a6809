/*
 * Builds AbsTransmitModel subclasses from JSON by reflection. It calls the class's no-argument
 * constructor, which may be private, and then lets updateFromJson fill the new instance. The
 * nullable variant wraps the same path and turns its failures into null.
 */
package cn.aldevia.sdk.core.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * xlink model的辅助类
 */
public class XLinkModelHelper {

    /**
     * 将JSON字符串解析成对应的model对象
     *
     * @param clazz model类型
     * @param json  数据
     * @param <K>   泛型
     * @return 解析出来的model对象
     */
    public static <K extends AbsTransmitModel> K createModelFromJson(Class<K> clazz, String json)
            throws IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException {
        // The class must declare its own no-argument constructor; otherwise this throws
        // NoSuchMethodException.
        Constructor<K> constructor = clazz.getDeclaredConstructor();
        if (!constructor.isAccessible()) {
            // Opens private or package-private constructors so models can hide them from ordinary
            // callers.
            constructor.setAccessible(true);
        }
        AbsTransmitModel model = constructor.newInstance((Object[]) null);
        // When updateFromJson rejects the JSON, the caller gets an IllegalArgumentException with
        // no message instead of a half-filled model.
        if (model.updateFromJson(json)) {
            return (K) model;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reflection failures become null, including an exception thrown inside the constructor, which
     * arrives wrapped in InvocationTargetException. A rejected JSON string also becomes null.
     * Other runtime exceptions from updateFromJson still propagate.
     */
    public static <K extends AbsTransmitModel> K createModelFromJsonNullDefault(Class<K> clazz, String json) {
        try {
            return createModelFromJson(clazz, json);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
    }
}
