/*
 * Splits the inbound byte stream into strings framed as a 4-byte length followed by the body,
 * decoded with the given charset.
 */
package org.landelin.nio.netty;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

/**
 *  解码数据
 * 4字节内容长度n+内容；
 */
public class MyDecode extends FrameDecoder {

	private String codeFormat;

	public MyDecode(String codeFormat) {
		this.codeFormat = codeFormat;
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		String outValue = null;
		if (buffer.readableBytes() >= 4) {
			int dataLength = buffer.getInt(buffer.readerIndex());
			if (dataLength < 0) {
				buffer.skipBytes(buffer.readableBytes());
				throw new CorruptedFrameException("negative length: " + dataLength);
			}
			// With bytes 00 00 00 03 'a' 'b', 6 - 4 = 2 is less than 3, so null is returned and
			// nothing is consumed; once 'c' arrives, 3 >= 3 and "abc" is returned.
			if (buffer.readableBytes() - 4 >= dataLength) { // 如果可读的内容小于实际发送内容，什么都不做返回null
				buffer.skipBytes(4);
				byte[] encoded = new byte[dataLength];
				buffer.readBytes(encoded);
				outValue = new String(encoded, codeFormat);
			}
		}
		return outValue;
	}

}
