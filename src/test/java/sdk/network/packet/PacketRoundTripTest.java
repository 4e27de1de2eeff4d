/*
 * Fills each packet type's public fields, encodes it, decodes the bytes into a fresh instance and
 * compares the fields, so any mismatch between a type's encode and decode shows up.
 */
package sdk.network.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each packet type decodes what it encodes.
 */
public class PacketRoundTripTest {

	@Test
	public void eachPacketDecodesItsOwnEncoding() {
		ControlPacket control = new ControlPacket();
		control.ackRequested = control.hasText = true;
		control.text = "上车";
		control.charset = "UTF-8";
		control.timestamp = 1400000000123L;
		ControlPacket control2 = new ControlPacket();
		control2.decode(control.encode());
		assertEquals("上车", control2.text);
		assertEquals(1400000000123L, control2.timestamp);

		StatusPacket status = new StatusPacket();
		status.hasText = true;
		status.text = "到达";
		// The fresh instance gets only the bytes, so the GBK text must come back without a charset
		// being set on the decoder.
		status.charset = "GBK";
		status.timestamp = 42L;
		StatusPacket status2 = new StatusPacket();
		status2.decode(status.encode());
		assertEquals("到达", status2.text);
		assertEquals(42L, status2.timestamp);

		MessagePacket message = new MessagePacket();
		message.sequence = 7L;
		message.senderId = "s1";
		// Two hundred characters, more than a signed byte's 127, so a long field is round-tripped
		// too.
		message.content = new String(new char[200]).replace('\0', 'x');
		message.attachment = new byte[] { 1, 2, 3 };
		message.extra = "e";
		MessagePacket message2 = new MessagePacket();
		message2.decode(message.encode());
		assertEquals(7L, message2.sequence);
		assertEquals("s1", message2.senderId);
		assertEquals(message.content, message2.content);
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) message2.attachment);
		assertEquals("e", message2.extra);

		// fields go on the wire in the order the packet declares them, code first
		byte[] quadBytes = new QuadStringPacket("c", "s", "r", "p").encode();
		// Each string is written as a one-byte length and then its bytes: 1 and 'c' are the code,
		// and so on through the payload.
		assertArrayEquals(new byte[] { 1, 'c', 1, 's', 1, 'r', 1, 'p' }, quadBytes);
		QuadStringPacket quad = new QuadStringPacket();
		quad.decode(quadBytes);
		assertEquals("c|s|r|p", quad.code + "|" + quad.sender + "|" + quad.recipient + "|" + quad.payload);
	}
}
