// Stand-in for the IBM MQTT v3 client's MqttCallback: what MqttClient reports to the app.
package com.ibm.micro.client.mqttv3;

public interface MqttCallback {
    void connectionLost(Throwable cause);

    void messageArrived(MqttTopic topic, MqttMessage message) throws Exception;

    void deliveryComplete(MqttDeliveryToken token);
}
