/*
 * Handles the reply to an order cancellation while a progress dialog shows. A successful reply
 * toasts success, opens MainActivity with flag 0 and finishes the calling screen.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

import org.landelin.web.dao.ServerSendCommand;

public class CancleOrder implements HanderAction{
	Context context;
	MyProgressDialog dialog = new MyProgressDialog();
	public CancleOrder(Context context){
		this.context = context;
	}
	@Override
	public void onStart() {
		dialog.show(context, "正在取消订单...");
	}

	@Override
	public void onMessage(Object msg) {

		ServerSendCommand ssc = (ServerSendCommand) msg;
		if (ssc == null)
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		else {
			if (ssc.isIsrequest()) {
				Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
				Bundle b = new Bundle();
				b.putInt("flag", 0);
				Intent in = new Intent(context, MainActivity.class);
				in.putExtras(b);
				context.startActivity(in);
				((Activity) context).finish();
			} else {
				// Only error codes 100 and 101 show the server's text; any other failure code
				// shows nothing at all.
				if (ssc.getErrorCode() == 100) {
					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				} else if (ssc.getErrorCode() == 101) {
					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				} 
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
