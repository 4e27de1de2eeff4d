/*
 * Netty 3 embedders run each codec with no channel: offer pushes input through it, and poll takes
 * the next output or null.
 */
package org.landelin.nio.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.embedder.CodecEmbedderException;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.junit.Test;

/**
 * MyEncode's frames read back by MyDecode, split across two reads; a negative length is refused.
 */
public class MyCodecTest {

    @Test
    public void frameSplitAcrossReadsRoundTrips() {
        EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<ChannelBuffer>(new MyEncode("UTF-8"));
        encoder.offer("中文");
        ChannelBuffer frame = encoder.poll();
        // the prefix counts bytes, not characters
        assertEquals(6, frame.getInt(0));
        // Four prefix bytes plus six text bytes, three per character in UTF-8.
        assertEquals(10, frame.readableBytes());

        DecoderEmbedder<String> decoder = new DecoderEmbedder<String>(new MyDecode("UTF-8"));
        // Seven bytes are the prefix and half the text, too little for a string; readSlice also
        // moves past them, so the next offer sends the last three bytes.
        decoder.offer(frame.readSlice(7));
        assertNull(decoder.poll());
        decoder.offer(frame);
        assertEquals("中文", decoder.poll());
    }

    @Test
    public void negativeLengthIsRefused() {
        DecoderEmbedder<String> decoder = new DecoderEmbedder<String>(new MyDecode("UTF-8"));
        try {
            // Four 0xFF bytes read as the int length -1; the embedder wraps the decoder's
            // exception in CodecEmbedderException.
            decoder.offer(ChannelBuffers.wrappedBuffer(new byte[]{-1, -1, -1, -1, 0}));
            fail();
        } catch (CodecEmbedderException e) {
            assertTrue(e.getCause() instanceof CorruptedFrameException);
        }
    }
}
