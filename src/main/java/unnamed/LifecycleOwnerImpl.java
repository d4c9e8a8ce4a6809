/*
 * Supplies a lifecycle registry and a saved-state registry, both created together on the first
 * getLifecycle call. handleLifecycleEvent moves the registry to the event's target state after a
 * main-thread check.
 */
package unnamed;

public class LifecycleOwnerImpl implements ComponentOwner {
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateController savedStateController = null;


    /**
     * This method and getSavedStateRegistry both read fields that stay null until getLifecycle has
     * run once, so getLifecycle must be called first.
     */
    public void handleLifecycleEvent(MessageCodec.MessageType event) {
        LifecycleRegistry registry = lifecycleRegistry;
        registry.checkMainThread("handleLifecycleEvent");
        registry.moveToState(event.getTargetState());
    }

    @Override
    public MessageCodec getLifecycle() {
        if (lifecycleRegistry == null) {
            // The registry and the controller are created together, so the saved-state registry
            // exists whenever the lifecycle does.
            lifecycleRegistry = new LifecycleRegistry(this);
            savedStateController = new SavedStateController(this);
        }
        return lifecycleRegistry;
    }

    @Override
    public StateRegistry getSavedStateRegistry() {
        return savedStateController.registry;
    }
}
