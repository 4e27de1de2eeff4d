/*
 * Turns the server's reply to an agree-to-share request into navigation. A successful reply is
 * parsed as an Order and its pay type is stored in MyApp.instant. The reply's order state, the
 * order's hot-area type and the paycash choice then pick an integer flag, and MainActivity is
 * started with it. Every branch that starts MainActivity also sends the "cmt.broadcast" broadcast.
 * A failed reply with error code 100 offers the top-up screen, and any other code shows the
 * server's text. The progress dialog shown in onStart is only removed in onEnd, so callers must
 * pair the two calls.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.ChongzhiActivity;
import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AgreeTogether implements HanderAction {
	Context context;
	/**
	 * Null and empty both mean "use MyApp.instant's current order id" whenever a bundle is built;
	 * e.g. orderid "" with a stored id of "A1" puts "A1" into the bundle.
	 */
	String orderid = "";
	/**
	 * Only read when the order state is 3 and the hot-area type is not 2: true yields flag 8 or 16
	 * depending on pay type, false yields flag 9.
	 */
	boolean paycash;
	/**
	 * Passed unchanged to ChongzhiActivity when the OK button of the error-100 dialog is pressed.
	 */
	String singleMoney;
	MyProgressDialog dialog = new MyProgressDialog();
	public AgreeTogether(Context context, String orderid, boolean paycash,String singleMoney) {
		this.context = context;
		this.orderid = orderid;
		this.paycash = paycash;
		this.singleMoney = singleMoney;
	}
	@Override
	public void onStart() {
		dialog.show(context, "正在提交数据，请稍等...");

	}

	@Override
	public void onMessage(Object msgobj) {
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) msgobj;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				System.out.println(ssc.getValue() + "||||||||||||||||||||||||||||||||||||||");
				Gson g = MyApp.gsontools.getGson();
				Type type = new TypeToken<Order>() {
				}.getType();
				Order s = g.fromJson(ssc.getValue(), type);
				// Stored before branching because the paycash path reads it back from
				// MyApp.instant, so its choice follows this reply's pay type: 0 gives flag 8,
				// anything else gives 16.
				MyApp.instant.setPayType(s.getPayType());
				// The state comes from the reply wrapper, not from the parsed Order; any state
				// other than 2 or 3 starts nothing and sends no broadcast.
				if(ssc.getOrderState() == 2){
					Bundle b = new Bundle();
					b.putInt("flag", 7);
					if ((orderid == null) || (orderid.equals(""))) {
						b.putString("orderid", MyApp.instant.getOrderidString());
					} else {
						b.putString("orderid", orderid);
					}
					Intent cast = new Intent("cmt.broadcast");
					context.sendBroadcast(cast);
					Intent in = new Intent(context, MainActivity.class);
					in.putExtras(b);
					context.startActivity(in);
				}else if(ssc.getOrderState() == 3){
					// Hot-area type 2 takes priority over paycash: flag 17 is sent whatever
					// paycash holds.
					if(s.getHotAreaType() == 2){
						Bundle b = new Bundle();
						if ((orderid == null) || (orderid.equals(""))) {
							b.putString("orderid", MyApp.instant.getOrderidString());
						} else {
							b.putString("orderid", orderid);
						}
						b.putInt("flag", 17);
						Intent in = new Intent(context, MainActivity.class);
						in.putExtras(b);
						context.startActivity(in);
						Intent cast = new Intent("cmt.broadcast");
						context.sendBroadcast(cast);
					}else{
						if (paycash) {
							Bundle b = new Bundle();
							if ((orderid == null) || (orderid.equals(""))) {
								b.putString("orderid", MyApp.instant.getOrderidString());
							} else {
								b.putString("orderid", orderid);
							}
							if(MyApp.instant.getPayType() == 0){
								b.putInt("flag", 8);
							}else{
								b.putInt("flag", 16);
							}
							Intent in = new Intent(context, MainActivity.class);
							in.putExtras(b);
							context.startActivity(in);
							Intent cast = new Intent("cmt.broadcast");
							context.sendBroadcast(cast);
						} else {
							Bundle b = new Bundle();
							if ((orderid == null) || (orderid.equals(""))) {
								b.putString("orderid", MyApp.instant.getOrderidString());
							} else {
								b.putString("orderid", orderid);
							}
							b.putInt("flag", 9);
							Intent in = new Intent(context, MainActivity.class);
							in.putExtras(b);
							context.startActivity(in);
							Intent cast = new Intent("cmt.broadcast");
							context.sendBroadcast(cast);
						}
					}
				}
			} else {
				// Codes 101 to 104 and every other code all take the same path, a short toast of
				// the server's value text.
				if (ssc.getErrorCode() == 100) {
					// Not enough balance: offer to open the top-up screen
					new AlertDialog.Builder(context)
							.setMessage("账户余额不足，请先充值")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
	
											// The bundle carries type 1 and the singleMoney given
											// to the constructor; the negative button only
											// dismisses the dialog.
											Bundle b = new Bundle();
											b.putInt("type", 1);
											b.putString("singleMoney", singleMoney);
											Intent in = new Intent(context,
													ChongzhiActivity.class);
											in.putExtras(b);
											context.startActivity(in);
											dialogInterface.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
											dialogInterface.dismiss();
										}
									}).show();
				} else if (ssc.getErrorCode() == 101) {
					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				} else if (ssc.getErrorCode() == 102) {

					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				} else if (ssc.getErrorCode() == 103) {

					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				} else if (ssc.getErrorCode() == 104) {

					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				} else {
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
