/*
 * Sends the user to MainActivity for a given order, with a numeric "flag" extra chosen from the
 * order's state, and sends a "cmt.broadcast" broadcast alongside. Each method first checks MyApp's
 * shared publicflag and does nothing when it equals a value of its own (17, 15 or 2). Each also
 * stores the order id in MyApp before starting the activity. The methods are synchronized on the
 * PagerSkip instance, so concurrent calls through one instance run one at a time.
 */
package com.example.pinchuzudesign2.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.publicFile.Order;

import java.text.SimpleDateFormat;

public class PagerSkip
{
	/**
	 * 页面跳转
	 * @param context
	 * @param order 支付类型 paycash
	 */
	public synchronized void skipJieTou(Context context,Order order)
	{
		if(MyApp.instant.getPublicflag()!=17)
		{
			if(order.isPayCash())//如果是现金支付
			{
				Bundle bundle=new Bundle();
				MyApp.instant.setOrderidString(order.getObjid());
				MyApp.instant.setPcode(order.getPcode());
				bundle.putString("orderid", order.getObjid());   
				 //1在线支付0现金支付
				if(2==order.getHotAreaType()){
					bundle.putInt("flag", 17);//包车
				}else if(order.getPayType()==0){
					bundle.putInt("flag", 8);//拼车
				}else{
					bundle.putInt("flag", 16);//拼车
				}
				
				Intent broadcast=new Intent("cmt.broadcast");  //发送广播
		    	context.sendBroadcast(broadcast);
				Intent intent=new Intent(context,MainActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			else //非现金支付
			{			
				Bundle bundle=new Bundle();
				 
				MyApp.instant.setOrderidString(order.getObjid());
				bundle.putString("orderid", order.getObjid());
				MyApp.instant.setPcode(order.getPcode());
				if(2==order.getHotAreaType()){
					bundle.putInt("flag", 17);//包车
				}else{
					bundle.putInt("flag", 9);//在线支付
				}
				Intent intent=new Intent(context,MainActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// In this branch the broadcast goes out after startActivity, and through MyApp's
				// own context rather than the caller's.
				Intent broadcast=new Intent("cmt.broadcast");  //发送广播
		    	MyApp.instant.getContext().sendBroadcast(broadcast);
			}
		}
	}
	/**
	 * 检查订单状态前往同意页面 
	 * @param context
	 * @param order
	 */
	public synchronized void skipAgreePager(Context context,Order order)
	{
		if(MyApp.instant.getPublicflag()!=15)
		{
			Bundle bundle=new Bundle();
			bundle.putInt("flag", 5);//检查订单状态
			MyApp.instant.setOrderidString(order.getObjid());
			bundle.putString("orderid", order.getObjid());
			// Unlike the other methods, this one passes the cash-payment state as an extra and
			// leaves pcode in MyApp untouched.
			bundle.putBoolean("paycash", order.isPayCash());
			
			Intent broadcast=new Intent("cmt.broadcast");  //发送广播
	    	context.sendBroadcast(broadcast);
			Intent intent=new Intent(context,MainActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	/**
	 * 超时
	 * @param context
	 * @param order
	 */
	public synchronized void skipCountTime(Context context,Order order)
	{
		if(MyApp.instant.getPublicflag()!=2)
		{
			long NowT=order.getNowTime().getTime();
	    	long gotime=order.getGoTime().getTime();
	    	int flag=0;
	    	Bundle bundle=new Bundle();
	    	if (order.getGoType() == 0)//立即拼车
	        
				   {
					System.out.println(new StringBuilder(String.valueOf(NowT)).append("--------------").append(
		                    gotime).toString());
					// Example: gotime 10:05:00 and now 10:00:00 give 300000 ms > 0, so flag 6 with
					// the formatted go time; an equal or earlier go time gives flag 3.
					if (gotime - NowT > 0L)//判断是否是现时之后的时间
					    {
					        flag = 6;// 拼车或接头的订单
					        SimpleDateFormat Timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					        bundle.putString("gotime", Timeformat.format(order.getGoTime()));
					        MyApp.instant.setGotimeString(Timeformat.format(order.getGoTime()));
					} else if (gotime - NowT <= 0L) {
						flag = 3;// 表示超时的单子
					}
				
			}else if (order.getGoType() == 1 || order.getGoType() == 2)//预约拼车或透费拼车
	        {
				if (gotime - NowT > 0L) {
				    SimpleDateFormat Timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    bundle.putString("gotime", Timeformat.format(order.getGoTime()));
				    MyApp.instant.setGotimeString(Timeformat.format(order.getGoTime()));
				    flag = 4;// 预约等待的订单
				} else if (gotime - NowT <= 0L) {
				    flag = 3;
				    // Only the reservation branch adds type 1 to the timed-out case, which sets it
				    // apart from an immediate order's flag 3.
				    bundle.putInt("type", 1);
				}
	               	       	
	        }
	    	// A goType other than 0, 1 or 2 leaves flag at 0 and puts no gotime in the bundle.
	    	bundle.putInt("flag", flag);
			MyApp.instant.setOrderidString(order.getObjid());
			bundle.putString("orderid", order.getObjid());
				    	 		
			Intent broadcast=new Intent("cmt.broadcast");  //发送广播
	    	context.sendBroadcast(broadcast);
			Intent intent=new Intent(context,MainActivity.class);
			intent.putExtras(bundle);
			Toast.makeText(context, "对方不同意此次拼车", Toast.LENGTH_LONG).show();
			context.startActivity(intent);
		}
	}
}
