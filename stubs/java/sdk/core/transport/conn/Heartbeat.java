/* Stand-in for the push SDK's sdk.core.transport.conn.Heartbeat (not in the repo). */
package sdk.core.transport.conn;

/**
 * A connection's keep-alive.
 */
public interface Heartbeat {
}
