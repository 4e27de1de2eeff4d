/*
 * Runs the Netty client for ten seconds: startserver launches the reconnect thread, then resales
 * stops it and shuts down the thread pools and the idle timer.
 */
package org.landelin.nio.test;

import org.landelin.nio.NioClent;
import org.landelin.nio.netty.ClientHanderConn;

/**
 * 测试用
 */
public class NettyTest {

	public static void main(String[] args) throws InterruptedException {
		NioClent ch=new ClientHanderConn();
		ch.init(System.getProperty("nio.host", "192.168.1.100"), "8890", new NettyAppmr());
		ch.startserver();
                Thread.sleep(10000);
               
                ch.resales();
	}

}
