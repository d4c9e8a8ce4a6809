package unnamed;

/** One more login attempt after a failed one; counts the attempts so they stop after three. */
public class RetryTask implements Runnable {
    public final DeviceController controller;

    public RetryTask(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // retryCount is static, so every controller adds to one shared count.
        DeviceController.retryCount++;
        controller.login(controller.context);
    }
}
