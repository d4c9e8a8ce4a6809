/*
 * Turns numeric operation codes into work for the core SDK. Most handlers build a task from the
 * request's device, payload and typed listener and store it in response.task for the caller to
 * run. Some handlers reject the request by setting response.exception instead. Local session close
 * and cloud session open and close do their work directly and report through the request's
 * listener. Cloud open and close share one step: each presubscribed cloud topic is turned into a
 * per-device topic with the device id, then subscribed or unsubscribed over MQTT, and a static
 * callback class passes the outcome to the listener.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.SimpleEventBus;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.bridge.OperationHandlerInterceptor;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.bridge.OperationResponse;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.cloud.XLinkCloudGetTask;
import cn.aldevia.sdk.core.java.cloud.XLinkCloudGetTicketTask;
import cn.aldevia.sdk.core.java.cloud.XLinkCloudProbeTask;
import cn.aldevia.sdk.core.java.cloud.XLinkCloudSetTask;
import cn.aldevia.sdk.core.java.cloud.XLinkCoreSubscribeCombineTask;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.local.XLinkLocalGetClientInfoTask;
import cn.aldevia.sdk.core.java.local.XLinkLocalGetTask;
import cn.aldevia.sdk.core.java.local.XLinkLocalGetTicketTask;
import cn.aldevia.sdk.core.java.local.XLinkLocalOpenSessionTask;
import cn.aldevia.sdk.core.java.local.XLinkLocalPairingCombineTask;
import cn.aldevia.sdk.core.java.local.XLinkLocalProbeTask;
import cn.aldevia.sdk.core.java.local.XLinkLocalSetTask;
import cn.aldevia.sdk.core.java.mqtt.CloudMQTTClientManager;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.MqttClientInterface;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreOpenLocalSessionResult;
import cn.aldevia.sdk.core.model.XLinkCorePairingResult;
import cn.aldevia.sdk.core.model.XLinkCoreSubscribeResult;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.task.TaskListener;

import java.util.Set;

public class XLinkCoreOperationHandlerInterceptor implements OperationHandlerInterceptor {

    public static final String TAG = "CoreOperationHandlerInterceptor";

    @Override
    public boolean handleOperationRequest(int opCode, OperationRequest request, OperationResponse response) {
        // Each known code calls exactly one handler. An unknown code leaves the response
        // untouched.
        switch (opCode) {
            case 1:
                handleGetClientInfo(request, response);
                break;
            case 4:
                handleLocalSetDataPoint(request, response);
                break;
            case 5:
                handleLocalGetDataPoint(request, response);
                break;
            case 6:
                handleLocalProbeDataPoint(request, response);
                break;
            case 7:
                handleLocalOpenSession(request, response);
                break;
            case 8:
                handleLocalCloseSession(request, response);
                break;
            case 9:
                handleLocalGetTicket(request, response);
                break;
            case 10:
                handleCloudSetDataPoint(request, response);
                break;
            case 11:
                handleCloudGetDataPoint(request, response);
                break;
            case 12:
                handleCloudProbeDataPoint(request, response);
                break;
            case 13:
                handleCloudOpenSession(request, response);
                break;
            case 14:
                handleCloudCloseSession(request, response);
                break;
            case 15:
                handleCloudGetTicket(request, response);
                break;
            case 2:
                handlePairingDevice(request, response);
                break;
            case 3:
                handleUnpairingDevice(request, response);
                break;
            case 16:
                handleSubscribeDevice(request, response);
                break;
            default:
                break;
        }
        // Returns false whether or not a handler ran, so the return value carries no routing
        // result.
        return false;
    }

    public void handleGetClientInfo(OperationRequest request, OperationResponse response) {
        // The single payload object is used as the client address, and the listener is typed to
        // XLinkCoreDevice.
        response.task = XLinkLocalGetClientInfoTask.newBuilder()
                .setClientAddress(request.getSingleObject())
                .setListener(request.getSingleTypeTaskListener(XLinkCoreDevice.class))
                .build();
    }

    public void handleLocalSetDataPoint(OperationRequest request, OperationResponse response) {
        // The data points to write come from the single payload object, and the target device
        // comes from the request.
        response.task = XLinkLocalSetTask.newBuilder()
                .setDataPoints(request.getSingleObject())
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getSingleTypeTaskListener(XLinkCoreDevice.class)).build();
    }

    public void handleLocalGetDataPoint(OperationRequest request, OperationResponse response) {
        // Reads data points from the device over the local link. The list listener receives
        // XLinkDataPoint items.
        response.task = XLinkLocalGetTask.newBuilder()
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getListTypeTaskListener(XLinkDataPoint.class)).build();
    }

    public void handleLocalProbeDataPoint(OperationRequest request, OperationResponse response) {
        // Only an arg of exactly 1 turns on template mode. Any other value, for example 0 or 2,
        // gives false.
        boolean dpTemplate = request.arg == 1;
        response.task = XLinkLocalProbeTask.newBuilder()
                .setDpIndexs(request.getSingleObject())
                .setDpTemplate(dpTemplate)
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getListTypeTaskListener(XLinkDataPoint.class)).build();
    }

    public void handleLocalOpenSession(OperationRequest request, OperationResponse response) {
        //check if client is connected
        if(!XLinkCoreDeviceManager.getInstance().isDeviceClientConnected(request.getXLinkCoreDevice().getDeviceTag())){
            XLog.d(TAG,"start local open session but client is not connected :" + request.getXLinkCoreDevice().getDeviceTag());
            // No task is built when the client is not connected. Error code 400203 is set in
            // response.exception instead.
            response.exception = new XLinkCoreException(400203);
        }else {
            response.task = XLinkLocalOpenSessionTask.newBuilder()
                    .setCoreDevice(request.getXLinkCoreDevice())
                    .setListener(request.getSingleTypeTaskListener(XLinkCoreOpenLocalSessionResult.class)).build();;
        }


    }

    public void handleLocalCloseSession(OperationRequest request, OperationResponse response) {
        // The close event is posted before the session is looked up, deleted and the device
        // disconnected.
        SimpleEventBus.getInstance().post("local_session_closed",request.getXLinkCoreDevice());
        // result in onComplete method
        String sessionId = CoreDeviceHelper.getSessionId(request.getXLinkCoreDevice().getDeviceTag());
        // The result is always created. With no stored session id it has no session id, but the
        // listener is still completed.
        XLinkCoreOpenLocalSessionResult result = new XLinkCoreOpenLocalSessionResult();
        if (!StringUtil.isEmpty(sessionId)) {
            result.setSessionId(sessionId);
            XLinkCoreDeviceManager.getInstance().deleteSession(request.getXLinkCoreDevice().getDeviceTag());
        }
        // The device is disconnected whether or not a session existed.
        XLinkCoreDeviceManager.getInstance().disconnectDeviceByDevTag((byte) 0, request.getXLinkCoreDevice().getDeviceTag());
        // No task is set here. Completion is reported directly to the listener with a null task
        // argument, and nothing is reported if the listener is null.
        TaskListener<XLinkCoreOpenLocalSessionResult> listener = request.getSingleTypeTaskListener(XLinkCoreOpenLocalSessionResult.class);
        if (listener != null) {
            listener.onComplete(null, result);
        }
    }

    public void handleLocalGetTicket(OperationRequest request, OperationResponse response) {
        // The fetched ticket is passed to a listener typed to byte[].
        response.task = XLinkLocalGetTicketTask.newBuilder()
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getSingleTypeTaskListener(byte[].class)).build();
    }

    public void handleCloudSetDataPoint(OperationRequest request, OperationResponse response) {
        // Cloud counterpart of handleLocalSetDataPoint, taking the same payload and device.
        response.task = XLinkCloudSetTask.newBuilder()
                .setDataPoints(request.getSingleObject())
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getSingleTypeTaskListener(XLinkCoreDevice.class)).build();
    }

    public void handleCloudGetDataPoint(OperationRequest request, OperationResponse response) {
        // Cloud counterpart of handleLocalGetDataPoint, with the same list listener type.
        response.task = XLinkCloudGetTask.newBuilder()
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getListTypeTaskListener(XLinkDataPoint.class)).build();
    }

    public void handleCloudProbeDataPoint(OperationRequest request, OperationResponse response) {
        // As in the local probe, only an arg of exactly 1 turns on template mode.
        boolean dpTemplate = request.arg == 1;
        response.task = XLinkCloudProbeTask.newBuilder()
                .setDpIndexs(request.getSingleObject())
                .setDpTemplate(dpTemplate)
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getListTypeTaskListener(XLinkDataPoint.class)).build();
    }

    public void handleCloudOpenSession(OperationRequest request, OperationResponse response) {
        // param: XLinkCoreDevice
        // return: XLinkCoreDevice
        if (request.getXLinkCoreDevice().getDeviceId() == 0) {
            response.exception = new XLinkCoreException(400406);
            return;
        }
        //check if mqtt is connected
        if(!CloudMQTTClientManager.getInstance().isCMCloudConnected()){
            // Same code as the local open-session failure, but here it reflects the cloud MQTT
            // connection.
            response.exception = new XLinkCoreException(400203);
            return;
        }
        Set<String> topics = ProtocolManager.getInstance().getPresubscribedCloudTopics();
        // The array is sized to the set, so each slot is filled once. For example, two
        // presubscribed topics give two device topics for one device id. An empty set gives an
        // empty array.
        String[] realTopics = new String[topics.size()];
        int i = 0;
        for (String topic : topics) {
            realTopics[i] = ProtocolConstant.buildDeviceTopic(topic, request.getXLinkCoreDevice().getDeviceId());
            i++;
        }
        // Neither response.task nor response.exception is set on this path. The outcome arrives
        // asynchronously through SubscribedCallbackImpl.
        CloudMQTTClientManager.getInstance().subscribedTopics(realTopics,MQTTQoS.AT_LEAST_ONCE,new SubscribedCallbackImpl(request.getXLinkCoreDevice(),request.getSingleTypeTaskListener(XLinkCoreDevice.class)));
    }


    /**
     * Holds the device and listener from one open-session request until the MQTT subscribe
     * finishes.
     */
    public static class SubscribedCallbackImpl implements MqttClientInterface.SubscribeCallback{

        public XLinkCoreDevice coreDevice;
        public TaskListener<XLinkCoreDevice> listener;

        public SubscribedCallbackImpl(XLinkCoreDevice coreDevice, TaskListener<XLinkCoreDevice> listener) {
            this.coreDevice = coreDevice;
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            // The device is registered as cloud-open only on success, and before the listener is
            // told.
            XLinkCoreSDK.getInstance().addCloudOpenSessionDevice(coreDevice);
            XLog.d(TAG , coreDevice.getDeviceTag() + " cloud open session success");
            if (listener != null) {
                listener.onComplete(null, coreDevice);
            } else {
                XLog.w(TAG,"cloudOpenSession: TaskListener is null");
            }
        }

        @Override
        public void onFailure(Throwable exception) {
            XLog.d(TAG , coreDevice.getDeviceTag() + " cloud open session fail:" + exception);
            if (listener != null) {
                // The raw throwable is wrapped into a core exception before it reaches the
                // listener.
                listener.onError(null, XLinkErrorCodeHelper.wrapXLinkCoreException(exception));
            } else {
                XLog.w(TAG,"cloudOpenSession: TaskListener is null");
            }
        }
    }
    /**
     * Unlike cloud open, there is no device id 0 check and no MQTT connection check before
     * unsubscribing.
     */
    public void handleCloudCloseSession(OperationRequest request, OperationResponse response) {
        // param: XLinkCoreDevice
        // result in onComplete method
        XLinkCoreSDK.getInstance().removeCloudOpenSessionDevice(request.getXLinkCoreDevice());
        SimpleEventBus.getInstance().post("cloud_session_closed", request.getXLinkCoreDevice());
        Set<String> presubscribedCloudTopics = ProtocolManager.getInstance().getPresubscribedCloudTopics();
        // Builds the same per-device topic list that cloud open subscribed, so the topics that are
        // unsubscribed match them.
        String[] unsubscribedTopics = new String[presubscribedCloudTopics.size()];
        int j = 0;
        for (String topic : presubscribedCloudTopics) {
            unsubscribedTopics[j] = ProtocolConstant.buildDeviceTopic(topic, request.getXLinkCoreDevice().getDeviceId());
            j++;
        }
        // The outcome arrives asynchronously through UnsubscribedCallbackImpl, and response is
        // left unset.
        CloudMQTTClientManager.getInstance().unsubscribedTopics(unsubscribedTopics,new UnsubscribedCallbackImpl(request.getXLinkCoreDevice(),request.getSingleTypeTaskListener(XLinkCoreDevice.class)));
    }

    /**
     * Mirrors SubscribedCallbackImpl, but success does not change the SDK's cloud-open set, since
     * that was already done before unsubscribing.
     */
    public static class UnsubscribedCallbackImpl implements MqttClientInterface.UnsubscribeCallback{
        public XLinkCoreDevice coreDevice;
        public TaskListener<XLinkCoreDevice> listener;

        public UnsubscribedCallbackImpl(XLinkCoreDevice coreDevice, TaskListener<XLinkCoreDevice> listener) {
            this.coreDevice = coreDevice;
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            XLog.d(TAG , "cloud close session success");
            // Like the subscribe callback, this one checks the listener for null.
            if (listener != null) {
                listener.onComplete(null,coreDevice);
            } else {
                XLog.w(TAG,"cloudCloseSession: TaskListener is null");
            }
        }

        @Override
        public void onFailure(Throwable exception) {
            XLog.d(TAG , "cloud close session fail:" + exception);
            if (listener != null) {
                // Failure is wrapped the same way as in the subscribe callback.
                listener.onError(null,XLinkErrorCodeHelper.wrapXLinkCoreException(exception));
            } else {
                XLog.w(TAG,"cloudCloseSession: TaskListener is null");
            }

        }
    }

    public void handleCloudGetTicket(OperationRequest request, OperationResponse response) {
        // Cloud counterpart of handleLocalGetTicket, delivering the ticket as byte[].
        response.task = XLinkCloudGetTicketTask.newBuilder()
                .setCoreDevice(request.getXLinkCoreDevice())
                .setListener(request.getSingleTypeTaskListener(byte[].class)).build();
    }

    /**
     * The ticket and pin code are read from named params and cast to byte[]. A non-null value of
     * another type throws ClassCastException before any task is built.
     */
    public void handlePairingDevice(OperationRequest request, OperationResponse response) {
        //param: XLinkCoreDevice  pinCode  ticket
        response.task = XLinkLocalPairingCombineTask.newBuilder()
                .setCoreDevice(request.getXLinkCoreDevice())
                .setTicket((byte[]) request.getParam("KEY_TICKET"))
                .setPinCode((byte[]) request.getParam("KEY_PINCODE"))
                .setListener(request.getSingleTypeTaskListener(XLinkCorePairingResult.class)).build();
    }

    // unpairing is not supported here
    public void handleUnpairingDevice(OperationRequest request, OperationResponse response) {
        // Every unpairing request gets fixed error code 400105, and no task is built.
        response.exception = new XLinkCoreException(400105);
    }

    public void handleSubscribeDevice(OperationRequest request, OperationResponse response) {
        // The ticket for the subscribe comes from the single payload object rather than from a
        // named param as in pairing.
        response.task = XLinkCoreSubscribeCombineTask
                .newBuilder()
                .setCoreDevice(request.getXLinkCoreDevice())
                .setTicket(request.getSingleObject())
                .setListener(request.getSingleTypeTaskListener(XLinkCoreSubscribeResult.class))
                .build();
    }
}
