/* Stand-in for the push SDK's sdk.core.transport.conn.impl.socket.SocketConnection (not in the repo). */
package sdk.core.transport.conn.impl.socket;

import sdk.core.transport.conn.Connection;
import sdk.core.transport.conn.Heartbeat;

/**
 * A socket connection to a "socket…" host; nothing here opens it.
 */
public class SocketConnection extends Connection {

	public SocketConnection(String host, Heartbeat heartbeat) {
	}
}
