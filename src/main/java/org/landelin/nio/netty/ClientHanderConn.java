/*
 * Keeps a Netty 3 TCP client connected to one host and port, and exchanges strings framed as a
 * 4-byte big-endian length followed by the encoded bytes. init stores the target and the AppMar
 * handler in static fields, and builds the bootstrap, idle timer and pipeline factory. startserver
 * starts a thread that reconnects every 500 ms whenever no channel is connected, and sendMessage
 * writes through the channel that thread last opened. All state is static, so every instance
 * shares one connection. Calls go in this order: init, startserver, sendMessage or isconn, then
 * stopserver or resales.
 */
package org.landelin.nio.netty;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;
import org.landelin.nio.AppMar;
import org.landelin.nio.NioClent;

/**
 * 注意格式要求：
 * 所有的请求和返回消息均要遵循以下格式：
 * 4字节内容长度n+内容；
 * (4字节的int型，中间不要有空格，直接跟着消息内容)
 */
public class ClientHanderConn implements NioClent {

    private static ClientBootstrap bootstap;
    /**
     * Null until the reconnect thread makes its first attempt; stopserver's dereference of it is
     * caught.
     */
    private static ChannelFuture fu;
    private static String host;
    private static String port;
    private static Channel ch;
    private static runserverTask connserver; // 定时连接服务器
    public static AppMar APPMAR; // 扩展方法
    public static boolean is_runserver = true;
    /**
     * 是否运行
     */
    private static volatile boolean is_run = true;
    /**
     * The idle handlers' timer, one for all pipelines of the bootstrap; stopped by resales.
     */
    private static Timer timer;

    @Override
    public void init(String ip, String host_port, AppMar doser) {
        host = ip;
        port = host_port;
        APPMAR = doser;
        conn();
    }

    /**
     * 初始化客户端连接配置
     */
    private synchronized static void conn() {
        try {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
            // Separate cached pools serve the boss (connect) threads and the worker (I/O) threads;
            // resales shuts both down through releaseExternalResources.
            bootstap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
            bootstap.setOption("tcpNoDelay", true);
            bootstap.setOption("keepAlive", true);
            bootstap.setOption("reuseAddress", true);
            /**
             * 连接超时
             */
            bootstap.setOption("connectTimeoutMillis", "10000");
            bootstap.setOption("allIdleTime", "100000");
            // One timer serves the idle handler of every pipeline HanderPip builds, so it must be
            // set before the first connect.
            timer = new HashedWheelTimer();
            bootstap.setPipelineFactory(new HanderPip());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否连接正常的服务器
     *
     * @return
     */
    @Override
    public boolean isconn() {

        // Not connected before the reconnect thread has made its first attempt.
        return fu != null && fu.getChannel().isConnected();
    }

    /**
     * 开始连接服务
     */
    @Override
    public void startserver() {
        is_run = true;
        connserver = new runserverTask();
        connserver.start();
    }

    final class runserverTask extends Thread {

        @Override
        public void run() {
            // The loop checks is_run again after each 500 ms sleep, so stopserver waits about that
            // long, or up to the 10-second connect timeout if an attempt is under way.
            while (is_run) {
                try {
                    // A failed attempt still leaves fu set, with an unconnected channel, so the
                    // next pass tries again.
                    if (fu == null || (!fu.getChannel().isConnected())) {
                        fu = bootstap.connect(new InetSocketAddress(host, new Integer(port)));
                        fu.awaitUninterruptibly();
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        java.util.logging.Logger.getLogger(ClientHanderConn.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止
     */
    @Override
    public void stopserver() {
        // Clearing is_run before join lets the loop end, and joining first keeps the thread from
        // replacing fu while its channel is being closed.
        is_run = false;
        try {
            if (connserver != null) {
                connserver.join();
                connserver.interrupt();
                connserver = null;
            }
            // fu is already complete, so the CLOSE listener runs at once and closes its channel.
            fu.addListener(ChannelFutureListener.CLOSE);
            // 等待频道关闭
            fu.getChannel().getCloseFuture().awaitUninterruptibly();

        } catch (Exception e) {
            System.out.println("e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param value
     * @return
     */
    @Override
    public boolean sendMessage(String value) {
        // Blocks until the write completes. Returns false when no connection attempt has been made
        // yet, when the write failed, or when any exception is thrown.
        boolean sendOk = false;
        try {
            if (fu != null) {
                // The String goes through MyEncode, so "123" leaves as the length 3 followed by
                // its three bytes.
                ChannelFuture writefu = fu.getChannel().write(value).awaitUninterruptibly();
                if (writefu.getCause() == null) {
                    sendOk = true;
                }
            }
        } catch (Exception e) {
        }
        return sendOk;
    }

    @Override
    public void resales() {
        stopserver();
        // Call only after stopserver; this shuts down the NIO thread pools and the idle timer, and
        // the bootstrap cannot connect again afterwards.
        bootstap.releaseExternalResources();
        timer.stop();
    }

    /**
     * 心跳检测设置
     */
    static class ClientIdleHander extends IdleStateAwareChannelHandler {

        private String LogTag = this.getClass().getName();

        /**
         * IdleStateHandler calls this for each idle state it reports, so a heartbeat goes out
         * after 20 s without reads, 20 s without writes, or 100 s with neither.
         */
        @Override
        public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) throws Exception {

            // 空闲时发送心跳包
            ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
            String info = "0";// 心跳内容
            // The heartbeat frame is length 1 followed by the single byte of "0", five bytes in
            // all; because it is a ChannelBuffer, it passes MyEncode unchanged.
            buffer.writeInt(1);
            buffer.writeBytes(info.getBytes());
            e.getChannel().write(buffer);
            super.channelIdle(ctx, e);
        }
    }

    /**
     * 定义管道
     *
     */
    static class HanderPip implements ChannelPipelineFactory {

        @Override
        public ChannelPipeline getPipeline() throws Exception {
            // Netty calls this once for each new channel, so each connection gets its own handler
            // instances. Inbound data goes from decoder to hander, so ClientHander receives
            // decoded Strings, and outbound Strings are framed by encoder.
            ChannelPipeline pip = Channels.pipeline();
            pip.addLast("decoder", new MyDecode("Utf-8")); //解码
            pip.addLast("encoder", new MyEncode("UTF-8")); //编码
            pip.addLast("hander", new ClientHander(APPMAR)); //客户端处理数据
            //20秒读操作空闲，20秒写操作空闲，100秒所有类型的空闲超时
            pip.addLast("timeout", new IdleStateHandler(timer, 20, 20, 100));
            pip.addLast("idleHandler", new ClientIdleHander());
            return pip;
        }
    }
}
