/*
 * Handles session events of the MINA client: writes the application's connect string when a
 * session opens, sets a 10-second idle time in both directions and writes "0" on idle, closes the
 * session on any exception, and passes received messages that parse as integers to exceptMessage.
 */
package org.landelin.nio.mina;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.landelin.nio.AppMar;

public class MinaClientHander extends IoHandlerAdapter {

    private AppMar APPMAR;

    public MinaClientHander(AppMar APPMAR) {
        this.APPMAR = APPMAR;
    }

    @Override
    public void sessionOpened(IoSession is) throws Exception {
        is.write(APPMAR.connString());
    }

    @Override
    public void sessionCreated(IoSession is) throws Exception {
        // MINA counts idle time in seconds, so sessionIdle fires after 10 s with neither read nor
        // write.
        is.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        cause.printStackTrace();
        // Closes at once without flushing pending writes; the connector then goes inactive and the
        // connect loop reconnects.
        session.close(true);
    }

    @Override
    public void messageReceived(IoSession is, Object o) throws Exception {
        if (o instanceof String) {
            try {
                String msg = o.toString();
                System.out.println("recv value:" + msg);
                // One-character messages, such as the idle "0", are skipped; longer ones that are
                // not integers are only logged.
                if (msg.length() > 1) {
                    APPMAR.exceptMessage(Integer.parseInt(msg));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.err.println("mina" + ex.toString());
            }
        }
    }

    @Override
    public void sessionIdle(IoSession is, IdleStatus status) throws Exception {
        if (status == IdleStatus.BOTH_IDLE) {
            is.write("0");
        }
    }
}
