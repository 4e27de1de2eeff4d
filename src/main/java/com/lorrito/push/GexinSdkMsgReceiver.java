/*
 * Receives push SDK broadcasts and switches on the integer "action" extra: 10001 carries a data
 * payload, 10002 a client id, 10006 a result record and 10004 a cell bind status. A payload is
 * stored on MyApp.instant, parsed as GetPushMessage JSON and possibly spoken. Depending on MyApp's
 * publicflag and the message type, it then starts one of two async order requests. Their replies
 * come back to an anonymous Handler or to getOrderState, which opens pages by order state. A
 * client id that differs from the stored one is uploaded, with saveClientId as the callback.
 */
package com.lorrito.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.httpmessage.GetPorderDetail;
import com.example.pinchuzudesign2.publicFile.GetPushMessage;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PagerSkip;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**
 *  接收个推消息的广播。onReceiver() 不能做耗时操作。
 */
@SuppressLint("NewApi")
public class GexinSdkMsgReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
        Bundle bundle = intent.getExtras();
        System.out.println(bundle);
        Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // getInt returns 0 when "action" is missing, which falls through to the default branch and
        // does nothing.
        switch (bundle.getInt("action"))
        {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if(payload!=null){
                	// The bytes are decoded with the platform's default charset.
                	String data=new String(payload);
                	 System.out.println(data+"\u6211\u4ece\u540e\u53f0\u5f97\u5230\u7684\u6570\u636e");
                	MyApp.instant.setMessage(data);
                	try {
                 		// A missing notify box throws, and the catch ignores it so the payload is
                 		// still processed.
                 		MyApp.instant.getNotifyBox().setText("new");
						
					} catch (Exception e) {
						
					}
                	
                	GetPushMessage comMessage = null;
                	try {
                		// The anonymous TypeToken subclass captures the GetPushMessage type for
                		// Gson.
                		Type type = new TypeToken<GetPushMessage>() {
       					 }.getType();
       				 // Text that is not valid JSON makes fromJson throw, so control goes to the
       				 // catch below with comMessage still null.
       				 comMessage = MyApp.gsontools.getGson().fromJson(data, type);
                		
                		MyApp.instant.setMessageContent(comMessage.getValue());
						
                		 //voidState不为"1"且消息需要播报时，播报消息内容
                		if (!MyApp.instant.getVoiceState().equals("1")&comMessage.isSpeak()) {
							MyApp.instant.callclick(comMessage.getValue(), MyApp.instant.getContext());
						}
                		
                		  // Flag 17 refreshes the current order's details through getPOrder. The
                		  // reply is handled by the Handler built below.
                		  if (MyApp.instant.getPublicflag()==17) {
							
						
                		MyApp.instant.getCurrentorderid();
                		{
                			//自己发送下请求都订单的信息
                			int c=0;
                			// US symbols force '.' as the decimal separator, and "#.##########"
                			// keeps at most ten fraction digits with no trailing zeros; 31.2304
                			// formats as "31.2304".
                			DecimalFormat fnum = new DecimalFormat("#.##########", new DecimalFormatSymbols(Locale.US));
                            GetPorderDetail neworder=new GetPorderDetail(MyApp.instant.getContext(),c,new Handler() {
								
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// "value" holds this user's order and "other" the matched
									// party's order, both parsed as Order JSON.
									String value =msg.getData().getString("value");
									Type type = new TypeToken<Order>() {
									 }.getType();
							 Order	currorder = MyApp.gsontools.getGson().fromJson(value, type);
									   String value2 =msg.getData().getString("other");
							 Order	other = MyApp.gsontools.getGson().fromJson(value2, type);
							
							  // The other party's state is copied only for cash payments when an
							  // other order exists.
							  if (other!=null&&currorder.isPayCash()) {
								MyApp.instant.setStateF(other.getStateF());
							}

							
							  //现金支付且状态为6或8时，显示拼车线路
							  if (currorder.isPayCash()&&other!=null&&(other.getStateF()==6||other.getStateF()==8)) {
								  MyApp.instant.getRideState().setBackgroundResource(R.drawable.offaddress);
								  MyApp.instant.getAaddress().setText(currorder.getzDianName());
								  MyApp.instant.getBaddress().setText(other.getzDianName());
								  MyApp.instant.getDituBox().setText("\u62fc\u8f66\u7ebf\u8def");
							}
						    }
							 });
                            
                              
                        	SyncServerSendRecvJson sendpjour=new SyncServerSendRecvJson(HttpState.getPOrder, neworder, 10, 0);
							Map<String, String> enroll2=new HashMap<String, String>();
							// The order id from getOrderidString wins when it is non-empty;
							// otherwise the current order id is sent.
							if (!MyApp.instant.getOrderidString().equals("")) {
								enroll2.put("oid", MyApp.instant.getOrderidString());
							}else {
								enroll2.put("oid", MyApp.instant.getCurrentorderid());
							}
							try {
								// If no location is available the lookup throws, and the request
								// is sent without lat and lng.
								enroll2.put("lat", fnum.format(MyApp.instant.getMyLocation().getLatitude()));
								enroll2.put("lng",fnum.format(MyApp.instant.getMyLocation().getLongitude()) );
							} catch (Exception e) {
								
							}
							sendpjour.execute(enroll2);
						}
                	  }
                  // Type 1 messages under flag 2 or 16 set the app flag and ask for this order's
                  // state. The reply goes to getOrderState.
                  if (comMessage.getType()==1) {
					 
				if (MyApp.instant.getPublicflag()==2||MyApp.instant.getPublicflag()==16) {
					
					MyApp.instant.getCurrentorderid();
                		{
                			//自己发送下请求都订单的信息
                			MyApp.instant.setFlag(true);
                			
                			getOrderState ordersta=new getOrderState(MyApp.instant.getContext());
                			SyncServerSendRecvJson sendmyorder=new SyncServerSendRecvJson(HttpState.getMyOrderState, ordersta, 10);
                			Map<String, String> enroll2=new HashMap<String, String>();
                			 if (!MyApp.instant.getOrderidString().equals("")) {
							
                				 enroll2.put("oid", MyApp.instant.getOrderidString());
                			 }else {
                				 enroll2.put("oid", MyApp.instant.getCurrentorderid());
                			 }
                			 sendmyorder.execute(enroll2);
                		
                		}
				    }
					
				}
                    } catch (Exception e) {
    try {
    	                  
    	// A payload that is not a message (plain text) is spoken as it is.
    	if (!MyApp.instant.getVoiceState().equals("1")&(comMessage==null||comMessage.isSpeak())) {
			// Falls back to speaking the raw payload text when parsing or the branches above
			// threw, unless voice state is "1".
			MyApp.instant.callclick(data, MyApp.instant.getContext());
		}
					} catch (Exception e2) {
					}

					}
                	
                	// The payload is logged whether or not it parsed.
                	Log.d("GexinSdkDemo", "Got Payload:" + data);
				}
                break;
            case 10002:
                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                String cid = bundle.getString("clientid");
                System.out.println(cid+"mmmmmmmmmmmmmmmmmmmm\u5ba2\u6237\u7aefid");
                MyApp.instant.setMyclientID(cid);
                // An upload happens only when the new id differs from the stored one;
                // getstoreClientId must not return null.
                if (!MyApp.instant.getstoreClientId().equals(cid)) {
					//获取clientid是不一样，说明是新的客户端上线，刷新上传clientId
                	saveClientId saveid=new saveClientId();
					SyncServerSendRecvJson syn=new SyncServerSendRecvJson(HttpState.saveClientId, saveid, 3);
					Map<String, String> enroll=new HashMap<String, String>();
					enroll.put("uid", MyApp.instant.getUserid());
					enroll.put("clientIdA", cid);
					syn.execute(enroll);
				}
                Log.d("GexinSdkDemo", "Got cid:" + cid);
                break;
            case 10006:
                String appid = bundle.getString("appid");
                String taskid = bundle.getString("taskid");
                String actionid = bundle.getString("actionid");
                String result = bundle.getString("result");
                // getLong gives 0 when no timestamp is present.
                long timestamp = bundle.getLong("timestamp");

                Log.d("GexinSdkDemo", "appid:" + appid);
                Log.d("GexinSdkDemo", "taskid:" + taskid);
                Log.d("GexinSdkDemo", "actionid:" + actionid);
                Log.d("GexinSdkDemo", "result:" + result);
                Log.d("GexinSdkDemo", "timestamp:" + timestamp);
                System.out.println(result + "\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\");
                break;
            case 10004:
                String cell = bundle.getString("cell");
                Log.d("GexinSdkDemo", "BIND_CELL_STATUS:" + cell);
                break;
            default:
                break;
        }
	}
	/**
	 * Callback for the client id upload; only onMessage acts, and it logs when the reply's
	 * isrequest flag is set.
	 */
	class saveClientId implements HanderAction {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onEnd() {
			
		}

		@Override
		public void onMessage(Object message) {
		
			// The reply must be a ServerSendCommand, otherwise the cast throws.
			ServerSendCommand cmd=(ServerSendCommand) message;
			if (cmd.isIsrequest()) {
				System.out.println("\u7528\u6237\u7684clientid\u4e0a\u4f20\u6210\u529fHHHHHHHHHHHHHHHHHHHHHHHHH");
			}
		}

		@Override
		public void onError(int error) {
			
		}
		
	}
	/**
	 * Callback for the order-state request that opens a page or returns to the main screen,
	 * depending on the order's stateF.
	 */
	class getOrderState implements HanderAction
	{
		/**
		 * Context used for toasts and for starting MainActivity.
		 */
		Context context;


		
		public getOrderState(Context context) {
            this.context=context;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onMessage(Object message) {
		
			ServerSendCommandOrder cmd=(ServerSendCommandOrder) message;
			// A null reply is treated as a network failure and only shows a toast.
			if (cmd==null) {
				Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
			}else if (cmd.isIsrequest()) {
				Type	type = new TypeToken<Order>() {
					 }.getType();
					Order order = MyApp.gsontools.getGson().fromJson(cmd.getValue(), type);
					  System.out.println(cmd.getValue()+"***************************************");
					// Replies of types other than 0 and 1 are ignored.
					if (cmd.getType()==0||cmd.getType()==1)
					{
					    // The state checks are separate ifs, but stateF holds one value, so at
					    // most one of them runs: 0 opens the countdown page, 1 the agree page, 3
					    // or 20 skipJieTou, and 99 returns to MainActivity.
					    if (order.getStateF()==0) {
					    	PagerSkip skip=new PagerSkip();

							skip.skipCountTime(MyApp.instant.getContext(), order);
					    	
						}
					    if (order.getStateF()==1) {
							PagerSkip agree = new PagerSkip();
							agree.skipAgreePager(context, order);

					    	
						}
					    if (order.getStateF()==3||order.getStateF()==20) {
					    	// Under publicflag 17 the skipJieTou page is not opened.
					    	if (MyApp.instant.getPublicflag()!=17) {
					    	  
							PagerSkip pSkip = new PagerSkip();
							pSkip.skipJieTou(MyApp.instant.getContext(), order);
							}
					    	
						}
					    if (order.getStateF()==99) {
					    	//对方不同意此次拼车
					    	Bundle bundle = new Bundle();
							// MainActivity receives flag 0 in its extras.
							bundle.putInt("flag", 0);
							Intent inr = new Intent(context,
									MainActivity.class);

							inr.putExtras(bundle);
					        Toast.makeText(context, "\u5bf9\u65b9\u4e0d\u540c\u610f\u6b64\u6b21\u62fc\u8f66", Toast.LENGTH_LONG).show();
							context.startActivity(inr);
							
							Intent broad=new Intent("cmt.broadcast");
							// The "cmt.broadcast" broadcast is sent after MainActivity is started.
							MyApp.instant.getContext().sendBroadcast(broad);
							
					    	
						}
						
					}
			}
			
		}

		@Override
		public void onError(int error) {}
		
		}

}
