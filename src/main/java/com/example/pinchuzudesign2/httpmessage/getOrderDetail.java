/*
 * Passes order details from a server reply to a Handler. A successful reply with a non-blank value
 * is placed in a Bundle under "value" and sent; a failed request shows a network toast. A null
 * reply, or a successful one with a blank value, sends nothing, so the Handler gets no message in
 * those cases. A progress dialog shows between onStart and onEnd.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

import org.apache.commons.lang3.StringUtils;
import org.landelin.web.dao.ServerSendCommand;

public class getOrderDetail implements HanderAction {
	Context context;
	MyProgressDialog dg= new MyProgressDialog();
	Handler handler;
	public getOrderDetail(Context context,Handler handler) {
		
		this.context=context;
		this.handler=handler;
	}

	@Override
	public void onMessage(Object message) {
		ServerSendCommand command=(ServerSendCommand)message;
		if (command !=null) {
			if (command.isIsrequest()) {
				// StringUtils.isBlank counts null, empty and whitespace-only strings as blank, so
				// none of these reach the Handler.
				if (StringUtils.isBlank(command.getValue())==false) {
					System.out.println(command.getValue());
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putString("value",command.getValue());
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}else {
				Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int errorCode) {
		
	}

	@Override
	public void onStart() {
		dg.show(context, "正在为您请求数据，请耐心等待...");
		
	}

	@Override
	public void onEnd() {
		dg.remove();
	}

}
