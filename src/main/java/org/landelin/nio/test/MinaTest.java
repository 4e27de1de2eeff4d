/*
 * Starts a MinaClientConnect on port 8890 of the host in system property nio.host, or a built-in
 * default, with NettyAppmr handling callbacks.
 */
package org.landelin.nio.test;

import org.landelin.nio.NioClent;
import org.landelin.nio.mina.MinaClientConnect;

public class MinaTest {

    public static void main(String[] args) throws InterruptedException {
        
        NioClent ch=new MinaClientConnect();
        ch.init(System.getProperty("nio.host", "192.168.1.100"), "8890", new NettyAppmr());
        ch.startserver();
    }
}
