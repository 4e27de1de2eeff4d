/*
 * Frames each outbound String as a 4-byte length followed by its bytes in the given charset; any
 * other message, such as the heartbeat ChannelBuffer, passes through unchanged.
 */
package org.landelin.nio.netty;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipelineCoverage;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * 编码数据
 * 字符串编码为 4字节内容长度n+内容；
 */
@ChannelPipelineCoverage("all")
public class MyEncode extends OneToOneEncoder {

	private String codeFormat;

	public MyEncode(String codeFormat) {
		this.codeFormat = codeFormat;
	}

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object obj) throws Exception {
		if (obj instanceof String) {
			String resultStr = (String) obj;
			byte[] bs = resultStr.getBytes(codeFormat);
			// The prefix counts encoded bytes, not characters: "é" in UTF-8 gives length 2.
			int bsLength = bs.length;
			ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
			buffer.writeInt(bsLength);
			buffer.writeBytes(bs);
			obj = buffer;
		}
		return obj;
	}
}
