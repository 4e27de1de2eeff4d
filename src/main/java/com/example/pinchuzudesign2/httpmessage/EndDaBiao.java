/*
 * Handles the reply to ending the taxi meter. A failure shows a short toast. A success shows a
 * toast and then a confirmation dialog, and the app only leaves the metering state from that
 * dialog's OK handler: the broadcast, the MainActivity start with flag 0, stopping ServiceDemo and
 * setting both MyApp flags all wait for the user to confirm. The progress dialog from onStart is
 * removed only in onEnd.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.publicFile.StartTaxiMeterFile;
import com.example.pinchuzudesign2.service.ServiceDemo;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

public class EndDaBiao implements HanderAction{
	Context context;
	MyProgressDialog dialog = new MyProgressDialog();
	StartTaxiMeterFile startTaxiMeter;
	public EndDaBiao(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		dialog.show(context, "正在结束打表，请稍等");
	}

	@Override
	public void onMessage(Object msg) {
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) msg;
		// A null reply ends here with no message, unlike the handlers in this package that toast a
		// network error.
		if(ssc == null){
			
		}else{
			if(ssc.isIsrequest()){
				System.out.println(ssc.getValue()+"||||||||||||||||||||||||||||||||||||||||");
				Toast.makeText(context, "打表结束", Toast.LENGTH_SHORT).show();
				new AlertDialog.Builder(context).setTitle("彩虹拼车").setMessage("打表数据已上传，"
						+ "稍后请到通知中查看。").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						Bundle b = new Bundle();
						b.putInt("flag", 0);
						Intent cast = new Intent("cmt.broadcast");
						context.sendBroadcast(cast);
						Intent in = new Intent(
								context, MainActivity.class);
						in.putExtras(b);
						context.startActivity(in);
						// The meter service is stopped and both MyApp flags are set here; the
						// dialog cannot be cancelled, so OK is the only way to close it.
						context.stopService(new Intent(context, ServiceDemo.class));// 停止打表
						MyApp.instant.setFlag(true);
						MyApp.instant.setDabiaoflag(true);
						dialogInterface.dismiss();
					}
				}).show();
			}
			else{
				// The failure toast does not include the server's value text.
				Toast.makeText(context, "打表结束失败", Toast.LENGTH_SHORT).show();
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
