package org.landelin.nio.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.timeout.DefaultIdleStateEvent;
import org.jboss.netty.handler.timeout.IdleState;
import org.landelin.nio.ClientScenario;
import org.landelin.nio.server.SocketServer;
import org.junit.Test;

/**
 * The Netty client against the socket server: login, a message, the numeric replies and a
 * reconnect after the server drops the connection, after which no idle timer thread is left; then
 * the idle handler's heartbeat frame, and a reply handed on to the idle timer.
 */
public class ClientHanderConnTest {

    /**
     * The shared scenario, then checks that resales leaves no idle timer thread behind.
     */
    @Test
    public void talksToServerAndReconnects() throws Exception {
        SocketServer server = new SocketServer(0).start();
        ClientHanderConn client = new ClientHanderConn();
        // before the first connect attempt
        assertFalse(client.isconn());
        BlockingQueue<Integer> replies = ClientScenario.start(client, server);
        try {
            ClientScenario.talkAndReconnect(client, server, replies);
        } finally {
            client.resales();
            server.stop();
        }
        // Any thread whose stack mentions HashedWheelTimer counts as a leftover idle timer.
        int timers = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            timers += stack.length > 0 && Arrays.toString(stack).contains("HashedWheelTimer") ? 1 : 0;
        }
        assertEquals(0, timers);

        // The idle timer waits 20 s; the idle event is fired by hand through the pipeline's own
        // encoder and idle handler.
        ChannelPipeline pip = new ClientHanderConn.HanderPip().getPipeline();
        EncoderEmbedder<ChannelBuffer> idle = new EncoderEmbedder<ChannelBuffer>(
                (MyEncode) pip.get("encoder"), (ClientHanderConn.ClientIdleHander) pip.get("idleHandler"));
        idle.getPipeline().sendUpstream(new DefaultIdleStateEvent(idle.getPipeline().getChannel(), IdleState.ALL_IDLE, 0));
        // The heartbeat is "0" framed with its length: 0, 0, 0, 1 and then the byte '0'.
        assertEquals(ChannelBuffers.wrappedBuffer(new byte[]{0, 0, 0, 1, '0'}), idle.poll());

        // A reply goes on past the handler (after the login line it writes) to the idle timer, which counts it as a read.
        DecoderEmbedder<String> read = new DecoderEmbedder<String>((ClientHander) pip.get("hander"));
        read.offer("13");
        // The handler writes the login line first and then passes "13" on, in that order.
        assertEquals("[user,pass, 13]", Arrays.toString(read.pollAll()));
    }
}
