/*
 * Lets the user edit a carpool route (home address, company address, go and back times and
 * weekdays) and save it to the server. On each onStart it reads an int "flag" extra: 5 or 6 means
 * the intent carries a searched home or company address with coordinates, which are kept in
 * MyApp.instant and the "lng_b" or "lng_end" preferences. It then asks the server for the user's
 * saved route through GetUserInfor and fills the fields, either purely from the server (flag 0) or
 * preferring the pending values held in MyApp.instant and the "weekday" preference (flag 5 or 6).
 * Address fields finish this screen and open SearchAddrActivity with flag 5 or 6, so every pending
 * edit must live outside the activity. Saving goes through SaveRoute, which clears the pending
 * values, broadcasts "cmt.broadcast" and opens MainActivity with flag 11, as the back button and
 * back key also do.
 */
package com.example.pinchuzudesign2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.Activity.PublicMessageActivity;
import com.example.pinchuzudesign2.Activity.SearchAddrActivity;
import com.example.pinchuzudesign2.publicFile.MUser;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.tools.WeekZH;
import com.example.pinchuzudesign2.wheelTimeDemo.ChooseTimeDialog;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**
 * 设置拼车路线
 * 
 */
public class RouteSetActivity extends PublicMessageActivity implements View.OnClickListener {
	EditText homeAddr, companyAddr;
	EditText goTime, backTime;
	EditText weekDay;
	Button backButton, nextStep;
	TextView headView;
	RelativeLayout topLayout;
	/**
	 * Display names in Monday-to-Sunday order; index 6 is Sunday, which is why a server workday of
	 * "0" maps to the last slot below.
	 */
	String[] weeks = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/**
	 * Tick state parallel to weeks, shared between the server load and the weekday dialog, which
	 * edits this same array.
	 */
	boolean[] ischoosed = new boolean[7];
	String userid;
	/**
	 * Defaults to 0, meaning "show what the server has"; 5 and 6 mark a return from an address
	 * search.
	 */
	int flag = 0;
	MUser mUser;
	/**
	 * Coordinates of the latest search result; they are only copied into preferences, which the
	 * save step reads.
	 */
	String lng,lat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_set);
		MyApp.instant.addActivity2(this);
		MyApp.instant.setContext(this);
		findView();

	}

	/**
	 * 找到控件
	 */
	public void findView() {
		backButton = (Button) findViewById(R.id.head_left01);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.routetopimage);
		topLayout = (RelativeLayout) findViewById(R.id.titletop);
		backButton.setBackgroundResource(R.drawable.canclemotifybtn_bg);
		nextStep.setBackgroundResource(R.drawable.storebtn_bg);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		homeAddr = (EditText) findViewById(R.id.homeAddr);
		companyAddr = (EditText) findViewById(R.id.compannyaddr);
		goTime = (EditText) findViewById(R.id.gotime);
		backTime = (EditText) findViewById(R.id.backtime);
		weekDay = (EditText) findViewById(R.id.week);
		weekDay.setOnClickListener(this);
		homeAddr.setOnClickListener(this);
		companyAddr.setOnClickListener(this);
		goTime.setOnClickListener(this);
		backTime.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		
	}
 


	@Override
	protected void onStart() {
		super.onStart();
			// getExtras() may be null on a plain launch; the exception is swallowed and flag keeps
			// its current value.
			try {
				Intent intent = getIntent();
				 // getInt yields 0 when the key is absent, so a launch without "flag" takes the
				 // server-only path.
				 flag = intent.getExtras().getInt("flag");
				if(flag==5)
				{  
					System.out.println(intent.getExtras().getString("lng_b")+"-----------------------"+intent.getExtras().getString("lat_b"));
				    lng=intent.getExtras().getString("lng_b");
				    lat=intent.getExtras().getString("lat_b");
					MyApp.instant.setHomeAddr(intent.getExtras().getString("homeAddr"));
					// Written to preferences because this activity is finished during the search
					// and a new instance must still find the start coordinates at save time.
					SharedPreferences preferences=getSharedPreferences("lng_b", Context.MODE_PRIVATE);
					Editor editor=preferences.edit();
					editor.putString("lng_s", lng+"");
					editor.putString("lat_s", lat+"");
					editor.commit();
				}else if(flag==6)
				{    
					MyApp.instant.setCompanyAddr(intent.getExtras().getString("companyAddr"));
					System.out.println(intent.getExtras().getString("lng_e")+"-----------------------"+intent.getExtras().getString("lat_e"));

					lng=intent.getExtras().getString("lng_e");
				    lat=intent.getExtras().getString("lat_e");
				    // End coordinates go to a separate "lng_end" file so a later home search does
				    // not overwrite them.
				    SharedPreferences preferences=getSharedPreferences("lng_end", Context.MODE_PRIVATE);
					Editor editor=preferences.edit();
					editor.putString("lng_e", lng+"");
					editor.putString("lat_e", lat+"");
					editor.commit();
				}
				
			} catch (Exception e) {

			}
			
			

		/**
		 * 请求当前用户的拼车信息
		 */
		SharedPreferences sharedPreferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// userid is also reused as "userid" when saving, so both requests address the same user.
		userid = sharedPreferences.getString("userid", "");
		GetUserInfor getUserInfor = new GetUserInfor();
		SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(
				HttpState.getUser, getUserInfor,
				3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("objid", userid);
		// The reply, or null, arrives in GetUserInfor.onMessage; onStart and onEnd bracket the
		// request with a progress dialog.
		syncServerSendRecvJson.execute(map);
	}

	/**
	 * Handles the load reply: parses the user, rebuilds weekday ticks and fills fields according
	 * to flag.
	 */
	class GetUserInfor implements HanderAction {
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onMessage(Object message) {
			// A null message means no usable response was received.
			ServerSendCommand myMessage = (ServerSendCommand) message;
			if (myMessage == null) {
				Toast.makeText(RouteSetActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (myMessage.isIsrequest()) {
					// TypeToken gives Gson the target type MUser for parsing the JSON string in
					// getValue().
					Type type = new TypeToken<MUser>() {
					}.getType();
				   mUser = MyApp.gsontools.getGson().fromJson(
							myMessage.getValue(), type);
					if (mUser.getWorkday() != null
							&& !mUser.getWorkday().equals("")) {
						// 拼车周期
						String workDay = mUser.getWorkday();
						// Example: workday "1,3,0" splits into three parts and sets ischoosed[0],
						// [2] and [6], i.e. Monday, Wednesday and Sunday; parts outside 0 to 6
						// match nothing. Ticks are only set here, never cleared.
						String[] allday = workDay.split(",");

						for (int i = 0; i < allday.length; i++) {
							if (allday[i].equals("1")) {
								ischoosed[0] = true;
							}
							if (allday[i].equals("2")) {
								ischoosed[1] = true;
							}
							if (allday[i].equals("3")) {
								ischoosed[2] = true;
							}
							if (allday[i].equals("4")) {
								ischoosed[3] = true;
							}
							if (allday[i].equals("5")) {
								ischoosed[4] = true;
							}
							if (allday[i].equals("6")) {
								ischoosed[5] = true;
							}
							if (allday[i].equals("0")) {
								ischoosed[6] = true;
							}
						}
					}
					// Server-only path: every field shows the stored route as loaded.
					if(flag==0){  //查库
						homeAddr.setText(mUser.getQidian());
						companyAddr.setText(mUser.getZdian());
						goTime.setText(mUser.getGoTime());
						backTime.setText(mUser.getBackTime());
						if (mUser.getWorkday() != null) {
							// 拼车周期
							WeekZH zhuanhuan2 = new WeekZH(mUser.getWorkday());
							weekDay.setText(zhuanhuan2.SZtoxingqi());
						}
					}else if(flag==5||flag==6){  //搜索地址之后
						// Each field prefers a non-empty pending value from MyApp.instant, else
						// the server value. Example: after choosing a home address, home shows the
						// search result while company, times and days stay as loaded unless edited
						// earlier.
						if(!MyApp.instant.getHomeAddr().equals("")){
							homeAddr.setText(MyApp.instant.getHomeAddr());
						}else{
							homeAddr.setText(mUser.getQidian());
						}
						if(!MyApp.instant.getCompanyAddr().equals("")){
							companyAddr.setText(MyApp.instant.getCompanyAddr());
						}else{
							companyAddr.setText(mUser.getZdian());
						}
						if(!MyApp.instant.getGotime().equals("")){
							goTime.setText(MyApp.instant.getGotime());
						}else{
							goTime.setText(mUser.getGoTime());
						}
						if(!MyApp.instant.getBacktime().equals("")){
							backTime.setText(MyApp.instant.getBacktime());
						}else{
							backTime.setText(mUser.getBackTime());
						}
					
						// "week" holds the text confirmed in the weekday dialog, so a choice made
						// before leaving for a search survives.
						SharedPreferences sharedPreferences2 = getSharedPreferences("weekday",Context.MODE_PRIVATE);
						  String weekday=sharedPreferences2.getString("week", "");
						 if(!weekday.equals("")&&weekday!=null){
							 weekDay.setText(weekday);
						 }else if (mUser.getWorkday() != null) {
								// 拼车周期
								WeekZH zhuanhuan2 = new WeekZH(mUser.getWorkday());
								weekDay.setText(zhuanhuan2.SZtoxingqi());
						}
						
						
					}
				

				} else {
					Toast.makeText(RouteSetActivity.this, "网络异常，请稍后再试",
							Toast.LENGTH_SHORT).show();

				}
			}

		}

		@Override
		public void onStart() {
			dialog.show(RouteSetActivity.this, "正在请求数据，请稍等...");

		}

		@Override
		public void onError(int errorCode) {

		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.gotime:
			// 选择起始时间
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int hour = msg.getData().getInt("hour");
					String minute = msg.getData().getString("minute");
					// Example: hour 8 and minute "5" give "8:5", which HH:mm parses and formats
					// back as "08:05", so the field always shows two-digit parts.
					String currentTime = hour + ":" + minute;
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");
					try {
						Date date = format.parse(currentTime);
						String time = format.format(date);
						goTime.setText(time);
						// Kept in MyApp because opening an address search finishes this activity
						// and the new instance reads it back at 219.
						MyApp.instant.setGotime(goTime.getText().toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			};
			final ChooseTimeDialog timeDialog = new ChooseTimeDialog(
					RouteSetActivity.this, goTime, handler);
			AlertDialog alertDialog = timeDialog.getAlert();
			alertDialog.show();
			break;
		case R.id.homeAddr:
			Bundle bundle = new Bundle();
			// Flag 5 tells the search screen this is the home address; finish() discards this
			// instance, so its fields are rebuilt on return.
			bundle.putInt("flag", 5);
			 Intent intent2 = new Intent(RouteSetActivity.this,
			 SearchAddrActivity.class);
			 intent2.putExtras(bundle);
			 startActivity(intent2);
			 finish();
			break;
		case R.id.compannyaddr:
			// 获取公司的地址
			Bundle bundle1 = new Bundle();
			// Flag 6 marks the company address, handled by the matching branch in onStart.
			bundle1.putInt("flag", 6);
			 Intent intent3 = new Intent(RouteSetActivity.this,
			 SearchAddrActivity.class);
			 intent3.putExtras(bundle1);
			 startActivity(intent3);
			 finish();
			break;
		case R.id.backtime:
			// 选择结束时间
			Handler backTimeHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int hour = msg.getData().getInt("hour");
					String minute = msg.getData().getString("minute");
					String currentTime = hour + ":" + minute;
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");
					try {
						Date date = format.parse(currentTime);
						String time = format.format(date);
						backTime.setText(time);
						MyApp.instant.setBacktime(backTime.getText().toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			};

			final ChooseTimeDialog backTimeDialog = new ChooseTimeDialog(
					RouteSetActivity.this, backTime, backTimeHandler);
			AlertDialog backTimeAlert = backTimeDialog.getAlert();
			backTimeAlert.show();

			break;
		case R.id.week:
			// 周期选择
			// The ticks follow the days shown (the server's or the last confirmed choice), so days
			// unticked before, or only loaded again from the server, do not come back.
			for (int i = 0; i < weeks.length; i++) {
				// Example: shown text "星期一,星期三" sets indices 0 and 2 and clears the other five.
				ischoosed[i] = weekDay.getText().toString().contains(weeks[i]);
			}
			new AlertDialog.Builder(RouteSetActivity.this)
					.setTitle("选择拼车时间")
					.setMultiChoiceItems(weeks, ischoosed,
							new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which,
										boolean isChecked) {
									// ischoosed is the same array the dialog shows; it is set
									// again from the shown days each time the dialog opens.
									ischoosed[which] = isChecked;
									
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Joins ticked names with commas in week order. Example:
									// indices 0 and 4 give "星期一,星期五," which the trim below turns
									// into "星期一,星期五"; nothing ticked leaves "", which blocks
									// saving at 412.
									String str = "";
									for (int i = 0; i < ischoosed.length; i++) {
										if (ischoosed[i]) {
											str = str + weeks[i] + ",";
										}
									}
									dialog.dismiss();
									weekDay.setText("");
									// 去掉末尾的逗号
									if (str.length() > 0) {
										str = str.substring(0, str.length() - 1);
									}
									weekDay.setText(str);
									// Persisted so a later load with flag 5 or 6 shows this choice
									// instead of the server's days.
									SharedPreferences preferences=getSharedPreferences("weekday", MODE_PRIVATE);
									Editor editor=preferences.edit();
									editor.putString("week", weekDay.getText().toString());
									editor.commit();
								}
								 
								
							}).setNegativeButton("取消", null).show();

			break;
		case R.id.head_left01:
			// Flag 11 is passed to MainActivity; the same bundle, broadcast and finish are used
			// after a save and on the back key.
			Bundle bundle2 = new Bundle();
			bundle2.putInt("flag", 11);
			 Intent intentBroadcast = new Intent("cmt.broadcast");// 调用广播接受者
			 sendBroadcast(intentBroadcast);
			 Intent intent4 = new Intent(RouteSetActivity.this, MainActivity.class);
			 intent4.putExtras(bundle2);
			 startActivity(intent4);
			 finish();
			break;
		case R.id.hander_right01:
			// 转换成数字 ，发送到服务器

			if (!companyAddr.getText().toString().equals("")
					&& !homeAddr.getText().toString().equals("")
					&& !goTime.getText().toString().equals("")
					&& !backTime.getText().toString().equals("")) {
				if (weekDay.getText().toString().equals("")) {
					Toast.makeText(RouteSetActivity.this, "选择日期不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The shown day names are converted by WeekZH.XQtoshuzi() into the "workday" value
				// sent below.
				WeekZH zhuanhuan = new WeekZH(weekDay.getText().toString());
				
				SharedPreferences sharedPreferences2=getSharedPreferences("lng_b", Context.MODE_PRIVATE);
				SharedPreferences  sharedPreferences_end=getSharedPreferences("lng_end", Context.MODE_PRIVATE);
				
				SaveRoute saveRoute = new SaveRoute();
				SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(
						HttpState.saveUserWay, saveRoute,
						3);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", userid);
				map.put("qidian", homeAddr.getText().toString());
				map.put("zdian", companyAddr.getText().toString());
				map.put("goTime", goTime.getText().toString());
				map.put("backTime", backTime.getText().toString());
				// 拼车周期
				map.put("workday", zhuanhuan.XQtoshuzi());
				
				// Start coordinates come from the stored search result only while the home address
				// shown is the one that search chose; otherwise (a search left unsaved, cancelled or
				// saved before) the coordinates from the loaded user are used.
				if (!homeAddr.getText().toString().equals(MyApp.instant.getHomeAddr())) {
					
					// Index 0 of the loaded user's start pair is sent as longitude and index 1 as
					// latitude; this relies on the load reply having set mUser.
					map.put("lng_b", mUser.getQiDianXY()[0]+"");
					map.put("lat_b", mUser.getQiDianXY()[1]+"");
				}else{
					
					// Empty string is sent when the search coordinates were never stored.
					map.put("lng_b", sharedPreferences2.getString("lng_s", ""));
					map.put("lat_b", sharedPreferences2.getString("lat_s", ""));
				}
				
				// End coordinates likewise use the stored search result only while the company
				// address shown is the one that search chose, otherwise those of the loaded user.
				if (companyAddr.getText().toString().equals(MyApp.instant.getCompanyAddr()))
				{   
					
					map.put("lng_e", sharedPreferences_end.getString("lng_e", ""));
					map.put("lat_e", sharedPreferences_end.getString("lat_e", ""));
					
				}else  {
					
					// Same index order as the start pair: 0 is longitude, 1 is latitude.
					map.put("lng_e", mUser.getzDianXY()[0]+"");
					map.put("lat_e", mUser.getzDianXY()[1]+"");
					
				}
			
		  
			 
				// The reply is handled by SaveRoute.onMessage.
				syncServerSendRecvJson.execute(map);
			} else {
				Toast.makeText(RouteSetActivity.this, "家住地址或工作地址或上下班时间不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Handles the save reply: on success it drops all pending edits and leaves for MainActivity;
	 * otherwise it reports the server text.
	 */
	class SaveRoute implements HanderAction {
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onMessage(Object message) {
			ServerSendCommand myMessage = (ServerSendCommand) message;
			if (myMessage == null) {
				MessageErr("网络异常");
			} else {
				if (myMessage.isIsrequest()) {
					// On success the server's value text is shown as a tip.
					MessageTip(myMessage.getValue());
					// Emptying the pending values makes a later flag 5 or 6 load fall back to the
					// server fields, and clearing the "weekday" file does the same for the days.
					MyApp.instant.setHomeAddr("");
					MyApp.instant.setCompanyAddr("");
					MyApp.instant.setGotime("");
					MyApp.instant.setBacktime("");
					SharedPreferences sharedPreferences=getSharedPreferences("weekday",Context.MODE_PRIVATE);
					Editor editor=sharedPreferences.edit();
					editor.clear();
					editor.commit();
					Bundle bundle2 = new Bundle();
					bundle2.putInt("flag", 11);
					 Intent intentBroadcast = new Intent("cmt.broadcast");// 调用广播接受者
					 sendBroadcast(intentBroadcast);
					Intent intent = new Intent(RouteSetActivity.this,
							MainActivity.class);
					intent.putExtras(bundle2);
					startActivity(intent);
					finish();
				} else {

					// On failure the screen stays open with the user's edits so they can retry.
					MessageErr(myMessage.getValue());

				}
			}

		}

		@Override
		public void onStart() {
			dialog.show(RouteSetActivity.this, "正在保存数据，请稍等...");

		}

		@Override
		public void onError(int errorCode) {

		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

	}

	/**
	 * 重写该方法监听返回键的动作
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the back key is handled, so the matching key-up does not trigger a
		// second navigation.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Bundle bundle2 = new Bundle();
				bundle2.putInt("flag", 11);
				 Intent intentBroadcast = new Intent("cmt.broadcast");// 调用广播接受者
				 sendBroadcast(intentBroadcast);
				Intent intent = new Intent(RouteSetActivity.this,
						MainActivity.class);
				intent.putExtras(bundle2);
				startActivity(intent);
				finish();
				// super is not called here, so the default back handling does not run on top of
				// this navigation.
				return false; 
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
