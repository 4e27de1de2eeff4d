/*
 * Command 6 packet of four strings, code, sender, recipient and payload, each written as a
 * one-byte length followed by its bytes, in that order. decode reads them as UTF-8, while encode
 * uses String.getBytes() with the platform default charset. Constructor arguments that are null
 * become empty strings, so encode never sees null.
 */
package sdk.network.packet;

import java.io.UnsupportedEncodingException;

import sdk.core.codec.pdu.base.BasePacket;
import sdk.core.transport.conn.ByteUtils;

public class QuadStringPacket extends BasePacket {

	String code = "";

	String sender = "";

	String recipient = "";

	String payload = "";

	public QuadStringPacket() {
		command = 6;
		headerFlags = 52;
	}

	public QuadStringPacket(String code, String sender, String recipient, String payload) {
		command = 6;
		headerFlags = 52;
		this.code = code == null ? "" : code;
		this.sender = sender == null ? "" : sender;
		this.recipient = recipient == null ? "" : recipient;
		this.payload = payload == null ? "" : payload;
	}

	@Override
	public void decode(byte[] contentBytes) {
		try {
			int offset = 0;
			// Lengths are unsigned, 0..255; a length past the buffer end makes the String
			// constructor throw IndexOutOfBoundsException, which the UnsupportedEncodingException
			// catch does not handle.
			int length = ByteUtils.readUnsignedByte(contentBytes, offset);
			offset += 1;
			code = new String(contentBytes, offset, length, "utf-8");
			offset += length;
			length = ByteUtils.readUnsignedByte(contentBytes, offset);
			offset += 1;
			sender = new String(contentBytes, offset, length, "utf-8");
			offset += length;
			length = ByteUtils.readUnsignedByte(contentBytes, offset);
			offset += 1;
			recipient = new String(contentBytes, offset, length, "utf-8");
			offset += length;
			length = ByteUtils.readUnsignedByte(contentBytes, offset);
			offset += 1;
			payload = new String(contentBytes, offset, length, "utf-8");
			offset += length;
		} catch (UnsupportedEncodingException ex) {
		}
	}

	public String getRecipient() {
		return recipient;
	}

	@Override
	public byte[] encode() {
		byte[] senderBytes = sender.getBytes();
		byte[] codeBytes = code.getBytes();
		byte[] recipientBytes = recipient.getBytes();
		byte[] payloadBytes = payload.getBytes();
		// One length byte per string plus its bytes; e.g. code "A", sender "bc", recipient "" and
		// payload "d" give 1 + 2 + 0 + 1 = 4 bytes, plus 4 length bytes, for 8 bytes.
		int pduLength = senderBytes.length + codeBytes.length + recipientBytes.length + payloadBytes.length + 4;
		byte[] result = new byte[pduLength];
		int offset = 0;
		// writeByte's return value is ignored here, so offset is advanced by hand, one byte for
		// each length.
		ByteUtils.writeByte(codeBytes.length, result, offset);
		offset += 1;
		System.arraycopy(codeBytes, 0, result, offset, codeBytes.length);
		offset += codeBytes.length;
		ByteUtils.writeByte(senderBytes.length, result, offset);
		offset += 1;
		System.arraycopy(senderBytes, 0, result, offset, senderBytes.length);
		offset += senderBytes.length;
		ByteUtils.writeByte(recipientBytes.length, result, offset);
		offset += 1;
		System.arraycopy(recipientBytes, 0, result, offset, recipientBytes.length);
		offset += recipientBytes.length;
		ByteUtils.writeByte(payloadBytes.length, result, offset);
		offset += 1;
		System.arraycopy(payloadBytes, 0, result, offset, payloadBytes.length);
		offset += payloadBytes.length;
		return result;
	}

}
