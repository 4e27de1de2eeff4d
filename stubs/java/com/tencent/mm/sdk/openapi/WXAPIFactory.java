/* Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, libammsdk); the SDK jar is not available. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes {@link IWXAPI} handles that answer as an installed WeChat would and keep the last request sent.
 */
public class WXAPIFactory {

	private static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			public boolean isWXAppInstalled() {
				// True even without WeChat, unlike the SDK.
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}

	/** The last request any handle sent, or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}
}
