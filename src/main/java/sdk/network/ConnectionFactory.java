/*
 * Channel factory that picks a connection type from the host string's prefix. Socket hosts get a
 * SocketConnection only while the Android ConnectivityManager reports an active, available
 * network, disConnect hosts get a DisconnectConnection, and anything else yields null.
 */
package sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sdk.core.transport.channel.Channel;
import sdk.core.transport.channel.spi.ChannelFactory;
import sdk.core.transport.conn.Connection;
import sdk.core.transport.conn.Heartbeat;
import sdk.core.transport.conn.impl.socket.DisconnectConnection;
import sdk.core.transport.conn.impl.socket.SocketConnection;

public class ConnectionFactory implements ChannelFactory {

	public ConnectivityManager connectivityManager;
	public Context context;

	public ConnectionFactory(Context context, ConnectivityManager connectivityManager) {
		this.connectivityManager = connectivityManager;
		this.context = context;
	}

	// "socket" connections are only created while an active network is available
	public Connection createConnection(String host, Integer timeout, Heartbeat heartbeat) {
		Connection conn = null;
		// host must not be null, since startsWith is called on it; a null connectivityManager or
		// no usable network leaves conn null, so callers must handle a null Connection.
		if (host.startsWith("socket")) {
			if (connectivityManager != null) {
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if ((activeNetworkInfo != null) && activeNetworkInfo.isAvailable()) {
					conn = new SocketConnection(host, heartbeat);
				}
			}
		} else if (host.startsWith("disConnect")) {
			conn = new DisconnectConnection(host);
		}
		return conn;
	}

	@Override
	public Channel create(Object host, Object timeout, Object heartbeat) {
		// Casts the untyped arguments: a non-String host, non-Integer timeout or non-Heartbeat
		// heartbeat throws ClassCastException, while nulls pass through the casts.
		return createConnection((String) host, (Integer) timeout, (Heartbeat) heartbeat);
	}

}
