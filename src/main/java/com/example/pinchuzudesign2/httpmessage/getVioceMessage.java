/*
 * On a successful reply, hands the value and the Activity to MyApp.instant.callclick. A null reply
 * or a failed request shows a toast instead. onStart, onEnd and onError are empty, so no progress
 * dialog appears for this request.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.Activity;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;

import org.landelin.web.dao.ServerSendCommand;

public class getVioceMessage implements HanderAction {
	/**
	 * An Activity rather than a plain Context is kept because callclick is given it directly.
	 */
	Activity context;
	public getVioceMessage(Activity context) {
		this.context=context;
	}

	@Override
	public void onMessage(Object message) {
		ServerSendCommand command=(ServerSendCommand)message;
		if (command==null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		}else{
			if (command.isIsrequest()) {
                 System.out.println(command.getValue()+"++++++++++++++++++++++++");
                MyApp.instant.callclick(command.getValue(),context);
			}else{
				Toast.makeText(context, "网络异常,请重新获取语音内容", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int errorCode) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnd() {
		
	}
	

}
