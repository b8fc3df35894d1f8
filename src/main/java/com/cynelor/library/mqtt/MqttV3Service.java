package com.cynelor.library.mqtt;

import android.os.Handler;
import android.os.Message;

import com.ibm.micro.client.mqttv3.MqttClient;
import com.ibm.micro.client.mqttv3.MqttMessage;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The one MQTT connection MQTTManager drives. Received messages reach the handler through CallBack
 * (code 2); closeMqtt reports code 3.
 */
public class MqttV3Service {
    private static MqttClient client;
    private static Handler handler;
    private static ArrayList<String> topicList;

    /**
     * Connects to tcp://address:port with userID as the client id and subscribes every topic.
     * Blocks, so it runs off the main thread. Returns false when the connection or a subscription
     * fails.
     */
    public static synchronized boolean connectMqtt(Handler handler, String address, String port, String userID,
                                                   ArrayList<String> topicList) {
        MqttClient mqttClient = null;
        try {
            mqttClient = new MqttClient("tcp://" + address + ":" + port, userID);
            mqttClient.setCallback(new CallBack(userID, handler));
            mqttClient.connect();
            mqttClient.subscribe(topicList.toArray(new String[0]));
            client = mqttClient;
            MqttV3Service.handler = handler;
            MqttV3Service.topicList = topicList;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mqttClient != null) {
                try {
                    mqttClient.disconnect();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Publishes msg to every subscribed topic. The payload is the two given bytes followed by the
     * UTF-8 text of msg.
     */
    public static synchronized void publishMsg(String msg, int fristByte, int secondByte) {
        if (client == null)
            return;
        byte[] text = msg.getBytes(Charset.forName("UTF-8"));
        byte[] payload = new byte[text.length + 2];
        payload[0] = (byte) fristByte;
        payload[1] = (byte) secondByte;
        System.arraycopy(text, 0, payload, 2, text.length);
        try {
            for (String topic : topicList)
                client.publish(topic, new MqttMessage(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void closeMqtt() {
        if (client == null)
            return;
        try {
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        Message msg = Message.obtain();
        msg.what = 3;
        handler.sendMessage(msg);
    }
}
