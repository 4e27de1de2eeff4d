/*
 * Connects and waits five seconds, sends "123" as one length-prefixed frame and prints whether the
 * write succeeded, then waits again and stops the reconnect thread.
 */
package org.landelin.nio.test;

import org.landelin.nio.netty.ClientHanderConn;

public class NewMain1 {

	public static void main(String[] args) throws InterruptedException {
		ClientHanderConn ch = new ClientHanderConn();
		ch.init(System.getProperty("nio.host", "203.0.113.10"), "8890", new NettyAppmr());
		ch.startserver();
		Thread.sleep(5000);
		boolean sendMessage = ch.sendMessage("123");
		System.out.println("sendMessage = " + sendMessage);
		Thread.sleep(5000);
		ch.stopserver();
	}
}
