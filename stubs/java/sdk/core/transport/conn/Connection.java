/* Stand-in for the push SDK's sdk.core.transport.conn.Connection (not in the repo). */
package sdk.core.transport.conn;

import sdk.core.transport.channel.Channel;

/**
 * A connection to the push server.
 */
public abstract class Connection implements Channel {
}
