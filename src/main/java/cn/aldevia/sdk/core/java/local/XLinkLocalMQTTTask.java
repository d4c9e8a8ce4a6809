/*
 * Base for tasks that talk to one device through the local MQTT client, which supplies the client
 * and host. At start it checks that a device is set and subscribes to the local_session_closed
 * event, so a running task is cancelled when that device's session closes. If the device is not
 * connected yet, it also registers a connection listener that removes itself once the device
 * connects. onStop drops the event subscription, and subclasses supply the request, response topic
 * and reply handling.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.SimpleEventBus;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.DeviceConnectionChangedListener;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.mqtt.BaseMQTTClient;
import cn.aldevia.sdk.core.java.mqtt.LocalMQTTClientManager;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreLocalConnectionState;
import cn.aldevia.sdk.task.Task;

public abstract class XLinkLocalMQTTTask<T> extends XLinkMQTTRepReqTask<T> {

	public static final String TAG = "XLinkLocalMQTTTask";

	public SimpleEventBus.EventListener eventBusListener;

	public DeviceConnectionChangedListener connectionlistener;

	/**
	 * When true, onStart skips both the null-device check and the connected-device check;
	 * setDisableCheckDevice sets it.
	 */
	public boolean disableDeviceCheck = false;

	public XLinkCoreDevice coreDevice;

	public XLinkLocalMQTTTask(Builder builder) {
		super(builder);
		this.coreDevice = Builder.coreDeviceOf(builder);
	}

	public XLinkCoreDevice getCoreDevice() {
		return coreDevice;
	}

	@Override
	public BaseMQTTClient injectClient() {
		return LocalMQTTClientManager.getInstance().getMQTTClient();
	}

	@Override
	public void onStart(Task<T> task) {
		super.onStart(task);
		if (!disableDeviceCheck) {
			if (getCoreDevice() == null) {
				// Returning here also skips the listener setup below, so a task without a device
				// never subscribes to the event bus.
				setError(new XLinkCoreException("device is null", 400405));
				return;
			}
		}
		// Listeners are created once and reused, so a task started again subscribes the same
		// instances.
		if (this.eventBusListener == null) {
			this.eventBusListener = new EventBusListener();
		}
		if (this.connectionlistener == null) {
			this.connectionlistener = new Connectionlistener();
		}
		SimpleEventBus.getInstance().subscribeEvent("local_session_closed", eventBusListener);
		if (!disableDeviceCheck) {
			// The listener is added only when the device is offline; a device that is already
			// connected needs no wait.
			if (!XLinkCoreSDK.getInstance().isCoreDeviceConnected(coreDevice.getDeviceTag())) {
				XLinkCoreSDK.getInstance().addCoreSDKListener(connectionlistener);
				XLog.d(TAG, "device not connected,keep schedule advertise and waiting for device connect");
			}
		}
	}

	@Override
	public void onStop(Task<T> task, Task.Result<T> result) {
		super.onStop(task, result);
		// Releases the event bus subscription taken in onStart.
		SimpleEventBus.getInstance().unsubscribeEvent("local_session_closed", eventBusListener);
	}

	public void setDisableCheckDevice(boolean disable) {
		this.disableDeviceCheck = disable;
	}

	@Override
	public String provideHost() {
		return "local_host";
	}

	public static abstract class Builder<T extends XLinkLocalMQTTTask<V>, B extends Builder, V> extends XLinkMQTTRepReqTask.Builder<T, B, V> {

		public XLinkCoreDevice coreDevice;

		public XLinkCoreDevice getCoreDevice() {
			return coreDevice;
		}

		public B setCoreDevice(XLinkCoreDevice coreDevice) {
			this.coreDevice = coreDevice;
			// The unchecked cast lets subclass builders chain setters and keep their own type.
			return (B) this;
		}

		public static XLinkCoreDevice coreDeviceOf(Builder b) {
			return b.coreDevice;
		}

		public Builder() {
			// Local tasks do not retry by default, and their timeout is the local task timeout
			// from the core config.
			setMaxRetryCount(0);
			setTimeout(XLinkCoreSDK.getInstance().getXLinkCoreConfig().getLocalTaskTimeout());
		}
	}

	public class EventBusListener implements SimpleEventBus.EventListener {

		private EventBusListener() {
		}

		@Override
		public void onEvent(String event, Object data) {
			XLog.d(TAG, "recv event:" + event);
			// Events about other devices are ignored; the event's data is compared with this
			// task's device.
			if (!coreDevice.equals(data)) {
				return;
			}
			if (event.equals("local_session_closed")) {
				// Only a task that is still running is cancelled.
				if (getState() == Task.State.RUNNING) {
					cancel();
				}
			}
		}
	}


	public class Connectionlistener implements DeviceConnectionChangedListener {

		private Connectionlistener() {
		}

		@Override
		public void onDeviceConnectionStateChanged(XLinkCoreLocalConnectionState xlinkCoreConnectionState, XLinkCoreDevice xlinkCoreDevice) {
			if (xlinkCoreConnectionState == XLinkCoreLocalConnectionState.CONNECTED) {
				if (!coreDevice.equals(xlinkCoreDevice)) {
					return;
				}
				// Once the target device connects, the listener unregisters itself, so later state
				// changes no longer reach this task.
				XLinkCoreSDK.getInstance().removeCoreSDKListener(XLinkLocalMQTTTask.this.connectionlistener);
			}
		}
	}
}
