/* Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, libammsdk); the SDK jar is not available. */
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
