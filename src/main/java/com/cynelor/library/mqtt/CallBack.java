/*
 * MQTT callback that forwards the text of each arriving message to a Handler. The text travels as
 * a Message with what 2, stored under the bundle key content.
 */
package com.cynelor.library.mqtt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ibm.micro.client.mqttv3.MqttCallback;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttTopic;

public class CallBack implements MqttCallback {
    private Handler handler;
    private String instanceData = "";

    public CallBack(String instanceData, Handler handler) {
        this.instanceData = instanceData;
        this.handler = handler;
    }

    public void connectionLost(Throwable cause) {
    }

    /**
     * 传递传来的消息
     */
    public void messageArrived(MqttTopic topicName, MqttMessage message) {
        try {
            // Message.obtain reuses a pooled Message. What 2 is the code that MQTTManager's
            // handler logs as message content.
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.putString("content", message.toString());
            msg.what = 2;
            msg.setData(b);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deliveryComplete(MqttDeliveryToken token) {
    }

}
