/*
 * Prefixes a buffer with its limit as a 4-byte big-endian int: "hello" (limit 5) yields a 9-byte
 * buffer holding 5 followed by the five bytes.
 */
package org.landelin.nio.test;

import java.nio.ByteBuffer;

import org.landelin.nio.android.WriteBufferEncoder;

/**
 * 发送头部加四个字节内容长度
 * 
 */
public class send implements WriteBufferEncoder {

    @Override
    public ByteBuffer encode(ByteBuffer inputBuff) {
        ByteBuffer tmpBuffer=ByteBuffer.allocate(inputBuff.limit()+4);
        tmpBuffer.putInt(inputBuff.limit());
        tmpBuffer.put(inputBuff);
        System.out.println("tmpBuffer = " + tmpBuffer);
        return tmpBuffer;
    }
    
}
