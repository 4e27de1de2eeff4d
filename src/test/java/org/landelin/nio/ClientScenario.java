package org.landelin.nio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.landelin.nio.server.SocketServer;

/**
 * What every NioClent does against the socket server: login, a numeric reply, a message and its
 * reply, and a login again after the server drops the connection.
 */
public final class ClientScenario {

    /**
     * Only static helpers; not instantiated.
     */
    private ClientScenario() {
    }

    /** Starts the client against the server; returns the replies its AppMar receives. */
    public static BlockingQueue<Integer> start(NioClent client, SocketServer server) {
        // Filled from the client's own threads; a blocking queue lets the test wait with a
        // timeout.
        final BlockingQueue<Integer> replies = new LinkedBlockingQueue<Integer>();
        // The port is handed over as text.
        client.init("127.0.0.1", "" + server.getPort(), new AppMar() {
            public String connString() {
                // This login line is what the client sends on every connect, reconnects included.
                return "user,pass";
            }

            public void exceptMessage(Integer type) {
                replies.add(type);
            }
        });
        client.startserver();
        return replies;
    }

    /**
     * Each poll waits at most 5 s and yields null on timeout, so a missing step fails the assert
     * instead of hanging.
     */
    public static void talkAndReconnect(NioClent client, SocketServer server, BlockingQueue<Integer> replies)
            throws InterruptedException {
        assertEquals("user,pass", server.received.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(13), replies.poll(5, TimeUnit.SECONDS));
        assertTrue(client.sendMessage("123"));
        assertEquals("123", server.received.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(20), replies.poll(5, TimeUnit.SECONDS));

        // The server closes the connection; the client must reconnect and log in again without
        // being told to.
        server.drop();
        assertEquals("user,pass", server.received.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(13), replies.poll(5, TimeUnit.SECONDS));
    }
}
