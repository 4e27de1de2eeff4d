/*
 * Runs the ride-ordering screen, where the passenger picks pick-up and drop-off points, chooses an
 * immediate or booked departure and a wait time, and submits an order to the server. Pick-up and
 * drop-off coordinates, addresses and the chosen booking time live in the shared preferences
 * "zystart", "zyend" and "zydate", because the screen finishes whenever it hands off to address
 * search and is rebuilt from them in onStart. With no usable pick-up point, a GeoCoder reverse
 * lookup of the current fix fills it in as "我的位置". Booking dates come from the server once through
 * GetDate and are cached in MyApp, then showTimeDialog records the picked time. Confirming sends
 * the order, and ZYMakeOrder clears the stored draft and routes to MainActivity or the pick-up
 * flow according to the reply.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PagerSkip;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.wheelTimeDemo.WheelView;
import com.example.pinchuzudesign2.wheelTimeDemo.ZYChooseTimeDialog;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.example.pinchuzudesign2.widge.ViewId;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**
 * 下单界面。
 */
public class PlaceOrderActivity extends PublicMessageActivity implements View.OnClickListener,OnGetGeoCoderResultListener {
	
	Button backButton;
	Button nextStep;
	@ViewId(id = R.id.fiveminute)
	RadioButton fiveminute;
	@ViewId(id = R.id.tenminute)
	RadioButton tenminute;
	Button gmnextStep;
	@ViewId(id = R.id.gaosufeiexpain)
	TextView gaosufeiexpain;
	@ViewId(id = R.id.waittime)
	RadioGroup waitTime;

	
	/**
	 * Created in onCreate, given this activity as listener in each onStart and released in
	 * onDestroy; its only job here is the reverse lookup that fills the pick-up point.
	 */
	GeoCoder mkSearch;
	
	/**
	 * Shared by all instances and refreshed from the "date" preference on every onStart.
	 */
	public static  String dateString;
	
	String objid;
	String timeType;
	
	RelativeLayout topLayout;
	TextView headView;
	
	TextView zygoAddr;
	TextView zyOffAddr;
	Button zynextStep;
	
	/**
	 * Pick-up (_s) and drop-off (_e) coordinates; they stay 0.0 until onStart reads them from
	 * "zystart"/"zyend" or the reverse geocode result fills the pick-up pair.
	 */
	double zylat_s;
	double zylng_s;
	double zylat_e;
	double zylng_e;
	
	RadioButton timely;
	RadioButton appointment;
	
	RadioGroup group;
	
	LinearLayout choosetimelayout;
	
	public static String zydatestring;	
	
	String[] times=null;
	
	String[] dateStrings=null;
	
	//以下字段为滚轮的时间变量
	WheelView country;
	WheelView city;
	int month;
	int day;
	int hour;
	int minute;
	int second;
	
	int year;
	
	/**
	 * Replaced in onStart by the intent's "flag" extra; Bundle.getInt yields 0 if the bundle
	 * exists but lacks that key.
	 */
	int flag=8;
	
	String phoneString="";
	
	ArrayAdapter<String> adapter;
	String[]  renshu=new String[]{"一个人","二个人"};
	
	public String startAddress;
	
	public String endAddress;
	
	String myposition="";
	
	String strInfo="";		//根据当前的经纬度逆地址编码获取当前地址	
	
	String cityString="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_place_order);
		findView();
		gaosufeiexpain.setOnClickListener(this);
		gaosufeiexpain.setText(Html.fromHtml("<font color=blue><u>高速费原则上由先下车者支付</u></font>"));
		
		mkSearch = GeoCoder.newInstance();
		
