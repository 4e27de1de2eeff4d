/* Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi, libammsdk); the SDK jar is not available. */
package com.tencent.mm.sdk.openapi;

/**
 * Sharing a message through WeChat.
 */
public class SendMessageToWX {

	/**
	 * Request to share {@link #message} to a chat (scene 0) or to the timeline.
	 */
	public static class Req extends BaseReq {

		/**
		 * The WeChat SDK names scene 0 WXSceneSession; this stub leaves it unnamed.
		 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
