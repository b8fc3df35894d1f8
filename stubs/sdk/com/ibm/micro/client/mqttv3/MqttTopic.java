// Stand-in for the IBM MQTT v3 client's MqttTopic: the topic a message arrived on.
package com.ibm.micro.client.mqttv3;

public class MqttTopic {
    private final String name;

    public MqttTopic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
