/*
 * Keeps one Socket.IO connection with a heartbeat. connect opens the socket with the token and
 * user id as its query. The connect event makes call mark the socket connected, start a "check"
 * emit every interval on the main looper and subscribe to "qzd". list records each registered
 * (event, listener) pair, and stop takes them all off and nulls socket so connect can run again.
 */
package com.du.qzd.model.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.cynelor.library.utils.ActivityManager;
import com.orhanobut.logger.Logger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketManager implements Emitter.Listener {
    Socket socket;

    int interval = 10000;
    /**
     * volatile because call sets it from the socket client's callback while the handler reads it
     * on the main thread.
     */
    volatile boolean isConnect = false;

    List<Event> list = new CopyOnWriteArrayList<>();
    Context context;
    Handler handler;

    public SocketManager(Context context) {
        this.context = context;
        handler = new MHandler(context.getMainLooper());
    }

    public boolean connect(String host, int userid, String token) {
        // Only one socket at a time: calling connect again before stop returns false and leaves
        // the existing socket alone.
        if (socket != null) return false;
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // For example, token "abc" and userid 7 give "token=abc&userid=7".
        options.query = String.format("token=%s&userid=%s", token, userid);
        try {
            socket = IO.socket(host, options);
            socket.on("connect", this);
            socket.connect();
            return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            socket = null;// 重新初始化
            return false;
        }
    }

    public void addLisener(String key, Emitter.Listener listener) {
        // Refuses registration before the connect event and for a key/listener pair already in
        // list, so this method never attaches a pair twice.
        if (socket == null || isConnect == false) return;
        for (Event event : list) {
            if (event.equals(key, listener)) return;
        }
        list.add(new Event(key, listener));
        Logger.d("add Event:" + key, listener);
        socket.on(key, listener);
    }

    public void removeLisener(String key, Emitter.Listener listener) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop is allowed.
        // Only the first matching pair is taken off.
        for (Event event : list) {
            if (event.equals(key, listener)) {
                Logger.d("remove Event:" + key, listener);
                socket.off(event.key, event.listener);
                list.remove(event);
                break;
            }
        }
    }

    @Override
    public void call(Object... args) {
        // One listener serves both "connect" and "qzd", and an empty argument list is taken as the
        // connect event. isConnect must be set before addLisener, which returns early while it is
        // false. The connect pair goes into list directly so that stop removes it too.
        if (args.length == 0) {
            Logger.d("socket connect success!!!!!!!!!!");
            isConnect = true;
            list.add(new Event("connect", this));
            handler.sendEmptyMessageDelayed(1, interval);
            addLisener("qzd", this);
        } else {
            JSONObject jsonObject = JSON.parseObject(args[0].toString());
            int code = jsonObject.getIntValue("code");
            // When the payload's code is 14, the app exits on the current activity's UI thread.
            // With no current activity, nothing is done.
            if (code == 14) {
                Logger.d("socket disconnect 在其他地方登陆!!!!!!!!!!");
                if (ActivityManager.getAppInstance().currentActivity() != null) {
                    ActivityManager.getAppInstance().currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((App) App.getInstance()).exit();
                        }
                    });
                }
            }
        }
    }

    public void stop() {
        isConnect = false;
        if (socket != null) {
            for (Event event : list) {
                socket.off(event.key, event.listener);
            }
            socket.disconnect();
            socket = null;
        }
        list.clear();
        handler.removeMessages(1);
        Logger.d("socket dis connect !!!!!!!!!!");
    }

    static class Event {
        String key;
        Emitter.Listener listener;

        public Event(String key, Emitter.Listener listener) {
            this.key = key;
            this.listener = listener;
        }

        /**
         * A two-argument overload, not an override of equals(Object). It matches when both key and
         * listener are equal.
         */
        public boolean equals(Object key, Object listener) {
            return ((this.key == null && this.key == key) || this.key.equals(key))
                    && ((this.listener == null && this.listener == listener) || this.listener.equals(listener));
        }
    }

    class MHandler extends Handler {
        public MHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (socket == null) return;
                    if (isConnect == false) return;
                    socket.emit("check", "1");
                    Log.i("Socket", "Heart Live....................");
                    // Removing before re-posting keeps at most one heartbeat pending. The loop
                    // ends once socket is null or isConnect is false, because those paths return
                    // without re-posting.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, interval);
                }
                break;
            }
        }
    }
}
