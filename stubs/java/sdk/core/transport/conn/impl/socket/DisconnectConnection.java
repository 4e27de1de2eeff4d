/* Stand-in for the push SDK's sdk.core.transport.conn.impl.socket.DisconnectConnection (not in the repo). */
package sdk.core.transport.conn.impl.socket;

import sdk.core.transport.conn.Connection;

/**
 * The connection for a "disConnect…" host: one that is not connected.
 */
public class DisconnectConnection extends Connection {

	public DisconnectConnection(String host) {
	}
}
