/*
 * Handles the server's reply to a start-meter request. On success it parses the JSON value into a
 * StartTaxiMeterFile and sends three fields to the caller's Handler: the order id, the command's
 * extra field as "time", and the start time. It then raises two flags on MyApp.instant. On refusal
 * the server's own text is shown as a toast. onStart and onEnd show and remove a progress dialog
 * around the request.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.publicFile.StartTaxiMeterFile;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StartTaxiMeter implements HanderAction{
	MyProgressDialog dialog=new MyProgressDialog();
    Context context;
    StartTaxiMeterFile startTaxiMeter;
    Handler res;
    public StartTaxiMeter(Context context,Handler res) {
   
		this.context=context;
		this.res=res;
	}

	@Override
	public void onMessage(Object message) {
		ServerSendCommandOrder command=(ServerSendCommandOrder)message;
		if (command!=null) {
			if (command.isIsrequest()) {
				System.out.println(command.getValue()+"{{{{{{{{{{{{{{{{{{{{{{{{{{{");
				// The TypeToken yields the target type for Gson, which builds the
				// StartTaxiMeterFile from the value string.
				Type type = new TypeToken<StartTaxiMeterFile>(){}.getType();
				startTaxiMeter=MyApp.gsontools.getGson().fromJson(command.getValue(), type);
				System.out.println(startTaxiMeter.getObjid()+"hjjjjjjjjjjjjjjjjjjj");
			    System.out.println(startTaxiMeter.getObjid());
			    System.out.println(command.getOther());
			   
				// The Message has no what code, so the receiving Handler must read the Bundle keys
				// "orderTId", "time" and "startTime".
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putString("orderTId", startTaxiMeter.getOrderTId());
				b.putString("time", command.getOther());
				b.putString("startTime", startTaxiMeter.getStartTime());
				msg.setData(b);
				res.sendMessage(msg);
				// Both flags are set only on a successful reply and only after the message has
				// been queued to the Handler.
				MyApp.instant.setFlag(true);
				MyApp.instant.setDingweiflag(true);
			}else {
				// On a refused request, the value field holds the text shown to the user rather
				// than JSON.
				Toast.makeText(context, command.getValue(), Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void onError(int errorCode) {
		
		
	}

	@Override
	public void onStart() {
		
		dialog.show(context, "正在请求数据，请稍等...");
		
		
	}

	@Override
	public void onEnd() {
		
		dialog.remove();
	}

}
