/*
 * Shows the outcome of a push-message request as a short toast: a network error for a null reply,
 * success or failure otherwise. onStart and onEnd do nothing, so no progress dialog appears.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.content.Context;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;

import org.landelin.web.dao.ServerSendCommand;

public class PushMessage implements HanderAction{
	Context context;
	
	public PushMessage(Context context){
		this.context = context;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onMessage(Object msg) {
		ServerSendCommand ssc = (ServerSendCommand) msg;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				Toast.makeText(context, "信息推送成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "信息推送失败", Toast.LENGTH_SHORT).show();
			}
			
	}
	}

	@Override
	public void onError(int error) {
		
	}

	@Override
	public void onEnd() {
		
	}

}
