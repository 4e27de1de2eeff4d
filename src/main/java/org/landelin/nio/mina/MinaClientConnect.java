/*
 * Connects through MINA with a length-prefixed string codec and keeps reconnecting on a background
 * thread. init builds the connector, filter chain and default remote address. startserver launches
 * a thread that, every 500 ms while is_run holds, connects whenever the connector is not active
 * and waits for the result. sendMessage writes through the session of the latest connect future,
 * stopserver ends the loop and closes that session, and resales also disposes the connector. init
 * must run before startserver and resales.
 */
package org.landelin.nio.mina;

import java.net.InetSocketAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.landelin.nio.AppMar;
import org.landelin.nio.NioClent;

public class MinaClientConnect implements NioClent {

    /**
     * Null until init; isconn reports false while it is null.
     */
    private NioSocketConnector connector;
    private socket_ t;
    /**
     * Last connect attempt, written by the loop thread and read by sendMessage and stopserver; it
     * may be pending or failed.
     */
    private ConnectFuture connFuture;
    /**
     * Volatile so the loop thread sees the false written by stopserver.
     */
    private volatile boolean is_run = false;

    @Override
    public void init(String host, String port, AppMar mar) {
        connector = new NioSocketConnector();
        connector.setHandler(new MinaClientHander(mar));
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        chain.addLast("logger", new LoggingFilter());
        // One encoder and one decoder instance are returned for every session.
        ProtocolCodecFactory pcf = new ProtocolCodecFactory() {

            private MinaDecode decode = new MinaDecode();
            private MinaEncode encode = new MinaEncode();

            @Override
            public ProtocolEncoder getEncoder(IoSession is) throws Exception {
                return encode;
            }

            @Override
            public ProtocolDecoder getDecoder(IoSession is) throws Exception {
                return decode;
            }
        };
        // Added after the logger, so the logger sits nearer the socket than the codec.
        ProtocolCodecFilter codec = new ProtocolCodecFilter(pcf);
        //添加自定义encode和decode方法  
        chain.addLast("codec", codec);
        // Integer.parseInt throws on a non-numeric port; the argument-less connect() in the loop
        // uses this address.
        connector.setDefaultRemoteAddress(new InetSocketAddress(host, Integer.parseInt(port)));
    }

    @Override
    public boolean isconn() {
        return connector != null ? connector.isActive() : false;
    }

    @Override
    public void startserver() {
        // Set before the thread starts, so its loop condition holds on the first check.
        is_run = true;
        t = new socket_();
        t.start();
    }

    @Override
    public void stopserver() {
        is_run = false;
        try {
            if (t != null) {
                // Waits for the loop to end, so it cannot open a new session after the close
                // below.
                t.join();
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(MinaClientConnect.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Only a connect that succeeded has a session to close.
        if (connFuture != null && connFuture.isConnected()) {
            connFuture.getSession().close(true);
        }
        connFuture = null;
        if (t != null) {
            t.interrupt();
        }
        t = null;
    }

    @Override
    public boolean sendMessage(String value) {
        // Pending or failed connects have no session to write to.
        if (connFuture != null && connFuture.isConnected()) {
            WriteFuture write = connFuture.getSession().write(value);
            // The exception is checked at once without waiting, so true means no failure reported
            // yet, not that the write completed.
            return write.getException() == null;
        }
        return false;
    }

    @Override
    public void resales() {
        stopserver();
        // Runs after stopserver has joined the loop thread, so nothing still connects through the
        // disposed connector.
        connector.dispose();
    }

    final class socket_ extends Thread {

        @Override
        public void run() {
            while (is_run) {
                if (connector != null && !connector.isActive()) {
                    try {
                        connFuture = connector.connect();
                        // Blocks until the attempt succeeds or fails, so attempts never overlap; a
                        // failed one is retried after the pause.
                        connFuture.awaitUninterruptibly();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // This pause is also the delay between a failed connect and the next attempt.
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MinaClientConnect.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
