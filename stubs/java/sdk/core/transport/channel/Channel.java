/* Stand-in for the push SDK's sdk.core.transport.channel.Channel (not in the repo). */
package sdk.core.transport.channel;

/**
 * A transport channel.
 */
public interface Channel {
}
