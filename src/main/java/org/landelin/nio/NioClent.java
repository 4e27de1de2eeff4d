/*
 * Client contract MinaClientConnect implements: init with host, a string port and callbacks, then
 * start, send, stop and release.
 */
package org.landelin.nio;

public interface NioClent {

    public void init(String host, String port, AppMar MAR);

    public boolean isconn();

    public void startserver();

    public void stopserver();

    public boolean sendMessage(String value);

    public void resales();
}
