/*
 * Runs MQTTManager against an in-process Moquette broker on a free local port, with a Paho client
 * as the passenger who publishes. Each test adds a Logger adapter that records every logged
 * message. It then waits on that list for the handler's texts ("链接成功" for the connection, "断开连接"
 * for the disconnection, "连接失败!" for a failed connect), and on the broker's list of connected
 * client ids. Each test re-inits the instance from MQTTManager.getInstance() with its own client
 * id and topic.
 */
package com.cynelor.library.mqtt;

import com.du.qzd.testing.JobTest;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;

import static org.junit.Assert.assertTrue;

/** MQTTManager's handler reports what it gets through Logger, so the caller reads it from a log adapter. */
public class MqttJobTest extends JobTest {

    @Test
    public void aMessageOnASubscribedTopicReachesTheHandlerUntilStopped() throws Exception {
        int port = freePort();
        Server broker = broker(port);
        List<String> handled = handled();
        MqttClient passenger = new MqttClient("tcp://127.0.0.1:" + port, "passenger-1", new MemoryPersistence());
        try {
            passenger.connect();
            MQTTManager mqtt = MQTTManager.getInstance();
            // The arguments are host, port as text, client id and the topics to subscribe; the
            // client id is what the broker later lists.
            mqtt.init("127.0.0.1", String.valueOf(port), "driver-7", new ArrayList<>(Collections.singletonList("driver/7")));
            mqtt.startMQTT();
            waitUntil("the connection", () -> handled.contains("链接成功"));
            assertTrue(clients(broker).contains("driver-7"));

            // QoS 1, not retained; the payload is UTF-8, so the handler logs exactly the text the
            // test waits for.
            passenger.publish("driver/7", "新订单 到达".getBytes(StandardCharsets.UTF_8), 1, false);
            waitUntil("the message", () -> handled.contains("新订单 到达"));

            mqtt.stopMQTT();
            // Disconnection is proven from both sides: by the handler's log and by a broker that
            // lists only the passenger.
            waitUntil("the disconnection", () -> handled.contains("断开连接")
                    && clients(broker).equals(Collections.singletonList("passenger-1")));
        } finally {
            // Log adapters are held statically by Logger, so clearing them keeps this test's list
            // from collecting later tests' logs.
            Logger.clearLogAdapters();
            if (passenger.isConnected()) passenger.disconnect();
            passenger.close();
            broker.stopServer();
        }
    }

    @Test
    public void aConnectThatFailedWhileTheBrokerWasDownIsStartedAgainOnceItIsUp() throws Exception {
        int port = freePort();
        List<String> handled = handled();
        MQTTManager mqtt = MQTTManager.getInstance();
        mqtt.init("127.0.0.1", String.valueOf(port), "driver-8", new ArrayList<>(Collections.singletonList("driver/8")));
        mqtt.startMQTT();
        // No broker listens on the port yet, so this first start fails.
        waitUntil("the failed connect", () -> handled.contains("连接失败!"));
        Server broker = broker(port);
        try {
            // Starting again once the broker is up must connect with the same settings.
            mqtt.startMQTT();
            waitUntil("the connection", () -> handled.contains("链接成功") && clients(broker).contains("driver-8"));
            mqtt.stopMQTT();
            waitUntil("the disconnection", () -> handled.contains("断开连接"));
        } finally {
            Logger.clearLogAdapters();
            broker.stopServer();
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port; the socket closes before the broker binds
        // that port.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    private static Server broker(int port) throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // Persistence and telemetry are switched off; the broker listens only on the loopback
        // address set above.
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(config);
        return broker;
    }

    /** What MQTTManager's handler logs. */
    private static List<String> handled() {
        // Synchronized because Logger may be called from threads other than the test's while the
        // test thread reads the list.
        List<String> handled = Collections.synchronizedList(new ArrayList<>());
        Logger.addLogAdapter(new LogAdapter() {
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            public void log(int priority, String tag, String message) {
                handled.add(message);
            }
        });
        return handled;
    }

    private static List<String> clients(Server broker) {
        return broker.listConnectedClients().stream().map(ClientDescriptor::getClientID).collect(Collectors.toList());
    }
}
