/*
 * Contract for an MQTT client wrapper. init binds a host URL, a client id and a callback for lost
 * connections and incoming publishes. connect takes options and a result callback, and subscribe,
 * unsubscribe and publish each report success or failure through their own callback type. The
 * empty sub-interfaces exist only to give each operation a distinct callback type.
 */
package cn.aldevia.sdk.core.java.mqtt;

public interface MqttClientInterface {

    interface ClientCallback {
        void onConnectionLost(Throwable throwable);
        void onRecvPublish(int msgId, String topic, byte[] data);
    }

    interface AbstractMqttActionListener {
        void onSuccess();
        void onFailure(Throwable throwable);
    }

    interface ConnectCallback extends AbstractMqttActionListener{
        /**
         * Adds a second failure path that carries an integer error code instead of an exception.
         */
        void onFailure(int errorCode);
    }

    interface SubscribeCallback extends AbstractMqttActionListener{

    }

    interface UnsubscribeCallback extends AbstractMqttActionListener{

    }

    interface PublishCallback extends AbstractMqttActionListener{

    }

    class ConnectOption {
        public String userName;
        public String password;
        public int keepAlive;
        public boolean clearSession;
        public int connectTimeout = 15;// default connect timeout

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"userName\":\"").append(userName).append("\"");
            sb.append(",\"password\":\"").append(password).append("\"");
            sb.append(",\"keepAlive\":").append(keepAlive).append("");
            sb.append(",\"clearSession\":").append(clearSession).append("");
            sb.append(",\"connectTimeout\":").append(connectTimeout).append("");
            sb.append("}");
            return sb.toString();
        }
    }

    void init(String hostUrl, String clientId, ClientCallback callback) throws Exception;
    void connect(ConnectOption connectOption, ConnectCallback connectCallback);
    void disconnect();
    boolean isConnected();
    void subscribeTopic(String[] topics, MQTTQoS qoS, SubscribeCallback callback);
    void unsubscribeTopic(String[] topics, UnsubscribeCallback callback);
    void publish(String topic, byte[] data, MQTTQoS qos, boolean retained, PublishCallback callback);
    void deinit();
}
