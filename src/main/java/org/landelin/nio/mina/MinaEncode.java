package org.landelin.nio.mina;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Encodes a String as a 4-byte big-endian byte count followed by its bytes in the platform
 * default charset, the frame MinaDecode reads.
 */
public class MinaEncode extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession is, Object message, ProtocolEncoderOutput out) throws Exception {
        // getBytes() uses the platform default charset, so both ends must share it for non-ASCII
        // text. "abc" becomes 00 00 00 03 61 62 63.
        byte[] bs = message.toString().getBytes();
        // Exactly 4 + length bytes, so the buffer never has to grow.
        IoBuffer buffer = IoBuffer.allocate(4 + bs.length);
        buffer.putInt(bs.length);
        buffer.put(bs);
        // Sets the limit to the bytes written and the position to 0, so write sends them all.
        buffer.flip();
        out.write(buffer);
    }
}
