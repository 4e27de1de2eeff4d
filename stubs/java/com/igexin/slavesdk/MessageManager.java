/* Stand-in for the Getui push SDK's MessageManager (com.igexin.slavesdk); the SDK jar is not available. */
package com.igexin.slavesdk;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Push start-up: gives this install a client id (made once, then kept) and hands it to the app's push
 * receiver as the SDK does, in a broadcast "com.igexin.sdk.action.&lt;package&gt;" with action 10002.
 */
public class MessageManager {

	private static final MessageManager INSTANCE = new MessageManager();

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("igexin_standin", Context.MODE_PRIVATE);
		String cid = prefs.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", cid).commit();
		}
		Intent intent = new Intent("com.igexin.sdk.action." + ctx.getPackageName());
		intent.setPackage(ctx.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", cid);
		ctx.sendBroadcast(intent);
	}
}
