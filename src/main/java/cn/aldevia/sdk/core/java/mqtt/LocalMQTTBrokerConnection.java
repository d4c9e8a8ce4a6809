/*
 * Runs one client connection on the broker side of an MQTT-SN gateway, inside the process.
 * Messages the gateway forwards arrive in sendMqttMessage, are reported to a LocalMqttMsgHandler,
 * and are answered with the matching MQTT acknowledgements. Replies and control messages are never
 * sent directly: they are wrapped in gateway Messages and put on messageQueue, and a thread
 * started by connect drains that queue into the gateway dispatcher. A Timer owned by the
 * connection tracks the client's keep-alive; each client activity restarts it, and expiry enqueues
 * a control message through the same queue. connect must run before any traffic, since it creates
 * the queue and the timer the other methods use.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.XLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.mqttsn.gateway.broker.AbstractBrokerConnection;
import org.eclipse.paho.mqttsn.gateway.messages.Message;
import org.eclipse.paho.mqttsn.gateway.messages.control.ControlMessage;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttConnack;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttConnect;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttMessage;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPingReq;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPingResp;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubComp;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRec;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRel;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPublish;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttSuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttSubscribe;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttUnsuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttUnsubscribe;
import org.eclipse.paho.mqttsn.gateway.utils.Address;

/**
 * 表示与客户端的连接
 *
 */
public final class LocalMQTTBrokerConnection extends AbstractBrokerConnection implements Runnable {

    public static final String TAG = "LocalMQTTBrokerConnection";

    /**
     * Filled by enqueueMessage and drained by the thread running run. It is created in connect, so
     * messages enqueued before connect are dropped without notice.
     */
    public BlockingQueue<Message> messageQueue;
    public LocalMqttMsgHandler listener;
    /**
     * Volatile because shutdown writes it from another thread while the loop in run reads it.
     */
    public volatile boolean running = false;
    /**
     * Created in connect and set to null in disconnect. Timer tasks check it for null, so a task
     * that fires after disconnect does nothing.
     */
    public Timer timer;
    /**
     * The pending keep-alive timeout, if any. It also stores the client id and interval used to
     * restart it, and is null when no timeout is running.
     */
    public KeepAliveTimerTask keepAliveTask;

    public LocalMQTTBrokerConnection(Address address, LocalMqttMsgHandler listener) {
        super(address);
        this.listener = listener;
    }

    @Override
    public void connect() {
        XLog.d(TAG, "client ["+getAddress()+"] start connect");
        // The queue and timer are created before running is set and the thread is started, so the
        // dispatch loop never sees a null queue.
        messageQueue = new LinkedBlockingQueue<>();
        timer = new Timer();
        // Two listeners are told: the one held by the superclass gets the broker endpoint, and the
        // handler registers this connection under the client's address.
        if(getListener() != null){
            getListener().onConnected(getBorkerIp(), getBorkerPort());
        }
        if(listener != null){
            listener.bindAddress(this, this.getAddress());
        }
        running = true;
        Thread thread = new Thread(this, "LocalMQTTBroker");
        thread.start();
    }

    @Override
    public void disconnect() {
        XLog.d(TAG, "client ["+getAddress()+"] start disconnect");
        // The queue is cleared first and the shutdown marker is added afterwards by shutdown, so
        // the marker is not discarded and still wakes the dispatch thread.
        if(messageQueue != null){
            messageQueue.clear();
        }
        if(keepAliveTask != null){
            keepAliveTask.cancel();
            keepAliveTask = null;
        }
        // Cancelling the timer drops its pending tasks, including a delayed disconnect. Nulling it
        // makes KeepAliveTimerTask.run and scheduleDelayedDisconnect treat the connection as
        // closed.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        shutdown();
    }

    @Override
    public void run() {
        // Each pass blocks until one message is queued and then hands it to the dispatcher.
        // running is re-checked only between messages, which is why shutdown enqueues a message to
        // wake a blocked take.
        while (running) {
            dispatchQueuedMessage();
        }
        // Runs once, on this thread, after the loop ends: the superclass listener learns the
        // connection is down, and the handler is told to reset the state kept for this address.
        if (getListener() != null) {
            getListener().onDisconnected(getBorkerIp(), getBorkerPort());
        }
        if(listener != null){
            listener.onClientReset(this.getAddress());
        }
    }

