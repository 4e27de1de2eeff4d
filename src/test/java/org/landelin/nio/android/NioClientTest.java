package org.landelin.nio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.landelin.nio.server.SocketServer;
import org.junit.Test;

/**
 * NioClient against the socket server: handshake, the replies, heartbeats, a message, and a
 * reconnect after the server drops the connection, which sends the handshake again. Then against
 * a bare socket: how frames arrive, the heartbeat without an encoder, a second init and a message
 * too big for one write.
 */
public class NioClientTest {

    /**
     * Static because NioClient builds Replies instances itself by reflection; each test clears it
     * first.
     */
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
        // Cleared so replies left by the other test are not read as this test's.
        replies.clear();
        SocketServer server = new SocketServer(0).start();
        Map<String, String> ops = new HashMap<String, String>();
        ops.put(NioClient.OPS_NAME.PANT, "ping");
        ops.put(NioClient.OPS_NAME.PANT_WAIT_TIME, "300");
        ops.put(NioClient.OPS_NAME.IS_PANT, "true");
        ops.put(NioClient.OPS_NAME.CONN_SEND_HANDER_BUF, "true");
        ops.put(NioClient.OPS_NAME.DECODE, Replies.class.getName());
        ops.put(NioClient.OPS_NAME.ENCODE, "org.landelin.nio.test.send");
        // The last argument is the handshake, sent on each connect because CONN_SEND_HANDER_BUF is
        // true.
        NioClient.init("127.0.0.1", server.getPort(), ops, ByteBuffer.wrap("hello".getBytes()));
        try {
            assertEquals("hello", server.received.poll(5, TimeUnit.SECONDS));
            assertEquals("9", replies.poll(5, TimeUnit.SECONDS));
            // first heartbeat after 1 s, and its reply is read too
            assertEquals("ping", server.received.poll(5, TimeUnit.SECONDS));
            assertEquals("17", replies.poll(5, TimeUnit.SECONDS));
            NioClient.sendMessage(ByteBuffer.wrap("123".getBytes()));
            // Heartbeats may arrive between frames, so next() skips them.
            assertEquals("123", next(server, "ping"));

            // the client reconnects and sends the whole handshake again
            server.drop();
            assertEquals("hello", next(server, "ping"));
            // Replies from before the drop may still be queued; skip to the handshake's reply,
            // stopping at null after a 5 s wait.
            String reply;
            do {
                reply = replies.poll(5, TimeUnit.SECONDS);
            } while (reply != null && !reply.equals("9"));
            assertEquals("9", reply);
            assertEquals("ping", server.received.poll(5, TimeUnit.SECONDS));
        } finally {
            // NioClient is static, so it is stopped here to keep its thread out of the next test.
            NioClient.stop();
            server.stop();
        }
    }

    @Test
    public void readsEveryFrameAndWritesWhole() throws Exception {
        replies.clear();
        // Port 0 takes a free port; binding to loopback keeps the socket local to this machine.
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Map<String, String> ops = new HashMap<String, String>();
        ops.put(NioClient.OPS_NAME.PANT, "ping");
        ops.put(NioClient.OPS_NAME.PANT_WAIT_TIME, "60000");
        ops.put(NioClient.OPS_NAME.IS_PANT, "true");
        ops.put(NioClient.OPS_NAME.DECODE, Replies.class.getName());
        // No handshake, so the first bytes the client writes are the heartbeat read below.
        NioClient.init("127.0.0.1", ss.getLocalPort(), ops, null);
        PrintStream stdout = System.out;
        try {
            Socket s = ss.accept();
            // Reads fail after 5 s instead of blocking forever.
            s.setSoTimeout(5000);
            OutputStream out = s.getOutputStream();
            // one frame, then two and the start of a third in one write, then the third's rest
            out.write(frames("a"));
            assertEquals("a", replies.poll(5, TimeUnit.SECONDS));
            byte[] more = frames("b", "c", "dd");
            // All but the last byte: frames "b" and "c" whole, plus the third's length and first
            // "d".
            out.write(more, 0, more.length - 1);
            assertEquals("b", replies.poll(5, TimeUnit.SECONDS));
            assertEquals("c", replies.poll(5, TimeUnit.SECONDS));
            // The pause keeps the final byte in a read of its own, so the partial frame must be
            // kept between reads.
            Thread.sleep(200);
            out.write(more, more.length - 1, 1);
            assertEquals("dd", replies.poll(5, TimeUnit.SECONDS));
            // without an encoder the heartbeat is its text as it is
            byte[] pant = new byte[4];
            new DataInputStream(s.getInputStream()).readFully(pant);
            assertEquals("ping", new String(pant));

            // a second init ends the first one's loop thread
            ops.remove(NioClient.OPS_NAME.IS_PANT);
            ops.put(NioClient.OPS_NAME.ENCODE, "org.landelin.nio.test.send");
            NioClient.init("127.0.0.1", ss.getLocalPort(), ops, null);
            int loops = 0;
            // Only threads whose class name ends in NioClient$SocketTask count as loop threads.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                loops += t.getClass().getName().endsWith("NioClient$SocketTask") ? 1 : 0;
            }
            assertEquals(1, loops);
            // 8 MB take several writes; NioClient prints each buffer whole
            Socket s2 = ss.accept();
            s2.setSoTimeout(5000);
            // 8 << 20 = 8,388,608 bytes.
            byte[] big = new byte[8 << 20];
            new Random(1).nextBytes(big);
            // Silences the printing of the 8 MB buffer; restored in finally.
            System.setOut(new PrintStream(OutputStream.nullOutputStream()));
            NioClient.sendMessage(ByteBuffer.wrap(big));
            DataInputStream in = new DataInputStream(s2.getInputStream());
            // With an encoder the body follows a 4-byte big-endian length, read by readInt.
            assertEquals(big.length, in.readInt());
            byte[] got = new byte[big.length];
            in.readFully(got);
            assertArrayEquals(big, got);
        } finally {
            System.setOut(stdout);
            NioClient.stop();
            ss.close();
        }
    }

    /**
     * Length-prefixed frames of the given bodies, back to back.
     */
    private static byte[] frames(String... bodies) {
        // 64 bytes is enough for these bodies; more would throw BufferOverflowException. length()
        // counts chars, matching the byte count only for these ASCII bodies.
        ByteBuffer buf = ByteBuffer.allocate(64);
        for (String body : bodies) {
            buf.putInt(body.length()).put(body.getBytes());
        }
        // Only the written part, up to position.
        return Arrays.copyOf(buf.array(), buf.position());
    }

    /**
     * The next frame the server received other than the given one.
     */
    private static String next(SocketServer server, String skip) throws InterruptedException {
        // poll gives null after 5 s; null is not "ping", so the loop ends and the caller's assert
        // fails.
        String s;
        do {
            s = server.received.poll(5, TimeUnit.SECONDS);
        } while (skip.equals(s));
        return s;
    }
}
