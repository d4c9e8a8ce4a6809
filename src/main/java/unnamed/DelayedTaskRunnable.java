/*
 * Runnable that, when run, tells the presenter's callback that its devices changed, with nothing
 * else done.
 */
package unnamed;

public class DelayedTaskRunnable implements Runnable {

    public final DeviceListPresenter presenter;

    public DelayedTaskRunnable(DeviceListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.callback.onDevicesChanged();
    }

}
