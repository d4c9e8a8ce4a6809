/*
 * Tracks at most one pending client-info request per local MQTT client address, in a concurrent
 * map keyed by that address. startTask asks the core SDK's operation handler, with operation code
 * 1, for the device behind an address, but only while the broker reports the client connected; it
 * then cancels any earlier task for that address and records the new one. ClientInfoTaskListener
 * passes a found device to XLinkCoreDeviceManager and, for most errors, waits and retries while
 * the client stays connected and stop has not been called. stop cancels and forgets every task,
 * while start only clears the stopped flag.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.Filterable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.XLinkOperationHandlerAdapter;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.bridge.OperationResponse;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.mqtt.XLinkLocalMqttBroker;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientInfoHelper{

    public static final String TAG = "ClientInfoHelper";

    /**
     * Checked by ClientInfoTaskListener before it retries a failed request, so no new attempt
     * starts after stop.
     */
    public boolean stopped = false;

    public Map<String, Task> tasks = new ConcurrentHashMap<>();

    private ClientInfoHelper(){

    }
    public static ClientInfoHelper getInstance(){
        return Holder.getInstance();
    }
    public static class Holder {
        public final static ClientInfoHelper INSTANCE = new ClientInfoHelper();

        public static ClientInfoHelper getInstance(){
            return INSTANCE;
        }
    }

    public void start(){
        stopped = false;
    }

    public void stop(){
        stopped = true;
        // Each task is cancelled before the map is cleared, so the cleared entries do not leave
        // requests running.
        for(Task task : tasks.values()) {
            if(task != null) {
                task.cancel();
            }
        }
        tasks.clear();
    }

    /**
     * Null or empty addresses return false without reaching the map, since
     * ConcurrentHashMap.containsKey throws on a null key.
     */
    public boolean hasTask(String clientAddress) {
        if(!StringUtil.isEmpty(clientAddress)) {
            return tasks.containsKey(clientAddress);
        } else {
            return false;
        }
    }
    /**
     * Returns false and leaves the map untouched when no request could be started. Otherwise the
     * new task replaces any earlier one for the address, and the earlier one is cancelled so only
     * the newest request stays tracked.
     */
    public boolean startTask(String clientAddress) {
        Task task = requestClientInfo(clientAddress);

        if (task != null) {
            Task removedTask = tasks.put(clientAddress, task);
            if (removedTask != null) {
                removedTask.cancel();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The listener also calls this on success and when giving up, which is how finished tasks
     * leave the map.
     */
    public void cancelTask(String clientAddress) {
        Task task = tasks.get(clientAddress);
        if(task != null) {
            task.cancel();
            tasks.remove(clientAddress);
        }
    }

    /**
     * 向设备层发起获取客户端对应的设备
     */
    private Task requestClientInfo(String clientAddress) {
        // Both an operation handler and a connected client are required; returning null tells
        // startTask to record nothing.
        XLinkOperationHandlerAdapter operationHandler = XLinkCoreSDK.getInstance().getOperationHandler();
        if(operationHandler != null && (XLinkLocalMqttBroker.getInstance().isClientConnected(clientAddress))) {
            XLog.d(TAG, "obtain client info for:" + clientAddress);
            ClientInfoTaskListener taskListener = new ClientInfoTaskListener(clientAddress);
            // The listener goes with the request so the result comes back tied to this address.
            // The task is read out before recycle is called, and the response is not touched
            // afterwards.
            OperationResponse response = operationHandler
                    .handleOperationRequest(1, OperationRequest.obtain()
                            .setTaskListener(taskListener).setSingleObject(clientAddress));

            Task task = response.task;
            response.recycle();
            return task;
        } else {
            return null;
        }

    }

    /**
     * Receives the outcome of one client-info request; isMatch compares the given string with the
     * address it was created for.
     */
    public static class ClientInfoTaskListener extends TaskListenerAdapter<XLinkCoreDevice> implements Filterable<String> {
        public String clientAddress;

        public ClientInfoTaskListener(String clientAddress) {
            this.clientAddress = clientAddress;
        }

        @Override
        public void onComplete(Task<XLinkCoreDevice> task, XLinkCoreDevice xLinkCoreDevice) {
            XLog.d(TAG, "success get [ip:port] = "+ clientAddress + " \n" + "deviceInfo = " + xLinkCoreDevice);
            ClientInfoHelper.getInstance().cancelTask(clientAddress);
            XLinkCoreDeviceManager.getInstance().notifyClientInfoObtained(clientAddress, xLinkCoreDevice);
        }

        @Override
        public void onError(Task<XLinkCoreDevice> task, Throwable error) {
            XLinkCoreException e = XLinkErrorCodeHelper.wrapXLinkCoreException(error);
            // The code logged as a topic publish failure and 300102 both leave the task in the
            // map, so hasTask still reports true for that address and no retry is made.
            switch (e.getErrorCode()) {
                case 400207:
                    XLog.w(TAG, e, "try get client info fail cause topic publish fail");
                    break;
                case 300102:
                    break;
                default:
                    // Any other error removes the task first, so startTask below records the retry
                    // in an empty slot.
                    getTasks(ClientInfoHelper.getInstance()).remove(clientAddress);
                    // wait briefly before checking whether the client is still connected
                    try {
                        // The 500 ms sleep blocks the thread that delivered the error; an
                        // interrupt only prints the stack trace, and the connection check still
                        // runs.
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    // Each failure triggers at most one new attempt, but repeated failures keep
                    // retrying, 500 ms apart, for as long as the client stays connected and the
                    // helper is not stopped.
                    if (XLinkLocalMqttBroker.getInstance().isClientConnected(clientAddress) && !ClientInfoHelper.isStopped(ClientInfoHelper.getInstance())) {
                        ClientInfoHelper.getInstance().startTask(clientAddress);
                        XLog.d(TAG, "[ip:port] = " + clientAddress + ",client for getting device fail and try restart getting again");
                    } else {
                        XLog.d(TAG, "[ip:port] = " + clientAddress + ",client not exist and do nothing");
                        ClientInfoHelper.getInstance().cancelTask(clientAddress);
                    }
                    break;
            }
        }

        @Override
        public boolean isMatch(String s) {
            return clientAddress.equals(s);
        }
    }

    /**
     * Static accessors that give the nested listener the helper's task map and stopped flag.
     */
    public static Map getTasks(ClientInfoHelper clientInfoHelper) {
        return clientInfoHelper.tasks;
    }

    public static boolean isStopped(ClientInfoHelper clientInfoHelper) {
        return clientInfoHelper.stopped;
    }
}
