/* Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi, libammsdk); the SDK jar is not available. */
package com.tencent.mm.sdk.openapi;

/**
 * A request to WeChat.
 */
public abstract class BaseReq {

	public String transaction;
}
