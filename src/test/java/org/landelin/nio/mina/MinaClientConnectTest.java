package org.landelin.nio.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.landelin.nio.ClientScenario;
import org.landelin.nio.server.SocketServer;
import org.junit.Test;

/**
 * The MINA client against the socket server: login, a message, the numeric replies, the idle
 * heartbeat and a reconnect after the server drops the connection; and with the server down.
 */
public class MinaClientConnectTest {

    @Test
    public void talksToServerAndReconnects() throws Exception {
        SocketServer server = new SocketServer(0).start();
        MinaClientConnect client = new MinaClientConnect();
        BlockingQueue<Integer> replies = ClientScenario.start(client, server);
        try {
            ClientScenario.talkAndReconnect(client, server, replies);
            // 10 s without traffic
            assertEquals("0", server.received.poll(12, TimeUnit.SECONDS));
            // The heartbeat "0" gets reply 18; the 12 s wait leaves a margin over the 10 s idle
            // time.
            assertEquals(Integer.valueOf(18), replies.poll(5, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally so the client's reconnect attempts do not outlive the test.
            client.resales();
            server.stop();
        }
    }

    @Test
    public void sendsNothingAndStopsWhileServerIsDown() throws Exception {
        // Stopped before it was started, so connecting to its port is expected to fail.
        SocketServer down = new SocketServer(0);
        down.stop();
        MinaClientConnect never = new MinaClientConnect();
        // With no AppMar and no startserver, resales must still return without error.
        never.init("127.0.0.1", "" + down.getPort(), null);
        never.resales();

        MinaClientConnect client = new MinaClientConnect();
        ClientScenario.start(client, down);
        // failed attempts, one every 500 ms
        Thread.sleep(1200);
        // Not connected, so the message is refused rather than queued.
        assertFalse(client.sendMessage("123"));
        client.resales();
    }
}
