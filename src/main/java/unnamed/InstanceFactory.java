/*
 * Builds Component instances by reflection through each class's no-argument constructor, and wraps
 * instantiation or access failures in a RuntimeException naming the class.
 */
package unnamed;

public class InstanceFactory implements ModelProvider {
    // 单例模式
    public static InstanceFactory instance;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Component> T create(Class<T> modelClass) {
        try {
            // Class.newInstance also passes on any exception thrown by the constructor itself.
            return (T) modelClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

}
