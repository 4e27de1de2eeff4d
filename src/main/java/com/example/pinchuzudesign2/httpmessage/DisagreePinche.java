/*
 * Handles the reply to declining a shared ride. A null reply shows a network-error toast. A
 * success shows a confirmation, sends the "cmt.broadcast" broadcast and reopens MainActivity with
 * flag 0, while a failure shows a generic failure toast.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

import org.landelin.web.dao.ServerSendCommand;

public class DisagreePinche implements HanderAction{
	Context context;
	MyProgressDialog dialog = new MyProgressDialog();
	public DisagreePinche(Context context){
		this.context = context;
	}
	@Override
	public void onStart() {
		dialog.show(context, "正在请求数据，请稍等...");

	}

	@Override
	public void onMessage(Object msg) {
		ServerSendCommand ssc = (ServerSendCommand) msg;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				Bundle b = new Bundle();
				b.putInt("flag", 0);
				Intent cast = new Intent("cmt.broadcast");
				context.sendBroadcast(cast);
				Intent in = new Intent(context, MainActivity.class);
				in.putExtras(b);
				context.startActivity(in);
			} else {
				// Neither the server's value text nor its error code is shown here, so every
				// failure looks the same to the user.
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void onEnd() {
		dialog.remove();
	}

}