    @Override
    public void sendMqttMessage(MqttMessage mqttMessage) {
        // Apart from the register-topic case, type codes are the MQTT control packet numbers. Each
        // handled request is passed to the handler and answered by enqueuing the reply; types that
        // are themselves replies, or a disconnect, are ignored here.
        switch (mqttMessage.getMsgType()){
            case 1:{ // CONNECT
                MqttConnect mqttConnect = (MqttConnect) mqttMessage;
                XLog.d(TAG, null,
                        "client CONNECT and send CONNACK: ", mqttConnect.getClientId(),
                        " keepAlive:", mqttConnect.getKeepAlive());
                // The keep-alive timer starts before the handler runs and before the CONNACK is
                // queued. The CONNACK always carries return code 0, which MQTT defines as
                // accepted.
                scheduleKeepAlive(mqttConnect.getClientId(), mqttConnect.getKeepAlive());
                listener.onClientConnect(this,mqttConnect);
                sendConnack(mqttConnect);
                break;
            }
            case 2:  // CONNACK
            case 13: // PINGRESP
            case 9:  // SUBACK
            case 14: // DISCONNECT
            case 7:  // PUBCOMP
            case 11: { // UNSUBACK
                break;
            }
            case 3:{ // PUBLISH
                MqttPublish mqttPublish = (MqttPublish) mqttMessage;
                // handlePublish restarts the keep-alive and queues the PUBACK or PUBREC before the
                // handler sees the message, so the acknowledgement is queued ahead of anything the
                // handler enqueues.
                handlePublish(mqttPublish);
                listener.onPublish(this,mqttPublish);
                break;
            }
            case 4:{ // PUBACK
                MqttPuback mqttPuback = (MqttPuback) mqttMessage;
                // A PUBACK only reaches the handler; nothing is sent back.
                listener.onPubAck(this, mqttPuback);
                break;
            }
            case 5:{ // PUBREC
                MqttPubRec mqttPubRec = (MqttPubRec) mqttMessage;
                listener.onPubRec(this, mqttPubRec);
                // QoS 2 flow: a PUBREC is answered with a PUBREL, and a PUBREL with a PUBCOMP,
                // each reusing the incoming message id.
                sendPubrel(mqttPubRec);
                break;
            }
            case 6: { // PUBREL
                MqttPubRel mqttPubRel = (MqttPubRel) mqttMessage;
                listener.onPubRel(this, mqttPubRel);
                sendPubcomp(mqttPubRel);
                break;
            }
            case 8:{ // SUBSCRIBE
                MqttSubscribe mqttSubscribe = (MqttSubscribe) mqttMessage;
                listener.onSubscribe(this,mqttSubscribe);
                // A subscription counts as client activity and restarts the keep-alive timeout
                // before the SUBACK is queued.
                pingClientKeepAlive();
                sendSuback(mqttSubscribe);
                break;
            }
            case 10:{ // UNSUBSCRIBE
                MqttUnsubscribe mqttUnsubscribe = (MqttUnsubscribe) mqttMessage;
                listener.onUnsubscribe(this,mqttUnsubscribe);
                sendUnsuback(mqttUnsubscribe);
                break;
            }
            case 12:{ // PINGREQ
                MqttPingReq mqttPingReq = (MqttPingReq) mqttMessage;
                listener.onPingRequest(this,mqttPingReq);
                pingClientKeepAlive();
                sendPingresp(mqttPingReq);
                break;
            }
            case 2147483646: { // register topic
                // Register-topic requests arrive as MqttSubscribe objects. They are reported and
                // count as activity, but no reply is queued.
                MqttSubscribe mqttSubscribe = (MqttSubscribe) mqttMessage;
                listener.onRegisterTopic(this, mqttSubscribe);
                pingClientKeepAlive();
                break;
            }
            default:
                XLog.d(TAG, "unknown msgType:" + mqttMessage.getMsgType());
                break;
        }
    }

