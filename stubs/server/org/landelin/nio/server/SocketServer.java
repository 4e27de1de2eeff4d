/* Stand-in for the socket server the org.landelin.nio clients talk to (not available), on 127.0.0.1. */
package org.landelin.nio.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The server of NioClient, Netty ClientHanderConn and MINA MinaClientConnect. Frames both ways are a
 * 4-byte big-endian length followed by that many bytes. Each frame received is answered at once, in
 * one write, with a frame holding the number of bytes received on that connection so far, length
 * prefixes included (in decimal text, e.g. 30 for the 26-character login line).
 */
public class SocketServer implements Runnable {

    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    /**
     * The body of every frame received, as UTF-8 text, in arrival order.
     */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    /**
     * Binds 127.0.0.1 on the given port (0 picks a free one).
     */
    public SocketServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Accepts connections on a daemon thread.
     */
    public SocketServer start() {
        Thread t = new Thread(this, "socket-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /**
     * Closes every open connection; the server goes on accepting new ones.
     */
    public void drop() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
        clients.clear();
    }

    public void stop() throws IOException {
        server.close();
        drop();
    }

    @Override
    public void run() {
        try {
            while (true) {
                final Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                }, "socket-server-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // server closed
        }
    }

    private void serve(Socket s) {
        System.out.println("connected " + s.getRemoteSocketAddress());
        long total = 0;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int len = in.readInt();
                if (len < 0 || len > 8188) {
                    System.out.println("bad length " + len + ", closing");
                    break;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                total += 4 + len;
                String text = new String(body, "UTF-8");
                received.add(text);
                System.out.println("recv \"" + text + "\" (" + len + " bytes) -> reply " + total);
                byte[] reply = Long.toString(total).getBytes("UTF-8");
                out.write(ByteBuffer.allocate(4 + reply.length).putInt(reply.length).put(reply).array());
            }
        } catch (IOException e) {
            // peer closed or dropped
        }
        try {
            s.close();
        } catch (IOException e) {
        }
        clients.remove(s);
        System.out.println("closed " + s.getRemoteSocketAddress());
    }

    /**
     * Runs the server on 127.0.0.1, port from the first argument (default 8890).
     */
    public static void main(String[] args) throws IOException {
        SocketServer server = new SocketServer(args.length > 0 ? Integer.parseInt(args[0]) : 8890);
        System.out.println("listening on 127.0.0.1:" + server.getPort());
        server.run();
    }
}
