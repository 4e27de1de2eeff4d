/*
 * Same body layout and codec as ControlPacket, under command 37: a flag byte with 0x40 for an ack
 * request and 0x80 for text plus charset bits, then a two-byte length and the text when flagged,
 * then an 8-byte timestamp.
 */
package sdk.network.packet;

import sdk.core.codec.pdu.base.BasePacket;
import sdk.core.transport.conn.ByteUtils;

public class StatusPacket extends BasePacket {

	public boolean ackRequested;

	public boolean hasText;

	public String text;

	public long timestamp;

	public String charset;

	public StatusPacket() {
		command = 37;
	}

	@Override
	public void decode(byte[] contentBytes) {
		int offset = 0;
		byte flag = contentBytes[offset];
		offset++;
		ackRequested = (flag & 0x40) != 0;
		hasText = (flag & 0x80) != 0;

		if (hasText) {
			charset = charsetOf(flag);
			int length = ByteUtils.readShort(contentBytes, offset);
			offset += 2;
			try {
				text = new String(contentBytes, offset, length, charset);
			} catch (Exception ex) {
			}
			offset += length;
		}
		// The timestamp is optional on decode: if the body ends after the text, timestamp keeps
		// its previous value.
		if (contentBytes.length <= offset) {
			return;
		}
		timestamp = ByteUtils.readLong(contentBytes, offset);
		offset += 8;
	}

	@Override
	public byte[] encode() {
		byte flag = (byte) 0x00;
		int pduLength = 0;
		int textLength = 0;
		byte[] textBytes = null;

		flag |= ackRequested ? 0x40 : 0x00;
		if (hasText) {
			flag |= 0x80;
			try {
				textBytes = text.getBytes(charset);
				textLength = textBytes.length;
				pduLength += 3 + textLength;
			} catch (Exception ex) {
				pduLength += 3;
			}
			flag |= charsetFlag(charset);
		} else {
			// Without text only the flag byte comes before the timestamp, so the body is 1 + 8 = 9
			// bytes.
			pduLength += 1;
		}

		pduLength += 8;
		byte[] result = new byte[pduLength];

		int offset = 0;
		offset += ByteUtils.writeByte(flag, result, offset);
		if (hasText) {
			offset += ByteUtils.writeShort(textLength, result, offset);
			if (textBytes != null) {
				offset += ByteUtils.writeBytes(textBytes, 0, result, offset, textLength);
			}
		}

		offset += ByteUtils.writeLong(timestamp, result, offset);
		return result;
	}

}
