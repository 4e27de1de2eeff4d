package org.landelin.nio.netty;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.landelin.nio.AppMar;

/**
 * The Netty client's handler: sends the opening string on connect, passes numeric replies to the
 * AppMar and every message on to the next handler (the idle timer).
 */
public class ClientHander extends SimpleChannelHandler {

    private AppMar APPMAR;

    public ClientHander(AppMar APPMAR) {
        this.APPMAR = APPMAR;
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        // The opening string is sent as soon as the connection is up.
        e.getChannel().write(APPMAR.connString());
        super.channelConnected(ctx, e);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        // Messages that are not Strings skip parsing and are only passed on.
        if (e.getMessage() instanceof String) {
            try {
                String msg = e.getMessage().toString();
                System.out.println("recv value:" + msg);
                // Single-character replies such as the heartbeat "0" are ignored.
                if (msg.length() > 1) {
                    // A longer reply that is not a number throws. The error is caught and printed
                    // below, and the message is still passed on.
                    APPMAR.exceptMessage(Integer.parseInt(msg));
                }
            } catch (Exception ex) {
                System.err.println("netty" + ex.toString());
            }
        }
        // Every message reaches the next handler, parsed or not.
        super.messageReceived(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // Any error closes the channel. The error is not passed to later handlers.
        e.getCause().printStackTrace();
        e.getChannel().close();
    }
}
