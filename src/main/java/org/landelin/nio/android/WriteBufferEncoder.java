/*
 * Encodes each queued message; NioClient flips the returned buffer, so it must come back in write
 * mode.
 */
package org.landelin.nio.android;

import java.nio.ByteBuffer;

/**
 * 发送前编码 <br/>
 */
public interface WriteBufferEncoder {

    public ByteBuffer encode(ByteBuffer buf);
}
