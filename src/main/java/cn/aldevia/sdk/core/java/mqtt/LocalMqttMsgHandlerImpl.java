/*
 * Per-connection handler that turns client packets into updates on the XLinkLocalMqttBroker
 * singleton. bindAddress must run before the packet callbacks, because most of them read the
 * stored address and would fail on null. A client becomes a session on CONNECT and is announced as
 * connected only on its first PINGREQ afterwards. Publish, subscribe and unsubscribe go to the
 * broker keyed by the address's IP info string, while QoS acknowledgement packets are ignored.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.protocol.ProtocolManager;

import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttConnect;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPingReq;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRec;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRel;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPublish;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttSubscribe;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttUnsubscribe;
import org.eclipse.paho.mqttsn.gateway.utils.Address;

public class LocalMqttMsgHandlerImpl implements LocalMqttMsgHandler {
    public static final String LOG_TAG = "XLinkLocalMqttMsgHandler";
    /**
     * Null until bindAddress is called.
     */
    public Address address;

    @Override
    public void onClientConnect(LocalMQTTBrokerConnection admin, MqttConnect message) {
        String addressStr = address.getIpAddressInfo();
        String clientId = message.getClientId();

        XLog.d(LOG_TAG, "[client connect]: " + addressStr + " with clientId = " + clientId);

        // A second CONNECT from an address that already has a session resets the old session
        // before the new one is saved.
        if (XLinkLocalMqttBroker.getInstance().getConnectedClient(address) != null) {
            XLog.d(LOG_TAG, "reset client for new CONNECT :address = " + addressStr);
            XLinkLocalMqttBroker.getInstance().resetClient(address);
        }

        LocalClientSession localClientSession = new LocalClientSession(admin, address);
        XLinkLocalMqttBroker.getInstance().saveConnectedClient(localClientSession);
        localClientSession.setClientId(clientId);
        localClientSession.setKeepAlive(message.getKeepAlive());
    }


    @Override
    public void onRegisterTopic(LocalMQTTBrokerConnection admin, MqttSubscribe message) {
        // Only logs, and only for this one message type value; no broker state changes.
        if (message.getMsgType() == 0x7ffffffe) {
            String topic = message.getTopicName();
            XLog.d(LOG_TAG, "[topic register]: " + address + "/" + topic);
        }
    }

    @Override
    public void onPublish(LocalMQTTBrokerConnection admin, MqttPublish message) {
        String addressStr = address.getIpAddressInfo();
        XLog.d(LOG_TAG, null, addressStr, " [topic publish]: ", message.getTopicName(), " payload=", ByteUtil.bytesToHex(message.getPayload()));

        // The message goes to the broker with the sender's IP info string first; broker listeners
        // are notified after that.
        XLinkLocalMqttBroker.getInstance().publishBrokerTransmit(addressStr, message);

        //fire listener
        XLinkLocalMqttBroker.getInstance().notifyRevcMsg(message);

    }

    /**
     * Acknowledgement packets are accepted and ignored; this handler keeps no delivery state for
     * QoS 1 or 2.
     */
    @Override
    public void onPubRel(LocalMQTTBrokerConnection admin, MqttPubRel message) {

    }

    @Override
    public void onPubRec(LocalMQTTBrokerConnection admin, MqttPubRec message) {

    }

    @Override
    public void onPubAck(LocalMQTTBrokerConnection admin, MqttPuback message) {

    }

    @Override
    public void onSubscribe(LocalMQTTBrokerConnection admin, MqttSubscribe message) {
        XLog.d(LOG_TAG, "[topic subscribe]: " + address + "/" + message.getTopicName());
        XLinkLocalMqttBroker.getInstance().doLocalSubscribe(address.getIpAddressInfo(), message.getTopicName());
    }

    @Override
    public void onUnsubscribe(LocalMQTTBrokerConnection admin, MqttUnsubscribe message) {
        XLog.d(LOG_TAG, "[topic unsubscribe]: " + address + "/" + message.getTopicName());
        XLinkLocalMqttBroker.getInstance().doLocalUnsubscribe(address.getIpAddressInfo(), message.getTopicName());

    }

    @Override
    public void bindAddress(LocalMQTTBrokerConnection admin, Address address) {
        this.address = address;
    }

    @Override
    public void onPingRequest(LocalMQTTBrokerConnection admin, MqttPingReq message) {
        // Only the first ping after a session is created does the work, because isPingReceived
        // stays true until resetPingState. Later pings neither resubscribe nor send another
        // connected notification, and a ping with no session is ignored.
        LocalClientSession client = XLinkLocalMqttBroker.getInstance().getConnectedClient(address);

        //valid connection
        if (client != null && !client.isPingReceived()) {
            String clientId = client.getClientId();
            String deviceInfoTopic = ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/info/get", clientId);
            // If the client is not yet subscribed to the device info topic built for its client
            // id, the fixed client topics are subscribed for it locally before it is announced.
            if (!client.isSubscribedTo(deviceInfoTopic)) {
                XLog.d(LOG_TAG, "client needs to pre subscribed all client topics");
                String macAddress = client.getAddress().getIpAddressInfo();
                ProtocolManager.getInstance().localSubscribedFixTopics(macAddress, "TOPIC_TYPE_CLIENT_INFO", clientId);
            }
            client.markPingReceived();
            XLog.d(LOG_TAG, "client receive ping request and notify connected " + address);
            //落地通知
            XLinkLocalMqttBroker.getInstance().notifyClientConnectedChanged(client, true);
        }
    }

    /**
     * Unlike the other callbacks, this uses the address passed in rather than the bound one.
     */
    @Override
    public void onClientReset(Address address) {
        XLinkLocalMqttBroker.getInstance().resetClient(address);
    }
}
