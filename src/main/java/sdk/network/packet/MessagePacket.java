/*
 * Encodes and decodes command 25, whose content and attachment lengths are multi-byte varints and
 * whose extra string has a one-byte length. The top two bits of the encoding byte choose how
 * content is treated, and the same byte names the charset through the base class. decode stops
 * quietly at any truncation, leaving later fields at their defaults; encode swallows every
 * exception and then returns null.
 */
package sdk.network.packet;

import sdk.core.codec.pdu.base.BasePacket;
import sdk.core.transport.conn.ByteUtils;

/**
 * 消息报文. 格式：TOTAL_LENGTH[2] ENCODING[1] SEQUENCE[8] SENDER_LENGTH[1]
 * SENDER[sender] NLEN[1(可变长)] CONTENT[content(byte[])]
 * ALEN[1(可变长)] ATTACHMENT[attachment(byte[])] EXTRA_LENGTH[1]
 * EXTRA[extra(byte[])]
 */
public class MessagePacket extends BasePacket {

	/**
	 * Both top bits (0xC0) set means content is raw bytes; any other flags value treats content as
	 * a String in the packet charset.
	 */
	private static final int CONTENT_ENCODE_BYTE = 192;

	public int totalLength;

	public int flags;

	public long sequence;

	public String senderId;

	public Object content;

	public Object attachment;

	public String extra = "";

	public String charset = "UTF-8";

	public MessagePacket() {
		command = 25;
		headerFlags = 52;
	}

	@Override
	public void decode(byte[] contentBytes) {
		int offset = 0;
		totalLength = ByteUtils.readShort(contentBytes, offset);
		offset += 2;
		// Only bits 0xC0 are kept in flags, while the whole byte goes to charsetOf, so one byte
		// carries both the content mode and the charset.
		flags = contentBytes[offset] & 0xc0;
		charset = charsetOf(contentBytes[offset]);
		offset++;
		sequence = ByteUtils.readLong(contentBytes, offset);
		offset += 8;
		// Masked with 0xff so sender lengths 128..255 are not read as negative; a charset failure
		// leaves senderId null, but offset still advances.
		int senderLength = contentBytes[offset++] & 0xff;
		try {
			senderId = new String(contentBytes, offset, senderLength, charset);
		} catch (Exception ex) {
		}
		offset += senderLength;
		int contentLength = 0;
		do {
			if (offset >= contentBytes.length) {
				return;
			}
			// Each varint byte adds its low 7 bits, and a set high bit means another byte follows,
			// with earlier bytes more significant; e.g. 0x81 0x00 gives 1, shifted to 128, then
			// 128 | 0 = 128. Before each shift the running value is checked against the buffer
			// length to stop overlong values early.
			contentLength = contentLength | (contentBytes[offset] & 0x7F);
			if ((contentBytes[offset] & 0x80) == 0) {
				break;
			} else {
				if (contentLength > contentBytes.length) {
					return;
				}
				contentLength <<= 7;
			}

			offset++;
		} while (true);
		// Steps past the final length byte, because the loop breaks on that byte before
		// incrementing.
		offset++;

		// Rejects lengths that would run past the buffer; a zero length leaves content unset.
		if (contentLength < 0 || contentLength > contentBytes.length - offset) {
			return;
		}

		if (contentLength > 0) {
			if (flags == CONTENT_ENCODE_BYTE) {
				content = new byte[contentLength];
				System.arraycopy(contentBytes, offset, content, 0, contentLength);
			} else {
				try {
					content = new String(contentBytes, offset, contentLength, charset);
				} catch (Exception ex) {
				}
			}
		}

		offset += contentLength;

		int attachmentLength = 0;
		// Same varint scheme as the content length; the attachment is always copied as raw bytes,
		// whatever flags holds.
		do {
			if (offset >= contentBytes.length) {
				return;
			}
			attachmentLength = attachmentLength | (contentBytes[offset] & 0x7F);
			if ((contentBytes[offset] & 0x80) == 0) {
				break;
			} else {
				if (attachmentLength > contentBytes.length) {
					return;
				}
				attachmentLength <<= 7;
			}
			offset++;
		} while (true);
		offset++;

		if (attachmentLength < 0 || attachmentLength > contentBytes.length - offset) {
			return;
		}

		if (attachmentLength > 0) {
			attachment = new byte[attachmentLength];
			System.arraycopy(contentBytes, offset, attachment, 0, attachmentLength);
		}
		offset += attachmentLength;
		// Extra is optional: a body ending after the attachment keeps extra as its initial empty
		// string.
		if (contentBytes.length <= offset) {
			return;
		}
		int extraLength = contentBytes[offset++] & 0xff;
		try {
			extra = new String(contentBytes, offset, extraLength, charset);
		} catch (Exception ex) {
		}
		offset += extraLength;
	}

