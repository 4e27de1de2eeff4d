/*
 * Splits received bytes into frames of a 4-byte length prefix and that many body bytes, emitting
 * each body as a String; CumulativeProtocolDecoder keeps unread bytes and calls doDecode again
 * while it returns true.
 */
package org.landelin.nio.mina;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MinaDecode extends CumulativeProtocolDecoder {

    /**
     * 8188 is 8192 less the prefix, the same bound NioClient applies with its 8 KB buffer.
     */
    private static final int MAX_FRAME_LENGTH = 1024 * 8 - 4;

    @Override
    protected boolean doDecode(IoSession is, IoBuffer buffer, ProtocolDecoderOutput out) throws Exception {
        boolean decoded = false;
        if (buffer.remaining() < 4) {
            // wait for the length prefix to arrive completely
        } else {
            // Marks the prefix so reset can rewind over it.
            buffer.mark();
            final int length = buffer.getInt();
            if (length < 0 || length > MAX_FRAME_LENGTH) {
                // A negative or oversized length cannot be resynchronised, so decoding fails
                // instead of waiting.
                throw new ProtocolDecoderException("invalid frame length: " + length);
            }
            if (buffer.remaining() < length) {
                // incomplete frame: rewind to the length prefix and wait for more data
                buffer.reset();
                return false;
            }
            byte[] array = new byte[length];
            buffer.get(array);
            if (length == array.length) {
                // Decodes with the platform default charset.
                out.write(new String(array));
                decoded = true;
            }
        }
        return decoded;
    }

}
