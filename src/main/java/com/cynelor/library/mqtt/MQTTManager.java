/*
 * Process-wide MQTT entry point. init stores the broker address, port, user id and topics, and
 * startMQTT connects on a background thread through MqttV3Service. The outcome comes back to a
 * main-looper Handler, which logs it. The isStart flag blocks a second concurrent start and gates
 * publishing; stopMQTT or a failed connect clears it. init must run before startMQTT, because the
 * connect thread reads those fields.
 */
package com.cynelor.library.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class MQTTManager {
    private MQTTManager() {

    }

    public static MQTTManager getInstance() {
        return Helep.getMQTTInstance();
    }

    /**
     * Holder class: the single instance is built when getInstance first touches it, under the
     * JVM's class-initialization locking.
     */
    protected static class Helep {
        private static final MQTTManager _mqtt = new MQTTManager();

        public static MQTTManager getMQTTInstance() {
            return _mqtt;
        }
    }

    private String ADDRESS;

    private String PORT;

    private String userID;

    private ArrayList<String> topicList;

    private boolean isStart = false;

    public void init(String ADDRESS, String PORT, String userID, ArrayList<String> topicList) {
        this.ADDRESS = ADDRESS;
        this.PORT = PORT;
        this.userID = userID;
        this.topicList = topicList;
    }

    public void startMQTT() {
        if (isStart)
            return;
        isStart = true;
        // The connect runs off the calling thread, and its result is posted to the handler as what
        // 1 or 0. The same handler is also passed to connectMqtt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (MqttV3Service.connectMqtt(handler, ADDRESS, PORT, userID, topicList)) {
                    msg.what = 1;//连接成功
                } else {
                    msg.what = 0;//连接失败
                }
                msg.obj = "strresult";
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The message is dropped silently unless startMQTT has run, its connect has not failed and
     * stopMQTT has not run.
     */
    public void sendMessage(String msg, int fristByte, int secondByte) {
        if (isStart)
            MqttV3Service.publishMsg(msg, fristByte, secondByte);
    }

    public void stopMQTT() {
        if (isStart) {
            MqttV3Service.closeMqtt();
            isStart = false;
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread created
     * the singleton.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A failed connect can be started again.
                    isStart = false;
                    Logger.d("连接失败!");
                    break;
                case 1:
                    Logger.d("链接成功");
                    break;
                case 2:
                    Logger.d(msg.getData().getString("content"));
                    break;
                case 3://断开链接
                    Logger.d("断开连接");
                    break;
                default:
                    Logger.d(msg.obj);
                    break;
            }
        }
    };
}
