/*
 * Routes the user to a screen based on an order's parsed stateF. The constructor's flag chooses
 * which table of states applies: 0, then 1 or 2, then 3 or 4, then 5. Most moves go through
 * PagerSkip. The others send "cmt.broadcast" and start MainActivity with a flag, and some finish
 * the current screen, which requires the context to be an Activity. Failed or null replies start
 * nothing, and any flag or state not listed leaves the screen as it is.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PagerSkip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderState implements HanderAction {
	Context context;
	PagerSkip skip = new PagerSkip();
	int flag = 0;
	TextView boardadress;
	TextView offAddress;
	ImageView rideType;
	
	
	public OrderState(Context context, int flag, TextView address,
			TextView offAddress, ImageView rideType) {
		super();
		this.context = context;
		this.flag = flag;
		this.boardadress = address;
		this.offAddress = offAddress;
		this.rideType = rideType;
	}

	public OrderState(Context context, int flag) {
		super();
		this.context = context;
		this.flag = flag;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onMessage(Object msgobj) {
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) msgobj;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				System.out.println(ssc.getValue()+"================================");
				Gson g = MyApp.gsontools.getGson();
				Type type = new TypeToken<Order>() {
				}.getType();
				Order s = g.fromJson(ssc.getValue(), type);
				// Flag 0: stateF 1 goes to skipAgreePager, 3 or 20 goes to skipJieTou; any other
				// state does nothing.
				if(flag == 0){
					if (s.getStateF() == 1) {
						skip.skipAgreePager(context, s);
					} else if (s.getStateF() == 20 || s.getStateF() == 3) {
						skip.skipJieTou(context, s);
					}
				}
				if(flag == 1 || flag == 2){
					if (s.getStateF() == 0) {
						skip.skipCountTime(context, s);
					} else if (s.getStateF() == 3 || s.getStateF() == 20 
							|| s.getStateF() == 7 || s.getStateF() == 8) {
						// When MyApp.instant's public flag is 17 the method returns here without
						// calling skipJieTou; skipping the flag-2 finish check below loses
						// nothing, since stateF is not 2 on this path.
						if(MyApp.instant.getPublicflag() == 17){
							return;
						}
						skip.skipJieTou(context, s);

					}else if(s.getStateF() == 99){
						Bundle b = new Bundle();
						b.putInt("flag", 0);
						Intent cast = new Intent("cmt.broadcast");
						context.sendBroadcast(cast);
						Intent in = new Intent(context, MainActivity.class);
						in.putExtras(b);
						Toast.makeText(context, "对方不同意此次拼车", Toast.LENGTH_LONG).show();
						context.startActivity(in);
					}
					// Checked after the stateF chain, so with flag 2 a state of 2 only closes the
					// current screen.
					if(flag == 2 && s.getStateF() == 2){
						((Activity)(context)).finish();
					}
				}
				if(flag == 3 || flag == 4){
					// With flag 4, states 3 and 20 only close the current screen; flag 3 ignores
					// them.
					if(flag== 4&&(s.getStateF() == 3 || s.getStateF() == 20)){
						((Activity)context).finish();
					}
					// State 21 saves the order id and pcode into MyApp.instant as well as into the
					// bundle, so they stay readable after this screen is finished.
					if(s.getStateF() == 21){
						Bundle b = new Bundle();
						MyApp.instant.setOrderidString(s.getObjid());
						b.putString("orderid", s.getObjid());
						MyApp.instant.setPcode(s.getPcode());
						b.putString("pcode", s.getPcode());
						b.putInt("flag", 18);
						Intent cast = new Intent("cmt.broadcast");
						context.sendBroadcast(cast);
						Intent in = new Intent(context, MainActivity.class);
						in.putExtras(b);
						context.startActivity(in);
						((Activity)context).finish();
					}
				}
				if(flag == 5){
					// Flag 5 reacts only to state 8; every other state leaves the screen
					// unchanged.
					if(s.getStateF() ==8){
						Bundle b = new Bundle();
						b.putInt("flag", 0);
						Intent cast = new Intent("cmt.broadcast");
						context.sendBroadcast(cast);
						Intent in = new Intent(context, MainActivity.class);
						in.putExtras(b);
						context.startActivity(in);
					}
				}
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
