/*
 * Callbacks the MINA handler uses: a string written when a session opens, and integers parsed from
 * received messages.
 */
package org.landelin.nio;

public interface AppMar {

    public String connString();

    public void exceptMessage(Integer type);
}
