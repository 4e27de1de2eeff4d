/*
 * Receives each frame body; NioClient creates it by class name and ignores its result.
 */
package org.landelin.nio.android;

import java.nio.ByteBuffer;

public interface ReadBufferDecoder {

    public ByteBuffer encode(ByteBuffer buf);
}
