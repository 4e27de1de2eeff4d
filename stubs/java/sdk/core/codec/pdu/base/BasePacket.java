/* Stand-in for the push SDK's packet base class sdk.core.codec.pdu.base.BasePacket (not in the repo). */
package sdk.core.codec.pdu.base;

/**
 * A packet: its command and header flags, its body codec, and the charset bits of a flag byte.
 */
public abstract class BasePacket {

	private static final String[] CHARSETS = { "UTF-8", "GBK" };

	public int command;

	public int headerFlags;

	public abstract void decode(byte[] contentBytes);

	public abstract byte[] encode();

	/** The charset named by the lowest bit of a flag byte. */
	protected String charsetOf(byte flag) {
		return CHARSETS[flag & 0x01];
	}

	/** The flag bit for a charset (UTF-8's for any other). */
	protected int charsetFlag(String charset) {
		return CHARSETS[1].equalsIgnoreCase(charset) ? 1 : 0;
	}
}
