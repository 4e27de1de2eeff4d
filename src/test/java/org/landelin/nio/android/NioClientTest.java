package org.landelin.nio.android;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.landelin.nio.server.SocketServer;
import org.junit.Test;

/**
 * NioClient against the socket server: handshake, the first reply, heartbeats, a message, and a
 * reconnect after the server drops the connection (whose handshake is a bare length prefix).
 */
public class NioClientTest {

    static final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();

    /**
     * Decoder named in the ops map; NioClient creates it by reflection for each frame.
     */
    public static class Replies implements ReadBufferDecoder {

        @Override
        public ByteBuffer encode(ByteBuffer buf) {
            replies.add(new String(buf.array()));
            return buf;
        }
    }

    @Test
    public void talksToServerAndReconnects() throws Exception {
        SocketServer server = new SocketServer(0).start();
        Map<String, String> ops = new HashMap<String, String>();
        ops.put(NioClient.OPS_NAME.PANT, "ping");
        ops.put(NioClient.OPS_NAME.PANT_WAIT_TIME, "300");
        ops.put(NioClient.OPS_NAME.IS_PANT, "true");
        ops.put(NioClient.OPS_NAME.CONN_SEND_HANDER_BUF, "true");
        ops.put(NioClient.OPS_NAME.DECODE, Replies.class.getName());
        ops.put(NioClient.OPS_NAME.ENCODE, "org.landelin.nio.test.send");
        NioClient.init("127.0.0.1", server.getPort(), ops, ByteBuffer.wrap("hello".getBytes()));
        try {
            assertEquals("hello", server.received.poll(5, TimeUnit.SECONDS));
            assertEquals("9", replies.poll(5, TimeUnit.SECONDS));
            // first heartbeat after 1 s
            assertEquals("ping", server.received.poll(5, TimeUnit.SECONDS));
            NioClient.sendMessage(ByteBuffer.wrap("123".getBytes()));
            assertEquals("123", next(server, "ping"));

            // the client notices at its next heartbeat write, reconnects and sends a bare prefix
            server.drop();
            assertEquals("", next(server, "ping"));
            assertEquals("4", replies.poll(5, TimeUnit.SECONDS));
            assertEquals("ping", server.received.poll(5, TimeUnit.SECONDS));
        } finally {
            NioClient.stop();
            server.stop();
        }
    }

    /**
     * The next frame the server received other than the given one.
     */
    private static String next(SocketServer server, String skip) throws InterruptedException {
        String s;
        do {
            s = server.received.poll(5, TimeUnit.SECONDS);
        } while (skip.equals(s));
        return s;
    }
}
