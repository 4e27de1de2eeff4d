package org.landelin.nio.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.landelin.nio.AppMar;
import org.landelin.nio.server.SocketServer;
import org.junit.Test;

/**
 * The MINA client against the socket server: login, a message, the numeric replies, the idle
 * heartbeat and a reconnect after the server drops the connection.
 */
public class MinaClientConnectTest {

    @Test
    public void talksToServerAndReconnects() throws Exception {
        SocketServer server = new SocketServer(0).start();
        final BlockingQueue<Integer> replies = new LinkedBlockingQueue<Integer>();
        MinaClientConnect client = new MinaClientConnect();
        client.init("127.0.0.1", "" + server.getPort(), new AppMar() {
            public String connString() {
                return "user,pass";
            }

            public void exceptMessage(Integer type) {
                replies.add(type);
            }
        });
        client.startserver();
        try {
            assertEquals("user,pass", server.received.poll(5, TimeUnit.SECONDS));
            assertEquals(Integer.valueOf(13), replies.poll(5, TimeUnit.SECONDS));
            assertTrue(client.sendMessage("123"));
            assertEquals("123", server.received.poll(5, TimeUnit.SECONDS));
            assertEquals(Integer.valueOf(20), replies.poll(5, TimeUnit.SECONDS));

            server.drop();
            assertEquals("user,pass", server.received.poll(5, TimeUnit.SECONDS));
            assertEquals(Integer.valueOf(13), replies.poll(5, TimeUnit.SECONDS));
            // 10 s without traffic
            assertEquals("0", server.received.poll(12, TimeUnit.SECONDS));
            assertEquals(Integer.valueOf(18), replies.poll(5, TimeUnit.SECONDS));
        } finally {
            client.resales();
            server.stop();
        }
    }
}
