// Stand-in for the IBM MQTT v3 client's MqttDeliveryToken: handed to deliveryComplete when a published
// message has been delivered.
package com.ibm.micro.client.mqttv3;

public class MqttDeliveryToken {
    MqttDeliveryToken() {
    }
}
