package unnamed;

import android.app.Activity;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the device list of the purifier module: a refresh scans the LAN for purifiers (saved in
 * the local store), then asks each shown one for its connection state and status frame; every
 * answer is stored and redrawn.
 */
public class DeviceListPresenter implements PurifierControlPresenter.DeviceListener {

    /** Told when the list has new data to draw. */
    public interface DevicePresenterCallback {
        void onDevicesChanged();
    }

    /** Told when one device's status request has been answered. */
    public interface RequestListener {
        void onRequestComplete(LetDevice device);
    }

    public Activity context;
    public DevicePresenterCallback callback;
    public DeviceListAdapter adapter;
    public DeviceController deviceManager;
    public SdkInitializer deviceStore;
    /**
     * Parsed status frames come back to onDeviceChanged, which saves them.
     */
    public PurifierControlPresenter.DeviceListener statusListener = this;
    /**
     * Every answered request redraws the whole list.
     */
    public RequestListener requestListener = device -> notifyChanged();
    /** Polls the shown devices while the list is visible. */
    public Timer timer;

    public DeviceListPresenter(Activity context, DevicePresenterCallback callback, DeviceListAdapter adapter) {
        this.context = context;
        this.callback = callback;
        this.adapter = adapter;
        this.deviceManager = new DeviceController(context);
        this.deviceStore = SdkInitializer.getInstance(context);
    }

    /** Scans the LAN; the answer (DeviceListCallback) stores the purifiers and then asks each one. */
    public void refreshOnline() {
        deviceManager.scanDevices(new DeviceListCallback(this));
    }

    /** Without a network only the stored list is shown. */
    public void refreshOffline() {
        refreshView();
        callback.onDevicesChanged();
    }

    /** The scan is done: every shown device is asked for its state and status frame. */
    public void finishLoading() {
        for (LetDevice device : shownDevices()) {
            // Each device gets its own chained query, so answers arrive independently and in any
            // order.
            deviceManager.queryDeviceState(device, state ->
                    deviceManager.queryData(device, new DeviceRequestCallback(this, device, state)));
        }
    }

    /** Reloads the adapter from the store (UI thread). */
    public void refreshView() {
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // instance.
        List<LetDevice> list = adapter.getDevices();
        list.clear();
        list.addAll(shownDevices());
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    List<LetDevice> shownDevices() {
        List<LetDevice> shown = new ArrayList<>();
        for (LetDevice device : (List<LetDevice>) deviceStore.findAll(LetDevice.class)) {
            // Only isShow == 1 counts; disconnectDevice sets 0 to hide a device.
            if (device.getIsShow() == 1) {
                shown.add(device);
            }
        }
        return shown;
    }

    /** A parsed status frame: the device is stored with its new state. */
    @Override
    public void onDeviceChanged(LetDevice device) {
        deviceStore.save(device);
    }

    void notifyChanged() {
        // Polls also run on the Timer thread, so views are touched only inside runOnUiThread.
        context.runOnUiThread(() -> {
            refreshView();
            callback.onDevicesChanged();
        });
    }

    /** "Cancel connection": the device leaves the list (and is locked again) until a scan finds it. */
    public void disconnectDevice(LetDevice device) {
        device.setIsShow(0);
        device.setLian(false);
        // Only these two columns are written, so the other stored fields stay as they are.
        deviceStore.update(device, "isShow", "isLian");
        refreshView();
        callback.onDevicesChanged();
    }

    public void resume() {
        // A running timer is kept, so repeated resume calls never stack pollers.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        // First poll after 10 s, then every 10 s, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finishLoading();
            }
        }, 10000L, 10000L);
    }

    public void pause() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and resume builds a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    public void destroy() {
        pause();
    }
}
