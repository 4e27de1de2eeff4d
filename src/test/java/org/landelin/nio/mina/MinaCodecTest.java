/*
 * Checks the MINA codec pair over an in-memory ProtocolCodecSession. MinaEncode writes a string as
 * a 4-byte length followed by its bytes, and MinaDecode rebuilds it even when the frame arrives in
 * two reads. A frame whose length field is negative is refused with a ProtocolDecoderException and
 * yields no message.
 */
package org.landelin.nio.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.SocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.junit.Test;

/**
 * MinaEncode's frames read back by MinaDecode, split across two reads; a negative length is refused.
 */
public class MinaCodecTest {

    @Test
    public void frameSplitAcrossReadsRoundTrips() throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        // like a socket session: bytes may arrive in pieces, so the decoder keeps what is left over
        session.setTransportMetadata(new DefaultTransportMetadata("mina", "dummy", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));
        new MinaEncode().encode(session, "hello", session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        // "hello" is 5 bytes, so the frame is the 4-byte length, 5, followed by those 5 bytes: 9
        // in all.
        assertEquals(9, frame.remaining());
        assertEquals(5, frame.getInt(0));

        byte[] bytes = new byte[9];
        frame.get(bytes);
        MinaDecode decode = new MinaDecode();
        // This first read holds the 4 length bytes and 2 body bytes. The decoder keeps them and
        // emits nothing until the remaining 3 arrive.
        decode.decode(session, IoBuffer.wrap(bytes, 0, 6), session.getDecoderOutput());
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        decode.decode(session, IoBuffer.wrap(bytes, 6, 3), session.getDecoderOutput());
        assertEquals("hello", session.getDecoderOutputQueue().poll());
    }

    @Test
    public void negativeLengthIsRefused() throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        try {
            // Four 0xFF bytes read as the big-endian int -1, a length the decoder must reject.
            new MinaDecode().decode(session, IoBuffer.wrap(new byte[]{-1, -1, -1, -1, 0}), session.getDecoderOutput());
            fail();
        } catch (ProtocolDecoderException e) {
            assertTrue(session.getDecoderOutputQueue().isEmpty());
        }
    }
}
