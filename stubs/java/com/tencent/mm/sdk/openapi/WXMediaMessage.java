/* Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi, libammsdk); the SDK jar is not available. */
package com.tencent.mm.sdk.openapi;

/**
 * A shared message: title, description, thumbnail and the shared object.
 */
public class WXMediaMessage {

	/** What a message can share. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;

	public String title;

	public String description;

	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
