/*
 * Drives MQTT keepalive checks with a java.util.Timer and leaves the reactions to subclasses. init
 * stores the ClientComms; start creates the timer and queues the first PingTask after the
 * keepalive interval; schedule queues further tasks. Each task calls onPingSent, then asks
 * ClientComms to check for activity, and routes the outcome to onPingSuccess or onPingFailure.
 * init must precede start, and start must precede schedule, because the timer exists only after
 * start.
 */
package cn.aldevia.sdk.core.java.mqtt;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public abstract class PahoMqttPingSender implements MqttPingSender {

    public static final String TAG = "PahoMqttPingSender";
    public Timer timer;
    public ClientComms clientComms;

    public abstract void onPingSent();

    public abstract void onPingSuccess();

    public abstract void onPingFailure(Throwable exception);

    public void init(ClientComms comms) {
        if (comms == null) {
            throw new IllegalArgumentException("ClientComms cannot be null.");
        }
        this.clientComms = comms;
    }

    public void start() {
        timer = new Timer();
        timer.schedule(new PingTask(), clientComms.getKeepAlive());
    }

    public void stop() {
        if (timer != null) {
            // A cancelled Timer rejects new tasks, so schedule cannot be used after stop until
            // start creates a new timer.
            timer.cancel();
        }
    }

    public void schedule(long delayInMilliseconds) {
        timer.schedule(new PingTask(), delayInMilliseconds);
    }

    public class PingTask extends TimerTask {
        private PingTask() {
        }

        @Override
        public void run() {
            onPingSent();
            clientComms.checkForActivity(new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    onPingSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    onPingFailure(exception);
                }
            });
        }
    }
}
