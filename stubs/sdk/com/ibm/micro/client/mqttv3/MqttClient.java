// Stand-in for the IBM MQTT v3 client's MqttClient: hands each call on to Paho's MqttClient (in-memory
// persistence) and reports Paho's callbacks to the app's MqttCallback in the IBM types.
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient {
    private final org.eclipse.paho.client.mqttv3.MqttClient client;

    /** serverURI like tcp://host:port. */
    public MqttClient(String serverURI, String clientId) throws MqttException {
        client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId, new MemoryPersistence());
    }

    public void setCallback(final MqttCallback callback) {
        client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                callback.messageArrived(new MqttTopic(topic), new MqttMessage(message));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                callback.deliveryComplete(new MqttDeliveryToken());
            }
        });
    }

    public void connect() throws MqttException {
        client.connect();
    }

    /** Subscribes each topic at QoS 1. */
    public void subscribe(String[] topics) throws MqttException {
        client.subscribe(topics);
    }

    public void publish(String topic, MqttMessage message) throws MqttException {
        client.publish(topic, message.message);
    }

    /** Disconnects and releases the client; it cannot be used again. */
    public void disconnect() throws MqttException {
        try {
            if (client.isConnected())
                client.disconnect();
        } finally {
            client.close();
        }
    }
}