    private void dispatchQueuedMessage(){
        Message message;
        try {
            // take blocks until a message is available. On interruption the stack trace is printed
            // and nothing is dispatched; the caller's loop then re-checks running.
            message = messageQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        getDispatcher().putMessage(message);
        return;
    }

    @Override
    public void shutdown() {
        XLog.d(TAG, "client ["+getAddress()+"] shutdown");
        // Clearing running alone would leave the thread blocked in take. The ShutDownMsg gives it
        // one message to dispatch, so the loop can see the flag and end.
        running = false;
        enqueueMqttMessage(new ShutDownMsg());
    }

    private void sendConnack(MqttConnect mqttConnect){
        MqttConnack connack = new MqttConnack();
        connack.setReturnCode(0);
        enqueueMqttMessage(connack);
    }

    private void pingClientKeepAlive(){
        // Restarts the timeout with the stored client id and interval. When no task exists, as for
        // loopback clients or a keepAlive of 0, nothing happens.
        if(keepAliveTask != null){
            XLog.d(TAG, "ping client: "+keepAliveTask.clientId+" keepAlive:"+keepAliveTask.keepAliveSeconds );
            scheduleKeepAlive(keepAliveTask.clientId,keepAliveTask.keepAliveSeconds);
        }
    }

    private void notifyKeepAliveTimeout(){
        XLog.d(TAG, "client "+getAddress()+ " keepAlive timeout!");
        // The timeout is reported by queuing a control message addressed to this client, so it
        // reaches the dispatcher on the same thread and in order with other traffic.
        ControlMessage controlMessage = new ControlMessage();
        controlMessage.setMsgType(1);
        Message msg = new Message(getAddress());
        msg.setType(3);
        msg.setControlMessage(controlMessage);
        enqueueMessage(msg);
    }

    private void handlePublish(MqttPublish mqttPublish){
        // Every PUBLISH, whatever its QoS, restarts the keep-alive timeout.
        if(keepAliveTask != null){
            scheduleKeepAlive(keepAliveTask.clientId,keepAliveTask.keepAliveSeconds);
        }
        // QoS 1 publishes get a PUBACK and QoS 2 a PUBREC carrying the same message id; QoS 0 gets
        // none.
        if(mqttPublish.getQos() == 1){
            MqttPuback mqttPuback = new MqttPuback();
            mqttPuback.setMsgId(mqttPublish.getMsgId());
            enqueueMqttMessage(mqttPuback);
        } else if(mqttPublish.getQos() >= 2){
            MqttPubRec mqttPubRec = new MqttPubRec();
            mqttPubRec.setMsgId(mqttPublish.getMsgId());
            enqueueMqttMessage(mqttPubRec);
        }
    }

    private void sendPubrec(MqttPuback puback){
        MqttPubRec rec = new MqttPubRec();
        rec.setMsgId(puback.getMsgId());
        enqueueMqttMessage(rec);
    }

    private void sendPubrel(MqttPubRec pubRec){
        MqttPubRel mqttPubRel = new MqttPubRel();
        mqttPubRel.setMsgId(pubRec.getMsgId());
        enqueueMqttMessage(mqttPubRel);
    }

    private void sendPubcomp(MqttPubRel mqttPubRel){
        MqttPubComp mqttPubComp = new MqttPubComp();
        mqttPubComp.setMsgId(mqttPubRel.getMsgId());
        enqueueMqttMessage(mqttPubComp);
    }

    private void sendSuback(MqttSubscribe subscribe){
        MqttSuback suback = new MqttSuback();
        // The SUBACK grants exactly the QoS the client requested, under the subscription's message
        // id.
        suback.setMsgId(subscribe.getMsgId());
        suback.setGrantedQoS(subscribe.getRequestedQoS());
        enqueueMqttMessage(suback);
    }

    private void sendUnsuback(MqttUnsubscribe unsubscribe){
        MqttUnsuback unsuback = new MqttUnsuback();
        unsuback.setMsgId(unsubscribe.getMsgId());
        enqueueMqttMessage(unsuback);
    }

    private void sendPingresp(MqttPingReq mqttPingReq){
        MqttPingResp mqttPingResp = new MqttPingResp();
        enqueueMqttMessage(mqttPingResp);
    }

    private void scheduleKeepAlive(String clientId,int keepAlive){
        if(getAddress().getIPaddress().isLoopbackAddress()){
            // no keep-alive timeout for loopback clients
            return;
        }
        // The earlier timeout is cancelled first, so at most one keep-alive task is pending and
        // each call restarts the full interval. For example, with keepAlive 60, activity at second
        // 100 moves the deadline to second 250.
        if(keepAliveTask != null){
            keepAliveTask.cancel();
            keepAliveTask = null;
        }
        if(keepAlive == 0){
            // keep-alive disabled by the client
            return;
        }
        keepAliveTask = new KeepAliveTimerTask(clientId,keepAlive);
        try {
            // Timeout is 2.5 times the keep-alive interval in milliseconds, for example keepAlive
            // 60 gives 150000 ms. A keepAlive of 0 disables the timeout and schedules nothing.
            // Scheduling on a cancelled or null timer throws, which is logged and ignored.
            timer.schedule(keepAliveTask, (long) (keepAlive * 1000 * 2.5f));
        } catch (Exception exception) {
            XLog.e(TAG, "warning: rescheduleKeepAliveTimeout but timer has been closed, ignore this");
        }
    }

    private void enqueueMessage(Message message){
        // A null message, or a queue not yet created by connect, makes the call a no-op. If the
        // put is interrupted, the message is lost after logging.
        if(message != null && messageQueue != null){
            try {
                messageQueue.put(message);
            } catch (InterruptedException e) {
                XLog.d(TAG, "dispatchProcessedMsg error:" + e.getMessage());
            }
        }
    }

    public void enqueueMqttMessage(MqttMessage mqttMessage){
        // Wraps the MQTT message in a gateway Message addressed to this client, so the dispatcher
        // can route it.
        Message msg = new Message(getAddress());
        msg.setType(2);
        msg.setMqttMessage(mqttMessage);
        enqueueMessage(msg);
    }

    public void scheduleDelayedDisconnect(){
        // With a live timer, the timeout handling runs 50 ms later on the timer thread. Without
        // one, as before connect or after disconnect, it runs at once on the caller's thread.
        if(timer != null){
            timer.schedule(new DelayDisconnectTask(), 50);
        } else {
            cancelKeepAliveAndNotify();
        }
    }

    /**
     * Runs the keep-alive timeout handling after a short delay.
     */
    public class DelayDisconnectTask extends TimerTask {

        private DelayDisconnectTask() {}

        @Override
        public void run() {
            cancelKeepAliveAndNotify();
        }
    }

    private void cancelKeepAliveAndNotify(){
        // Cancelling first stops a pending keep-alive task from reporting a second timeout for the
        // same client.
        if(keepAliveTask != null){
            keepAliveTask.cancel();
            keepAliveTask = null;
        }
        notifyKeepAliveTimeout();
    }

    /**
     * A one-shot task that scheduleKeepAlive replaces on every activity, so it fires only when the
     * client stays silent for the whole timeout.
     */
    public class KeepAliveTimerTask extends TimerTask{
        public String clientId;
        public int keepAliveSeconds;
        public KeepAliveTimerTask(String clientId,int keepAliveSeconds){
            this.clientId = clientId;
            this.keepAliveSeconds = keepAliveSeconds;
        }

        @Override
        public void run() {
            // Skipped when disconnect has already nulled the timer, so a task that fires after
            // disconnect reports nothing.
            if(timer != null){
                cancel();
                notifyKeepAliveTimeout();
            }
        }
    }

    /**
     * Marker message used by shutdown to wake the dispatch thread; it serializes to an empty byte
     * array.
     */
    public static class ShutDownMsg extends MqttMessage{

        private ShutDownMsg() {}

        @Override
        public byte[] toBytes() {
            return new byte[0];
        }
    }

}
