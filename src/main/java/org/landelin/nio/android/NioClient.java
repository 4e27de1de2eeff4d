package org.landelin.nio.android;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端 <br/>
 */
public class NioClient {

    /**
     * All state is static, so only one connection exists per process; init replaces it.
     */
    private static SocketChannel channel_;
    private static Selector socket_selector_;
    private static String host;
    private static int port;
    private static SocketTask socketTask;
    private static Map<String, String> ops = new HashMap<String, String>();
    private static Timer sendpant;
    private static ArrayList<ByteBuffer> send_list = new ArrayList<ByteBuffer>();
    private static String tag = "nioclient";
    private static boolean is_conn = false;
    private static boolean is_send_hander = false;
    private static volatile boolean is_run = false;
    private static ByteBuffer con_send_value;
    /**
     * Received bytes not yet decoded: a frame split across reads waits here for its tail.
     */
    private static ByteBuffer recv = ByteBuffer.allocate(1024 * 8);
    /**
     * The encoded head of send_list while a partial write leaves part of it unsent.
     */
    private static ByteBuffer write_buf;

    /**
     * 发送信息 <br/>
     */
    public static void sendMessage(ByteBuffer value) {
        synchronized (send_list) {
            send_list.add(value);
        }
    }

    /**
     * 初始化服务端参数 <br/>
     *
     * @param host ip地址
     * @param port 端口
     * @param ops 可选参数 <br/>
     * OPS_NAME.IS_PANT 发送心跳(true,false)<br/>
     * OPS_NAME.PANT_WAIT_TIME 发送心跳间隔时间(ms) <br/>
     * OPS_NAME.PANT 心跳包信息(UTF-8)<br/>
     * OPS_NAME.ENCODE 编码数据类型，完整类名 <br/>
     * OPS_NAME.DECODE 解码数据类型，完整类名 <br/>
     * OPS_NAME.CONN_SEND_HANDER_BUF 连接后发送握手包，只发一次(true,false) <br/>
     * @param con_send_value 连接后发送握手包 <br/>
     */
    public static void init(String host, int port, Map<String, String> ops, ByteBuffer con_send_value) {
        // The loop thread of an earlier init is ended first, so that only one thread uses the
        // static channel and selector.
        stop();
        if (socketTask != null) {
            try {
                socketTask.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Old channel, selector and heartbeat timer are released before the new settings are
        // stored.
        release();
        NioClient.host = host;
        NioClient.port = port;
        NioClient.ops = ops;
        NioClient.con_send_value = con_send_value;
        is_run = true;
        connServer();
        // The loop thread is started only after the first connect attempt has set is_conn.
        socketTask = new SocketTask();
        socketTask.start();
    }

    /**
     * 连接服务 <br/>
     */
    public static void connServer() {
        try {
            // A fresh Timer each time, because release cancels the previous one and a cancelled
            // Timer cannot schedule again.
            sendpant = new Timer();
            // Reset so the handshake buffer is queued again on every reconnect.
            is_send_hander = false;
            socket_selector_ = Selector.open();
            channel_ = SocketChannel.open();
            channel_.configureBlocking(false);
            channel_.connect(new InetSocketAddress(host, port));
            channel_.register(socket_selector_, SelectionKey.OP_CONNECT);
            String is_pant = ops.get(OPS_NAME.IS_PANT);
            if (is_pant != null && is_pant.trim().equals("true")) {
                try {
                    // A missing or non-numeric interval lands here and is rethrown, leaving
                    // is_conn false so the loop retries.
                    long time = Long.valueOf(ops.get(OPS_NAME.PANT_WAIT_TIME));
                    // First heartbeat after 1000 ms, then every PANT_WAIT_TIME ms.
                    sendpant.schedule(new SendPant(), 1000, time);
                } catch (Exception e) {
                    throw new Exception("pant_wait_time is error!");
                }
            }
            // Set as soon as connect is started, before the connection is finished; OP_CONNECT
            // completes it in the loop.
            is_conn = true;
        } catch (Exception e) {
            is_conn = false;
            System.out.println("connServer is error!" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 释放资源 <br/>
     */
    private static void release() {
        // Queued messages are dropped, including any unsent handshake or heartbeat, and so are
        // the undecoded bytes of the old connection.
        send_list.clear();
        write_buf = null;
        recv.clear();
        if (channel_ != null) {
            try {
                channel_.close();
                channel_.keyFor(socket_selector_).cancel();
            } catch (Exception e) {
                System.out.println("release is error!" + e.toString());
                e.printStackTrace();
            }

        }
        if (sendpant != null) {
            sendpant.cancel();
        }
        if (socket_selector_ != null) {
            try {
                socket_selector_.close();
            } catch (Exception e) {
                System.out.println("release is error!" + e.toString());
                e.printStackTrace();
            }

        }

    }

    /**
     * 断开服务 <br/>
     */
    public static void stop() {
        release();
        is_conn = false;
        is_run = false;
    }

    /**
     * 写数据 <br/>
     */
    private static void writeDate(SelectionKey key) {
        try {
            SocketChannel channel = (SocketChannel) key.channel();
            // Socket options are set again on every writable event.
            channel.socket().setTcpNoDelay(true);
            channel.socket().setKeepAlive(true);
            channel.socket().setReuseAddress(true);
            channel.socket().setSoTimeout(10 * 1000);
            synchronized (send_list) {
                while (!send_list.isEmpty()) {
                    // The encoder class is created by reflection for every queued buffer.
                    String classname = ops.get(OPS_NAME.ENCODE);
                    ByteBuffer buf;
                    if (write_buf != null) {
                        // The rest of a partially written buffer, already encoded.
                        buf = write_buf;
                    } else if (classname != null) {
                        WriteBufferEncoder wbf = (WriteBufferEncoder) Class.forName(classname).newInstance();
                        buf = wbf.encode(send_list.get(0));
                        // The encoder returns its buffer in write mode (position at the end of its
                        // data); queued buffers are already ready to be read.
                        buf.flip();
                    } else {
                        buf = send_list.get(0);
                    }

                    channel.write(buf);
                    System.out.println("write buf:" + new String(buf.array()));
                    // A partial write keeps the buffer, with its position after the bytes sent, so
                    // the rest is written first on the next writable event.
                    if (buf.remaining() > 0) {
                        write_buf = buf;
                        break;
                    }
                    write_buf = null;
                    send_list.remove(0);
                }
            }
            // Wakes a select that may be blocking in the loop thread.
            socket_selector_.wakeup();
        } catch (Exception e) {
            System.out.println("writeDate error:" + e.toString());
            e.printStackTrace();
            is_conn = false;
        }

    }

    /**
     * 读数据 <br/>
     */
    private static void readDate(SelectionKey key) {
        try {
            SocketChannel channel = (SocketChannel) key.channel();
            int read_len = channel.read(recv);
            // -1 means the peer closed; the exception marks the link down for reconnection.
            if (read_len < 0) {
                System.out.println("SocketTask.readData SocketChannel.read:"
                        + Integer.toString(read_len));
                throw new Exception("readDate is error!");
            } else {
                recv.flip();
                // Frames are a 4-byte length prefix followed by the body; every complete frame
                // read is decoded.
                while (recv.remaining() >= 4) {
                    int msg_len = recv.getInt();
                    // Lengths above the 8 KB receive buffer minus the prefix (8188) can never
                    // fit, so the connection is dropped.
                    if (msg_len < 0 || recv.capacity() - 4 < msg_len) {
                        is_conn = false;
                        break;
                    } else if (recv.remaining() < msg_len) {
                        // Rewinds to the prefix, so the partial frame is kept whole for the next
                        // read.
                        recv.position(recv.position() - 4);
                        break;
                    } else {
                        byte[] msg_data = new byte[msg_len];
                        recv.get(msg_data);
                        ByteBuffer msg_buf = ByteBuffer.wrap(msg_data);
                        String classname = ops.get(OPS_NAME.DECODE);
                        if (classname != null) {
                            ReadBufferDecoder decoder = (ReadBufferDecoder) Class.forName(classname).newInstance();
                            decoder.encode(msg_buf);
                        }

                        // Switches writing back on when nothing is queued, reading stays on.
                        if (send_list.isEmpty()) {
                            key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                        }
                    }
                }
                // Keeps the bytes of a partial frame, or prefix, at the start of the buffer.
                recv.compact();
            }
        } catch (Exception e) {
            System.out.println("readDate error:" + e.toString());
            e.printStackTrace();
            is_conn = false;
        }

    }

    /**
     * Loop thread: reconnects when is_conn is false, queues the handshake once per connection,
     * then runs select.
     */
    private static class SocketTask extends Thread {

        public void run() {
            while (is_run) {
                try {
                    // A 10 ms pause between rounds to limit spinning after errors.
                    Thread.sleep(10);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    // No reconnect once stop has ended the loop during the pause.
                    if (!is_conn && is_run) {
                        release();
                        connServer();
                    }
                    if (is_conn) {
                        String conn_send_hander_buf = ops.get(OPS_NAME.CONN_SEND_HANDER_BUF);

                        if (!is_send_hander) {
                            // 连接后第一次发送握手包
                            if (conn_send_hander_buf != null && conn_send_hander_buf.trim().equals("true")) {
                                synchronized (send_list) {
                                    // A view of its own, so that every connection sends the
                                    // handshake whole even after an earlier one was consumed.
                                    send_list.add(con_send_value.duplicate());
                                }
                            }
                            is_send_hander = true;
                        }
                        // Blocks until a key is ready or writeDate calls wakeup.
                        socket_selector_.select();
                        Set<SelectionKey> selected_keys = socket_selector_
                                .selectedKeys();
                        for (SelectionKey key : selected_keys) {
                            if (!key.isValid()) {
                                continue;
                            }
                            if (key.isConnectable()) {
                                System.out.println("conn server done!");
                                // finishConnect may throw if the connect failed; the outer catch
                                // then sets is_conn false.
                                if (channel_.isConnectionPending()) {
                                    channel_.finishConnect();
                                }
                                channel_.register(socket_selector_,
                                        SelectionKey.OP_READ
                                        | SelectionKey.OP_WRITE);
                                // Stops handling keys after the connect so the new read/write
                                // interest takes effect on the next select.
                                break;
                            }
                            if (key.isReadable()) {
                                readDate(key);
                            }
                            if (key.isWritable()) {
                                writeDate(key);
                            }
                        }
                        // Selected keys must be cleared by hand or they are reported again.
                        selected_keys.clear();
                    }
                } catch (Exception e) {
                    System.out.println("SocketTask error:" + e.toString());
                    e.printStackTrace();
                    is_conn = false;
                }

            }

        }
    }

    /**
     * 心跳发送 <br/>
     */
    private static class SendPant extends TimerTask {

        public void run() {
            try {
                ByteBuffer buf;
                String myvalue = ops.get(OPS_NAME.PANT);
                // A missing or blank heartbeat text queues an empty buffer.
                if (myvalue != null && !myvalue.trim().equals("")) {
                    buf = ByteBuffer.wrap(myvalue.getBytes("UTF-8"));
                } else {
                    buf = ByteBuffer.allocate(0);
                }
                synchronized (send_list) {
                    send_list.add(buf);
                }
            } catch (Exception e) {
                System.out.println("send pant error:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys for the ops map passed to init; boolean values must be the text "true".
     */
    public static class OPS_NAME {

        /**
         * 是否发送心跳(true,false) <br/>
         */
        public static final String IS_PANT = "is_pant";
        /**
         * 发送心跳间隔时间(ms) <br/>
         */
        public static final String PANT_WAIT_TIME = "pant_wait_time";
        /**
         * 心跳包信息(UTF-8) <br/>
         */
        public static final String PANT = "pant";
        /**
         * 编码数据类型 <br/>
         */
        public static final String ENCODE = "encode";
        /**
         * 解码数据类型 <br/>
         */
        public static final String DECODE = "decode";
        /**
         * 连接后是否发送握手数据(true,false) <br/>
         */
        public static final String CONN_SEND_HANDER_BUF = "conn_send_hander_buf";
    }
}
