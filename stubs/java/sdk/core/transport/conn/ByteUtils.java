/* Stand-in for the push SDK's sdk.core.transport.conn.ByteUtils (not in the repo). */
package sdk.core.transport.conn;

/**
 * Big-endian values and varints in byte arrays. The write methods return the number of bytes written.
 */
public class ByteUtils {

	public static int readUnsignedByte(byte[] b, int offset) {
		return b[offset] & 0xff;
	}

	public static int readShort(byte[] b, int offset) {
		return (b[offset] & 0xff) << 8 | b[offset + 1] & 0xff;
	}

	public static long readLong(byte[] b, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = value << 8 | b[offset + i] & 0xff;
		}
		return value;
	}

	public static int writeByte(int value, byte[] b, int offset) {
		b[offset] = (byte) value;
		return 1;
	}

	public static int writeShort(int value, byte[] b, int offset) {
		b[offset] = (byte) (value >> 8);
		b[offset + 1] = (byte) value;
		return 2;
	}

	public static int writeLong(long value, byte[] b, int offset) {
		for (int i = 7; i >= 0; i--) {
			b[offset + i] = (byte) value;
			value >>>= 8;
		}
		return 8;
	}

	public static int writeBytes(byte[] src, int srcOffset, byte[] b, int offset, int length) {
		System.arraycopy(src, srcOffset, b, offset, length);
		return length;
	}

	/** 7-bit groups, most significant first, 0x80 on all but the last. */
	public static byte[] encodeVarint(int value) {
		int n = 1;
		for (int rest = value >>> 7; rest != 0; rest >>>= 7) {
			n++;
		}
		byte[] out = new byte[n];
		for (int i = n - 1; i >= 0; i--) {
			out[i] = (byte) (value & 0x7f | (i < n - 1 ? 0x80 : 0));
			value >>>= 7;
		}
		return out;
	}
}
