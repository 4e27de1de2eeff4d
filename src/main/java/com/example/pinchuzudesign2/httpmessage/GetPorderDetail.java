/*
 * Fetches an order's details and hands them to the caller's Handler. A successful reply is parsed
 * into this user's Order and the other party's Order. A Message is then sent to res, with a Bundle
 * holding the raw value and other JSON, the distance and, for some flags, meeting data. The
 * constructor's flag only decides whether meeting data is added. Showing and removing the dialog
 * are skipped when the Activity is null, and any exception they throw is swallowed.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetPorderDetail implements HanderAction {
	Activity context;
	MyProgressDialog dialog = new MyProgressDialog();
	int flag = 0;
	Handler res;
	Order order;
	Order otherOrder;

	public GetPorderDetail(Activity context, int flag, Handler res) {
		this.context = context;
		this.res = res;
		this.flag = flag;
	}

	@Override
	public void onStart() {
		System.out.println(context+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		if(context != null){
			try {
				dialog.show(context, "正在请求数据，请稍等...");
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onMessage(Object msgobj) {
		ServerSendCommandOrder sso = (ServerSendCommandOrder) msgobj;
		if (sso == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (sso.isIsrequest()) {
				System.out.println(sso.getValue()+"===="+sso.getOther()+sso.getDis());
				Gson g = MyApp.gsontools.getGson();
				Type type = new TypeToken<Order>() {
				}.getType();
				order = g.fromJson(sso.getValue(), type);
				otherOrder = g.fromJson(sso.getOther(), type);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("value", sso.getValue());
				// Meeting info only from 10 minutes before to one hour after departure, and not in a
				// reply without this user's order
				if ((flag == 8 || flag ==9 || flag == 16) && order != null) {
					// Worked example: goTime 5 minutes after nowTime gives 300,000 ms, inside the
					// range -3,600,000 to 600,000, so meets is added; 20 minutes ahead gives
					// 1,200,000 and it is left out.
					if(order.getGoTime().getTime() - order.getNowTime().getTime() 
							<= 10*60*1000 && order.getGoTime().getTime() - order.getNowTime().getTime() 
							>= -1000*3600l){
						b.putString("meets", sso.getMeets());
					}
				}
				
				b.putString("other", sso.getOther());
				b.putDouble("dis", sso.getDis());
				msg.setData(b);
				// res must be non-null; the Message's what stays 0, so the receiver can only go by
				// the Bundle contents.
				res.sendMessage(msg);
			} else {
				Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void onEnd() {
		if(context != null){
			try {
				dialog.remove();
			} catch (Exception e) {
			}
		}
	}

}
