/* Stand-in for the push SDK's sdk.core.transport.channel.spi.ChannelFactory (not in the repo). */
package sdk.core.transport.channel.spi;

import sdk.core.transport.channel.Channel;

/**
 * Makes channels for a host.
 */
public interface ChannelFactory {

	Channel create(Object host, Object timeout, Object heartbeat);
}
