// Stand-in for the IBM MQTT v3 client's MqttMessage: wraps Paho's message; toString gives the payload text.
package com.ibm.micro.client.mqttv3;

import java.nio.charset.Charset;

public class MqttMessage {
    final org.eclipse.paho.client.mqttv3.MqttMessage message;

    public MqttMessage(byte[] payload) {
        this(new org.eclipse.paho.client.mqttv3.MqttMessage(payload));
    }

    MqttMessage(org.eclipse.paho.client.mqttv3.MqttMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return new String(message.getPayload(), Charset.forName("UTF-8"));
    }
}