	/**
	 * Sets the content flag bits to 0x80.
	 */
	public final void markContentFlag() {
		// 128 differs from CONTENT_ENCODE_BYTE, so after this call encode still treats content as
		// a String.
		flags = 128;
	}

	@Override
	public byte[] encode() {
		byte[] result = null;
		try {
			// A null sender or content goes out empty.
			byte[] senderBytes = senderId == null ? new byte[0] : senderId.getBytes(charset);
			byte[] contentBytes = null;
			// An empty String counts as no content, giving a zero length; when flags is 0xC0,
			// content must be a byte array, otherwise a String, or the cast fails and encode
			// returns null.
			if (content != null && !"".equals(content)) {
				if (flags == CONTENT_ENCODE_BYTE) {
					contentBytes = (byte[]) content;
				} else {
					contentBytes = ((String) content).getBytes(charset);
				}
			}

			byte[] attachmentBytes = null;
			if (attachment != null) {
				attachmentBytes = (byte[]) attachment;
			}
			byte[] extraBytes = extra.getBytes(charset);

			int contentLength = contentBytes == null ? 0 : contentBytes.length;
			int attachmentLength = attachmentBytes == null ? 0 : attachmentBytes.length;
			byte[] contentLengthBytes = ByteUtils.encodeVarint(contentLength);
			byte[] attachmentLengthBytes = ByteUtils.encodeVarint(attachmentLength);
			// 2 total length + 1 encoding + 8 sequence + 1 sender length, then the sender, each
			// varint with its bytes, and 1 extra length plus extra; e.g. sender "u1", 5-byte
			// content, no attachment and empty extra in UTF-8 give 2+1+8+1+2+1+5+1+0+1+0 = 22 if
			// each varint is one byte.
			int pduLength = senderBytes.length + 2 + 1 + 8
					+ 1 + contentLengthBytes.length + contentLength + attachmentLengthBytes.length + attachmentLength + 1 + extraBytes.length;
			result = new byte[pduLength];
			int offset = 0;
			// totalLength is written back as stored, not computed from this body.
			offset += ByteUtils.writeShort(totalLength, result, offset);
			offset += ByteUtils.writeByte((flags | charsetFlag(charset)), result, offset);
			offset += ByteUtils.writeLong(sequence, result, offset);
			offset += ByteUtils.writeByte(senderBytes.length, result, offset);
			offset += ByteUtils.writeBytes(senderBytes, 0, result, offset, senderBytes.length);

			offset += ByteUtils.writeBytes(contentLengthBytes, 0, result, offset, contentLengthBytes.length);
			if (contentLength > 0) {
				offset += ByteUtils.writeBytes(contentBytes, 0, result, offset, contentLength);
			}
			offset += ByteUtils.writeBytes(attachmentLengthBytes, 0, result, offset, attachmentLengthBytes.length);
			if (attachmentLength > 0) {
				offset += ByteUtils.writeBytes(attachmentBytes, 0, result, offset, attachmentLength);
			}
			offset += ByteUtils.writeByte(extraBytes.length, result, offset);
			offset += ByteUtils.writeBytes(extraBytes, 0, result, offset, extraBytes.length);
		} catch (Exception ex) {
		}
		// bodies of 512 bytes or more get bit 0x80 in the header flags
		if ((result == null) || result.length < 512)
		{
		} else {
			headerFlags |= 0x80;
		}
		return result;
	}

}