		// Makes a five-minute wait the default, so the order sends "wait" as "5" unless the
		// ten-minute option is picked.
		fiveminute.setChecked(true);
	}


	public void findView() {
		
		topLayout=(RelativeLayout) findViewById(R.id.titletop);
		topLayout.setBackgroundResource(R.drawable.zytopimage);
		headView=(TextView) findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.placetopimage);
		
		backButton=(Button) findViewById(R.id.head_left01);
		backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
		nextStep=(Button) findViewById(R.id.hander_right01);
		
		zygoAddr=(TextView) findViewById(R.id.zygoaddr);
		zyOffAddr=(TextView) findViewById(R.id.zyoffaddr);
		zynextStep=(Button) findViewById(R.id.zynextStep);
		
		group=(RadioGroup) findViewById(R.id.group);
		timely=(RadioButton) findViewById(R.id.list);
		appointment=(RadioButton) findViewById(R.id.ditu);
		
		choosetimelayout=(LinearLayout) findViewById(R.id.choosetimelayout);
		
		
		timely.setOnClickListener(this);
		appointment.setOnClickListener(this);
		
		zygoAddr.setOnClickListener(this);
		zyOffAddr.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		nextStep.setVisibility(View.GONE);
		zynextStep.setOnClickListener(this);
		
		// Starts in immediate mode; onStart may switch to booking mode from the intent's "time"
		// extra.
		timely.setChecked(true);
		appointment.setTextColor(Color.BLACK);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers this screen with the application object and resets the listener on each start,
		// since onStart may run again after the activity returns to the foreground.
		MyApp.instant.setContext(this);
		mkSearch.setOnGetGeoCodeResultListener(this);
		MyApp.instant.setPublicflag(14);
		
		//初始化变量
		SharedPreferences p=getSharedPreferences("login", MODE_PRIVATE);
		phoneString=p.getString("phone", "");
		
		SharedPreferences s=getSharedPreferences("date", MODE_PRIVATE);
		dateString=s.getString("dateAddTime", "");
		
		SharedPreferences s1=getSharedPreferences("zydate", MODE_PRIVATE);
		zydatestring=s1.getString("zytime", "");
		
		// A previously chosen booking time is shown on the booking button; the confirm check
		// treats the plain label "预约" as no time chosen.
		if(!zydatestring.equals("")){
			appointment.setText(zydatestring);
		}
		
		
		SharedPreferences s2=getSharedPreferences("zystart", MODE_PRIVATE);
		// Coordinates are stored as strings, so they are parsed only when present; an empty string
		// would make parseDouble throw.
		if(!s2.getString("zylat", "").equals("")){
			zylat_s=Double.parseDouble(s2.getString("zylat", ""));
			zylng_s=Double.parseDouble(s2.getString("zylng", ""));
		}
		zygoAddr.setText(s2.getString("startaddr", ""));
		
		SharedPreferences s3=getSharedPreferences("zyend", MODE_PRIVATE);
		if(!s3.getString("zylat", "").equals("")){
			zylat_e=Double.parseDouble(s3.getString("zylat", ""));
			zylng_e=Double.parseDouble(s3.getString("zylng", ""));
		}
		zyOffAddr.setText(s3.getString("endaddr", ""));
	
		// If the intent has no extras, or no "time" string, the exception lands in the outer
		// catch, which asks for a reverse geocode whatever the pick-up text currently is.
		try {
			Intent intent=getIntent();
			flag=intent.getExtras().getInt("flag");
			timeType=intent.getExtras().getString("time");	
			
			if(timeType.equals("timely")){
				timely.setChecked(true);
				appointment.setTextColor(Color.BLACK);
				choosetimelayout.setVisibility(View.VISIBLE);
			}else{
				appointment.setChecked(true);
				choosetimelayout.setVisibility(View.GONE);
				timely.setTextColor(Color.BLACK);
				appointment.setTextColor(Color.WHITE);
			}
				
			// A lookup is needed only when the pick-up point is empty or the placeholder "我的位置"
			// and no address has been resolved yet; otherwise the cached address is reused when
			// ordering.
			if((zygoAddr.getText().toString().equals("")||zygoAddr.getText().toString().equals("我的位置"))
					&&(MyApp.instant.getMyposition()==null||MyApp.instant.getMyposition().equals(""))){
				// If building the request throws, for example because no location fix is
				// available, the field just prompts for manual entry.
				try {
					LatLng ptCenter = new LatLng(MyApp.getLocData().latitude, MyApp.getLocData().longitude); 
					ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(ptCenter);
					mkSearch.reverseGeoCode(option);

				} catch (Exception e) {
					zygoAddr.setHint("输入上车地点");
				}
			}
		} catch (Exception e) {
			
			try {
				LatLng ptCenter = new LatLng(MyApp.getLocData().latitude, MyApp.getLocData().longitude); 
	
				ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(ptCenter);
				mkSearch.reverseGeoCode(option);
			} catch (Exception e1) {
				zygoAddr.setHint("输入上车地点");
			}
			
		}
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		// 处理手机键盘按钮的. 此处的监听是系统的监听。
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) { // 点击手机的返回按钮。
			case KeyEvent.KEYCODE_BACK:
				// Leaving discards the chosen booking time but keeps the stored pick-up and
				// drop-off points.
				SharedPreferences s=getSharedPreferences("zydate", MODE_PRIVATE);
				Editor edit=s.edit();
				edit.clear();
				edit.commit();
				
				Bundle infor = new Bundle();
				// The flag goes to MainActivity in the explicit intent; the "cmt.broadcast"
				// broadcast carries no extras.
				infor.putInt("flag", 0);
				Intent intent = new Intent("cmt.broadcast");// 在这里发送广播
				this.sendBroadcast(intent);
				
				Intent intent0 = new Intent(this, MainActivity.class);
				intent0.putExtras(infor);
				startActivity(intent0);
				finish();
				break;
			default:
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}	

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.list:
			// Switching to immediate mode shows the wait-time options and wipes any booking time,
			// restoring the "预约" label that the confirm check reads as unset.
			choosetimelayout.setVisibility(View.VISIBLE);
			timely.setTextColor(Color.WHITE);
			
			SharedPreferences s1=getSharedPreferences("zydate", MODE_PRIVATE);
			Editor edit1=s1.edit();
			edit1.clear();
			edit1.commit();
			
			appointment.setText("预约");
			appointment.setTextColor(Color.BLACK);
			break;
		case R.id.ditu:
			choosetimelayout.setVisibility(View.GONE);
			appointment.setTextColor(Color.WHITE);
			timely.setTextColor(Color.BLACK);
			// Booking dates are fetched from the server only once and cached in MyApp; GetDate
			// opens the dialog after they arrive, otherwise it opens at once.
			if(MyApp.instant.getDateStrings()==null){
				GetDate getDate=new GetDate();
				SyncServerSendRecvJson getDateRecv=new SyncServerSendRecvJson(HttpState.getDay, getDate, 6);
				Map<String, String> params=new HashMap<String, String>();
				getDateRecv.execute(params);
			}else{
				showTimeDialog();
			}
			break;
			
		case R.id.zygoaddr:
			Bundle zygoInfor=new Bundle();
			// The current mode is passed along so onStart can restore it when this screen is
			// opened again, since it finishes here.
			if(timely.isChecked()){
				zygoInfor.putString("time", "timely");
			}else{
				zygoInfor.putString("time", "order");
			}
			zygoInfor.putInt("flag", 3);	
			// Only a real address is handed on for editing; the empty field and the "我的位置"
			// placeholder are not.
			if(!(zygoAddr.getText().toString().equals("")||zygoAddr.getText().toString().equals("我的位置"))){
				zygoInfor.putString("zyaddress", zygoAddr.getText().toString());
			}
			Intent zygointent=new Intent(this, SearchAddrActivity.class);
			zygointent.putExtras(zygoInfor);
			startActivity(zygointent);
			finish();
			
			break;
		case R.id.zyoffaddr:
			Bundle zyoffInfor=new Bundle();
			if(timely.isChecked()){
				zyoffInfor.putString("time", "timely");
			}else{
				zyoffInfor.putString("time", "order");
			}
			if(!zyOffAddr.getText().toString().equals("")){
				zyoffInfor.putString("zyaddress", zyOffAddr.getText().toString());
			}
			zyoffInfor.putInt("flag", 4);
			Intent zyoffintent=new Intent(this, SearchAddrActivity.class);
			zyoffintent.putExtras(zyoffInfor);
			startActivity(zyoffintent);
			finish();
			break;
		case R.id.gaosufeiexpain:
			Bundle infos = new Bundle();
			infos.putInt("flag", 11);
			Intent intent = new Intent(this, PassengerKnowActivity.class);
			intent.putExtras(infos);
			startActivity(intent);
			break;
		case R.id.zynextStep:  //点击确认  向服务器发送命令
			
			// Checks run in order and stop at the first failure: missing pick-up (told apart by
			// whether location is still resolving), missing drop-off, identical text, then a
			// booking with no time chosen.
			if(zygoAddr.getText().toString().equals("")){
				if(MyApp.instant.getMyposition()==null||MyApp.instant.getMyposition().equals("")){
					Toast.makeText(this, "正在定位您的位置，请稍等", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "请输入上车地点", Toast.LENGTH_SHORT).show();
				}
			}else if(zyOffAddr.getText().toString().equals("")){
				Toast.makeText(this, "请输入下车地点", Toast.LENGTH_SHORT).show();
			}else if(zygoAddr.getText().toString().equals(zyOffAddr.getText().toString())){
				Toast.makeText(this, "上下车地点不能相同地点", Toast.LENGTH_SHORT).show();
			}else if(appointment.isChecked()&&appointment.getText().toString().equals("预约")){
				Toast.makeText(this, "请输入上车时间", Toast.LENGTH_SHORT).show();
			}else{
				
				// goType is 0 for immediate, 1 when the booked day equals the first cached date
				// and 2 otherwise; e.g. with first date "D" and label "D 08:05" it is 1.
				int time=0;
				if(timely.isChecked()){
					time=0;
				}else{
					if(appointment.getText().toString().split(" ")[0].equals(MyApp.instant.getDateStrings()[0])){
						time=1;
					}else{
						time=2;
					}		
				}
				
				double lat_s=zylat_s;
				double lng_s=zylng_s;
				double lat_e=zylat_e;
				double lng_e=zylng_e;
				// Up to ten decimal places with no trailing zeros, e.g. 39.9150000 is sent as
				// "39.915", with a point whatever the device's locale. Coordinates never set stay 0.0
				// and are sent as "0".
				DecimalFormat df = new DecimalFormat("#.##########", new DecimalFormatSymbols(Locale.US));
                
				ZYMakeOrder zyMakeOrder=new ZYMakeOrder();
				// Built before the pick-up check below; if that check breaks out of the switch,
				// execute is never called and nothing is sent.
				SyncServerSendRecvJson zymakeOrderRecv=new SyncServerSendRecvJson(HttpState.makeOrder2, zyMakeOrder, 9, time);  //向服务器发送命令
				Map<String, String> params=new HashMap<String, String>();
				
				params.put("phone", phoneString);
				
				// The placeholder label is replaced with the address from the reverse geocode; if
				// that is not known yet the order is abandoned with a prompt.
				if(zygoAddr.getText().toString().equals("我的位置")){  //上车地点显示"我的位置"时，使用定位得到的地址
					if(MyApp.instant.getMyposition()==null||MyApp.instant.getMyposition().equals("")){
						Toast.makeText(this, "正在定位您的位置，请稍等", Toast.LENGTH_SHORT).show();
						break;
					}else{
						params.put("qdianStr", MyApp.instant.getMyposition());
					}
				}else{
					params.put("qdianStr", zygoAddr.getText().toString());
				}
				params.put("zdianStr", zyOffAddr.getText().toString());
				
				params.put("lat_b", df.format(lat_s));
				params.put("lng_b", df.format(lng_s));
				params.put("lat_e", df.format(lat_e));
				params.put("lng_e", df.format(lng_e));
				
				if(timely.isChecked()){
					params.put("goHour", "");
					params.put("goMin", "");
				}else{
					// The booking label has the form "<date> HH:mm", so a label "D 08:05" yields
					// goHour "08" and goMin "05".
					params.put("goHour", appointment.getText().toString().split(" ")[1].split(":")[0]);
					params.put("goMin", appointment.getText().toString().split(" ")[1].split(":")[1]);
				}
				
				params.put("goType", time+"");
				
				if(fiveminute.isChecked()){
					params.put("wait", "5");
				}else{
					params.put("wait", "10");
				}
				
				
				zymakeOrderRecv.execute(params);
			}
			
			break;
		case R.id.head_left01:
			
			SharedPreferences s = getSharedPreferences("zydate", MODE_PRIVATE);
			Editor edit = s.edit();
			edit.clear();
			edit.commit();

			Bundle infors = new Bundle();
			infors.putInt("flag", 0);
			Intent intent1 = new Intent("cmt.broadcast");// 在这里发送广播
			this.sendBroadcast(intent1);

			Intent intent0 = new Intent(this, MainActivity.class);
			intent0.putExtras(infors);
			startActivity(intent0);
			finish();
			break;
		}
		
	}
	
	//获取可预约的日期
	
	class GetDate implements HanderAction{

		MyProgressDialog dialog=new MyProgressDialog();
		
		@Override
		public void onStart() {
			dialog.show(PlaceOrderActivity.this, "正在请求数据,请稍等...");
		}

		@Override
		public void onMessage(Object message) {
			ServerSendCommand s=(ServerSendCommand) message;
			if(s==null){
				Toast.makeText(PlaceOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				// When the server reports no success, nothing is shown and the picker does not
				// open.
				if(s.isIsrequest()){
					
					Type type=new TypeToken<String[]>(){}.getType();
					
					// The server value is a JSON string array; it is stored both in this screen
					// and in MyApp, and showTimeDialog reads the MyApp copy.
					dateStrings=MyApp.gsontools.getGson().fromJson(s.getValue(), type);
					
					MyApp.instant.setDateStrings(dateStrings);
					
					showTimeDialog();
				}
			}
			
		}

		@Override
		public void onError(int errorcode) {
			
		}

		@Override
		public void onEnd() {
			dialog.remove();
			
		}
		
	}
	
	
	/**
	 * 弹出时间选择对话框
	 */
	public void showTimeDialog() {
		
		ZYChooseTimeDialog dialog = new ZYChooseTimeDialog(this, appointment,MyApp.instant.getDateStrings(),new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int hour = msg.getData().getInt("hour");
				String minute = msg.getData().getString("minute");
				String type = msg.getData().getString("type");	
				SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
				
				try {
					Date date=sdf.parse(hour+":"+minute);
					String times=sdf.format(date);
					SharedPreferences s=getSharedPreferences("zydate", MODE_PRIVATE);
					Editor edit=s.edit();
					edit.putString("zytime", type+" "+times);
					edit.commit();
					appointment.setText(type + " " + times);	
										
				} catch (ParseException e) {
					e.printStackTrace();
				}				
			};
		});
		dialog.getAlert().show();
	}
	
	
	/**
	 * Handles the order reply; each path that accepts or resumes an order clears the stored
	 * pick-up, drop-off, resolved position and booking time before leaving, so the next visit
	 * starts empty.
	 */
	class ZYMakeOrder implements HanderAction{

		MyProgressDialog dialog=new MyProgressDialog();
		
		@Override
		public void onStart() {
			dialog.show(PlaceOrderActivity.this, "正在请求数据,请稍等...");
		}

		@Override
		public void onMessage(Object message) {
			// A null message means no reply arrived, reported as a connection problem.
			ServerSendCommandOrder s=(ServerSendCommandOrder) message;
			if(s==null){
				Toast.makeText(PlaceOrderActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
			}else{
				if(s.isIsrequest()){
					Type type=new TypeToken<Order>(){}.getType();
					Order order=MyApp.gsontools.getGson().fromJson(s.getValue(), type);
					
					SharedPreferences s4=getSharedPreferences("zyend", MODE_PRIVATE);
					Editor edit4=s4.edit();
					edit4.clear();
					edit4.commit();
					
					SharedPreferences s3=getSharedPreferences("zystart", MODE_PRIVATE);
					Editor edit3=s3.edit();
					edit3.clear();
					edit3.commit();
					
					MyApp.instant.setMyposition("");
					
					SharedPreferences s2=getSharedPreferences("zydate", MODE_PRIVATE);
					Editor edit2=s2.edit();
					edit2.clear();
					edit2.commit();
									
					PagerSkip jump=new PagerSkip();
					// Orders with hotAreaType 2 go to the pick-up flow through PagerSkip; all
					// others open MainActivity with flag 5 and the new order id.
					if(order.getHotAreaType()==2){//如果是接投
						//跳转到接投界面
						jump.skipJieTou(PlaceOrderActivity.this, order);
					}else{
						
						Bundle infor = new Bundle();
						infor.putInt("flag", 5);
						
						MyApp.instant.setOrderidString(order.getObjid());
						
						infor.putString("orderid", order.getObjid());
						
						Intent intent = new Intent("cmt.broadcast");// 在这里发送广播
						PlaceOrderActivity.this.sendBroadcast(intent);
						
						Intent intent0 = new Intent(PlaceOrderActivity.this, MainActivity.class);
						intent0.putExtras(infor);
						PlaceOrderActivity.this.startActivity(intent0);
						PlaceOrderActivity.this.finish();
					}	
				}else if(s.getValue()==null){  //当服务器返回空时
					
					Toast.makeText(PlaceOrderActivity.this, "网络异常，请稍后请求数据", Toast.LENGTH_SHORT).show();
					
				}else if(s.getErrorCode()==10){
					
					Toast.makeText(PlaceOrderActivity.this, s.getValue(), Toast.LENGTH_SHORT).show();
					
				}else if(s.getErrorCode()==11){
					
					Toast.makeText(PlaceOrderActivity.this, s.getValue(), Toast.LENGTH_SHORT).show();
					
				}else if(s.getErrorCode()==14){
					
					Toast.makeText(PlaceOrderActivity.this, s.getValue(), Toast.LENGTH_SHORT).show();
					
				}else if(s.getErrorCode()==12){//返回当前订单状态
					
					
					
					if(s.getValue()!=null){
												
						Type type=new TypeToken<Order>(){}.getType();
						Order order=MyApp.gsontools.getGson().fromJson(s.getValue(), type);
						
						if(order.getHotAreaType()==2){  //hotAreaType为2时设置JC为true
							MyApp.instant.setJC(true);
						}else{
							MyApp.instant.setJC(false);
						}
						
						SharedPreferences s4=getSharedPreferences("zyend", MODE_PRIVATE);
						Editor edit4=s4.edit();
						edit4.clear();
						edit4.commit();
						
						SharedPreferences s3=getSharedPreferences("zystart", MODE_PRIVATE);
						Editor edit3=s3.edit();
						edit3.clear();
						edit3.commit();
						
						MyApp.instant.setMyposition("");
						
						SharedPreferences s2=getSharedPreferences("zydate", MODE_PRIVATE);
						Editor edit2=s2.edit();
						edit2.clear();
						edit2.commit();
						
						
						MyApp.instant.setOrderidString(order.getObjid());
						
						// Immediate orders resume in MainActivity with flag 6; booked orders
						// (goType 1 or 2) are handled below, and any other goType does not
						// navigate.
						if(s.getGoType()==0){  //当该订单状态为即时订单时
						
							SimpleDateFormat timestring=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							Bundle infor = new Bundle();
							infor.putInt("flag", 6);
							infor.putString("orderid", order.getObjid());
							Intent intent = new Intent("cmt.broadcast");// 在这里发送广播
							PlaceOrderActivity.this.sendBroadcast(intent);
							
							Intent intent0 = new Intent(PlaceOrderActivity.this, MainActivity.class);
							intent0.putExtras(infor);
							startActivity(intent0);
							finish();
							
						}else if(s.getGoType()==1||s.getGoType()==2){  //预约订单
							
							System.out.println(s.getType()+"+++++++++++++++++++");
							
							//如果出发时间早于当前时间则跳转行程中,反之将订单设为等待出发
							
							SimpleDateFormat sdf0=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String time0=sdf0.format(order.getNowTime());
							String time1=sdf0.format(order.getGoTime());
							
							try {
								Date date0=sdf0.parse(time0); //当前时间
								Date date1=sdf0.parse(time1);  //出发时间
								
								long value=date1.getTime()-date0.getTime();
								
								System.out.println(value+"出发时间与当前时间的差：");
								
								// A departure already past opens MainActivity with flag 3 and the
								// order's goType; a future one opens it with flag 4 as waiting to
								// depart.
								if((date1.getTime()-date0.getTime())<0){ //当预约出发时间早于当前时间时
									
									Bundle infor1 = new Bundle();
									infor1.putInt("flag", 3);
									infor1.putString("orderid", order.getObjid());
									infor1.putInt("type", order.getGoType());
									Intent intent1 = new Intent("cmt.broadcast");// 在这里发送广播
									PlaceOrderActivity.this.sendBroadcast(intent1);
									
									Intent intent2 = new Intent(PlaceOrderActivity.this, MainActivity.class);
									intent2.putExtras(infor1);
									startActivity(intent2);
									finish();
									
								}else{
									
									
									Bundle infor1 = new Bundle();
									infor1.putInt("flag", 4);
									infor1.putString("orderid", order.getObjid());
									Intent intent3 = new Intent("cmt.broadcast");// 在这里发送广播
									PlaceOrderActivity.this.sendBroadcast(intent3);
									
									Intent intent4 = new Intent(PlaceOrderActivity.this, MainActivity.class);
									intent4.putExtras(infor1);
									startActivity(intent4);
									finish();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}else{
						Toast.makeText(PlaceOrderActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}	
					
				}else if(s.getErrorCode()==13){
					
					Toast.makeText(PlaceOrderActivity.this, s.getValue(), Toast.LENGTH_SHORT).show();
					
				}
			}
		}

		@Override
		public void onError(int errorcode) {   
			
		}

		@Override
		public void onEnd() {
			dialog.remove();
			
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the lookup client created in onCreate.
		mkSearch.destroy();

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}


	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only a successful lookup is used; failures leave the pick-up field as it was.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			System.out.println("IIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII");
			strInfo = result.getAddress();
			cityString=result.getAddressDetail().city;
			MyApp.instant.setCityString(cityString);
			if(!strInfo.equals("")){
				// The visible field shows the placeholder while the full address is kept in MyApp
				// for the order request.
				zygoAddr.setText("我的位置");
			}
			MyApp.instant.setMyposition(strInfo);
			// The coordinates come from MyApp's current location, not from the lookup result, and
			// are stored with the placeholder so onStart restores them.
			zylat_s=MyApp.instant.getMyLocation().getLatitude();
			zylng_s=MyApp.instant.getMyLocation().getLongitude();
			SharedPreferences s2=getSharedPreferences("zystart", MODE_PRIVATE);
			Editor edit2=s2.edit();
			edit2.putString("zylat", zylat_s+"");
			edit2.putString("zylng", zylng_s+"");
			edit2.putString("startaddr", "我的位置");
			edit2.commit();
		}
	}
	
	
	}
