package org.landelin.nio.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.timeout.DefaultIdleStateEvent;
import org.jboss.netty.handler.timeout.IdleState;
import org.landelin.nio.AppMar;
import org.landelin.nio.server.SocketServer;
import org.junit.Test;

/**
 * The Netty client against the socket server: login, a message, the numeric replies and a
 * reconnect after the server drops the connection; then the idle handler's heartbeat frame.
 */
public class ClientHanderConnTest {

    @Test
    public void talksToServerAndReconnects() throws Exception {
        SocketServer server = new SocketServer(0).start();
        final BlockingQueue<Integer> replies = new LinkedBlockingQueue<Integer>();
        ClientHanderConn client = new ClientHanderConn();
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
        } finally {
            client.resales();
            server.stop();
        }

        // The idle timer waits 20 s; the idle event is fired by hand through the pipeline's own
        // encoder and idle handler.
        ChannelPipeline pip = new ClientHanderConn.HanderPip().getPipeline();
        EncoderEmbedder<ChannelBuffer> idle = new EncoderEmbedder<ChannelBuffer>(
                (MyEncode) pip.get("encoder"), (ClientHanderConn.ClientIdleHander) pip.get("idleHandler"));
        idle.getPipeline().sendUpstream(new DefaultIdleStateEvent(idle.getPipeline().getChannel(), IdleState.ALL_IDLE, 0));
        assertEquals(ChannelBuffers.wrappedBuffer(new byte[]{0, 0, 0, 1, '0'}), idle.poll());
    }
}
