/*
 * Routes the user after the server replies about an order. A null reply shows a network toast. On
 * success, orders with hot-area type 2 go through PagerSkip.skipJieTou. Other orders send the
 * "cmt.broadcast" intent, then open MainActivity with flag 5 and the order id, and finish the
 * current screen. On failure it also broadcasts and opens MainActivity, but with flag 3, the order
 * id and the go type, and the current screen stays open. A progress dialog covers the request
 * between onStart and onEnd.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.PagerSkip;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

public class findfellowfriends implements HanderAction {
	Context context;
	Order order;
	MyProgressDialog dialog=new MyProgressDialog();

	PagerSkip skip=new PagerSkip();
	String orderid;
	int isjc=0;
	boolean paycash;

	int goType;

	public findfellowfriends(Context context,Order order) {

		this.context=context;
		this.order=order;
	}

	@Override
	public void onMessage(Object message) {

		ServerSendCommandOrder command=(ServerSendCommandOrder)message;
		if (command==null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		}else{

			System.out.println(command.getValue()+"{{{{{{{{{{{{{{{{{{");
			
			if (command.isIsrequest()) {
				// Only hot-area type 2 takes the separate page route; any other value goes to
				// MainActivity.
				if (order.getHotAreaType()==2) {
					skip.skipJieTou(context, order);
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 5);
					bundle.putString("orderid", order.getObjid());
					// The broadcast carries no extras, so its receivers learn only that the action
					// fired.
					Intent broadcast=new Intent("cmt.broadcast");
					context.sendBroadcast(broadcast);
					Intent intent=new Intent(context,MainActivity.class);
					intent.putExtras(bundle);
					// The cast that follows requires context to be an Activity; any other Context
					// type would throw ClassCastException.
					context.startActivity(intent);
					((Activity) context).finish();
				}
				

			}else {
				Bundle bundle=new Bundle();
				// Flag 3 marks the failed case; unlike the success branch, finish is not called
				// here.
				bundle.putInt("flag", 3);
				bundle.putString("orderid",order.getObjid());
				bundle.putInt("type", order.getGoType());
				Intent broadcast=new Intent("cmt.broadcast");
				context.sendBroadcast(broadcast);
				Intent intent=new Intent(context,MainActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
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
