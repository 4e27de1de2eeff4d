/*
 * Shows one order's details, a live countdown to departure and its driving route on a map, and
 * keeps asking the server for the order's state. onStart reads the flag and orderid extras. For
 * states 4 and 6 it calls orderDetail, whose reply handler fills the views, starts a route search
 * answered in onGetDrivingRouteResult, and starts the one-second countdown runnable. When the
 * countdown passes zero, a find-fellow-traveler request goes out. A Timer delays the start of a
 * HandlerThread that polls the order state until onStop clears mRunning. Requests prefer the order
 * id stored in MyApp and fall back to the intent's orderid.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.httpmessage.CancleOrder;
import com.example.pinchuzudesign2.httpmessage.OrderState;
import com.example.pinchuzudesign2.httpmessage.findfellowfriends;
import com.example.pinchuzudesign2.httpmessage.getOrderDetail;
import com.example.pinchuzudesign2.publicFile.Meet;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.DateZhuanHuan;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the cancel button and as the route-search listener, so route
 * replies come back to this instance.
 */
public class JointActivity extends Activity implements View.OnClickListener,OnGetRoutePlanResultListener  {
	
	TextView chufaTime;             //出发时间
	TextView moneyView;				//费用
	TextView countdown;				//倒计时
	TextView phoneNum;              //电话号码
	TextView startAddEndAddr;		//起点终点
	TextView headView;              //头部TextView标签
	
	 TextView orderIdView;                //订单ID显示
	 TextView goTimeview;                //出发时间显示
	RelativeLayout toptitle;	

	TextView popTextView;
	ImageView headImage;				//头像
	TextView offAddrView;
	TextView driverNameView;			//司机名字
	TextView taxiPhoneNum;				//电话号码
	TextView taxiNumView;				//牌照号
	LinearLayout singleorder;			//单独的订单视图
	LinearLayout liner01;
	MapView mapView;
	Button nextStep;							//下一步按钮
	Button connection;							//联系司机
	Button backButton;                          //返回按钮
	Button calcleButton;
	
	BaiduMap mBaiduMap ;     

	String currentTime; //当前时间
	String gotime;      //出发时间
	public View popview;
	List<double[]> pos;
	List<Meet> meets;//参乘人的集合
	RoutePlanSearch mMKSearch;
	Thread thread;
	Thread matchthread;
	boolean paycash;// 是否现金
	Timer timer;
	Order order;//唯一的订单
	//0:从单独订单中选择的单独订单，1：表示从联乘界面选择的联乘，2：表示从发布界面发上来的数据，
//3 表示联乘中的搜索  4：进行中的联乘  5 待加入的联乘  6 进行中的单独订单  7 待加入的单独订单
	int state=0;							                       //传送标志
	String orderid="";                                            //订单id
	String updategotime="";                                          //出发时间
	/**
	 * Milliseconds left until departure, from server times: departure 10:05:00 and server now
	 * 10:00:30 gives 270000.
	 */
	long spaceTime=0;                                         //出发时间与手机时间之差
	int goType=3;                                              //联乘单独拼车类型      
	/**
	 * Volatile because the timer thread and the main thread write it and the polling thread reads
	 * it.
	 */
	private volatile boolean  mRunning = false;               //轮询开关
	/**
	 * Seconds left before polling starts; only the timer thread decrements it.
	 */
	int pollCountdown = 10;
	/**
	 * Keeps the countdown runnable from being posted a second time when order details arrive
	 * again.
	 */
	boolean jishiflag = false;                               //倒计时开关
	boolean jietou;                                          //接头跳转标志
	int isjic = 0;                                           //是否机场
	Handler countdownHandler = new Handler();                //倒计时handler
	Handler mHandler;                                        //轮询线程
	/**
	 * Each tick subtracts one second and, while the remainder is not negative, reposts itself and
	 * shows the time left. The first negative value sends one find-fellow request and stops
	 * reposting. Example: 2500 ticks to 1500 and 500, both shown, then -500 triggers the request.
	 */
	Runnable runnable = new Runnable(){

		@Override
		public void run() {
			spaceTime=spaceTime-1000;
			if(spaceTime>=0){
				countdownHandler.postDelayed(this, 1000);
				DateZhuanHuan dateZhuanHuan=new DateZhuanHuan(spaceTime);
				countdown.setText(dateZhuanHuan.DateZhuanHuan());
			}else if(spaceTime<0){
				
				countdown.setText("0时0分0秒");
				jishiflag = false;
				// order is already set here, because only the detail reply handler posts this
				// runnable.
				findfellowfriends getFellow = new findfellowfriends(JointActivity.this, order);
				SyncServerSendRecvJson jsonreg = new SyncServerSendRecvJson(HttpState.findFellowTraveler,
						getFellow, 10);
				Map<String,String> parm = new HashMap<String,String>();
				if(!MyApp.instant.getOrderidString().equals("")){
					parm.put("oid", MyApp.instant.getOrderidString());
				}else{
					parm.put("oid", orderid);
				}
				jsonreg.execute(parm);
				countdownHandler.removeCallbacks(runnable);

			}
		}
	};

	Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
        	// Loops until onStop clears mRunning or a later start has begun a newer loop, then ends
        	// its thread; each pass asks the server for the order state, then sleeps 10 seconds, so
        	// a stop takes effect within one sleep.
        	while (mRunning && Looper.myLooper() == mHandler.getLooper()) {
				OrderState orderState = new OrderState(JointActivity.this, 0);
				SyncServerSendRecvJson orderStateSync = new SyncServerSendRecvJson(
						HttpState.getMyOrderState, orderState, 10);
				Map<String, String> parm = new HashMap<String, String>();
				if(!MyApp.instant.getOrderidString().equals("")){
					parm.put("oid", MyApp.instant.getOrderidString());
				}else{
					parm.put("oid", orderid);
				}
				orderStateSync.execute(parm);
				try {
					// An interrupt is only logged; the loop then re-checks mRunning as usual.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	
			}
			Looper.myLooper().quit();
        }
    };
	
	
	/**
	 * The route listener is set here, before orderDetail can issue any search.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApp.instant.addActivity2(JointActivity.this);
		setContentView(R.layout.activity_joint);
		findView();
		mMKSearch = RoutePlanSearch.newInstance();
		mMKSearch.setOnGetRoutePlanResultListener(this);
		MyApp.instant.setContext(JointActivity.this);
		MyApp.instant.setPublicflag(2);		
	}

	/**
	 * Binds the views and hides the back button, next button and head image. The cancel button
	 * gets its listener here, but onStart makes it visible only for states 4 and 6.
	 */
	public void findView(){
		headView = (TextView) findViewById(R.id.headtext);
		backButton = (Button) findViewById(R.id.head_left01);
		nextStep = (Button) findViewById(R.id.hander_right01);	
		toptitle = (RelativeLayout) findViewById(R.id.titletop);
		toptitle.setBackgroundResource(R.drawable.zytopimage);
		backButton.setVisibility(View.GONE);
		nextStep.setVisibility(View.GONE);		
		headView.setBackgroundResource(R.drawable.pinchetopimage);
		mapView = (MapView) findViewById(R.id.bmapView);
		liner01 = (LinearLayout) findViewById(R.id.liner01);
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		moneyView = (TextView) findViewById(R.id.money);
		singleorder = (LinearLayout) findViewById(R.id.singletop);
		
		headImage = (ImageView) findViewById(R.id.head);
		headImage.setVisibility(View.GONE);
		startAddEndAddr = (TextView) findViewById(R.id.StartAddendAddr);
		chufaTime = (TextView) findViewById(R.id.zygotime);
		countdown = (TextView) findViewById(R.id.countdown);
		calcleButton = (Button) findViewById(R.id.cancleorder);
		calcleButton.setOnClickListener(this);
		orderIdView = (TextView) findViewById(R.id.orderid);
		goTimeview = (TextView) findViewById(R.id.gotime);
		mBaiduMap = mapView.getMap();
		
		
	
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();	
		MyApp.instant.setMapView(mapView);
		MyApp.instant.setSpacetime(countdown);
		mapView.onResume();
		// If extras are missing, the exception is swallowed, so state and orderid keep their
		// earlier values (0 and "" on a first start).
		try{
			Intent intent = getIntent();
			state = intent.getExtras().getInt("flag");
			orderid = intent.getExtras().getString("orderid");
			if(state == 4 || state == 6){
				calcleButton.setVisibility(View.VISIBLE);
			}
			if(state == 2){
				jietou = intent.getExtras().getBoolean("jietou");
			}

		}catch(Exception e){
			}
		
		// If the countdown already reads zero when the screen restarts, the find-fellow request is
		// sent again, tagged with action JT when jietou is set. The text must have the form
		// H时M分S秒. For "0时0分0秒", the part before 分 is "0时0" and the seconds parse to 0, so both
		// tests pass.
		if(!countdown.getText().toString().equals("")){
			boolean jifen=countdown.getText().toString().split("分")[0].equals("0时0");
			boolean miaos = Integer.parseInt(countdown.getText().toString().split("分")[1].split("秒")[0])<=0;
			if(jifen&miaos){
				jishiflag = false;
				findfellowfriends getFellow = new findfellowfriends(JointActivity.this, order);
				SyncServerSendRecvJson jsonreg = new SyncServerSendRecvJson(HttpState.findFellowTraveler,
						getFellow, 10);
				Map<String,String> parm = new HashMap<String,String>();
				if(!MyApp.instant.getOrderidString().equals("")){
					parm.put("oid", MyApp.instant.getOrderidString());
				}else{
					parm.put("oid", orderid);
				}
				if(jietou){
					parm.put("action", "JT");
				}
				jsonreg.execute(parm);

			}
		}
		// In states 4 and 6, details are reloaded on every start, so the countdown is recomputed
		// from fresh server times.
		if(state==4||state==6){
			MyApp.instant.setCurrentorderid(orderid);
			MyApp.instant.setContext(JointActivity.this);
			orderDetail();
		}
		// Starts polling after a delay: the timer decrements pollCountdown each second and, when it
		// reaches 0, launches the polling thread once and cancels itself. With pollCountdown at 10
		// that is about ten seconds.
		if (mRunning == false) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pollCountdown--;
					if (pollCountdown == 0) {
						// Re-checked because an earlier start may already have launched polling.
						if(mRunning == false){
							HandlerThread handlerThread = new HandlerThread(
									"MyHandlerThread");
							handlerThread.start();
							mHandler = new Handler(handlerThread.getLooper());
							mRunning = true;
							mHandler.post(mBackgroundRunnable);
							timer.cancel();
						}				
					}
					// If polling was already running when the count hit 0, the timer is not
					// cancelled, so the count wraps to 10 and keeps going.
					if (pollCountdown == 0) {
						pollCountdown = 10;
					}
				}
			}, 1000, 1000);
		}
	}
	

	@Override
	public void onClick(View v) {
		// The order is cancelled only after the user confirms in a dialog.
		switch (v.getId()) {
		case R.id.cancleorder:
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("提示")
					.setMessage("您确认取消订单吗？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							CancleOrder cancleorder = new CancleOrder(
									 	JointActivity.this);
							SyncServerSendRecvJson jsonreg = new SyncServerSendRecvJson(
									HttpState.cancelMyOrder, cancleorder, 6);
							Map<String,String> parm = new HashMap<String,String>();
							// Unlike the other requests, the intent's orderid takes precedence
							// here, and the MyApp id is used only when orderid is null or empty.
							if(orderid == null || orderid.equals("")){
								parm.put("oid", MyApp.instant.getOrderidString());
							}else{
								parm.put("oid", orderid);
							}
							jsonreg.execute(parm);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
			break;
		}
	}
	
	/**
	 * Requests the order's details under the key "orderid", not "oid". The Handler is built on the
	 * main thread inside onStart, so the reply is handled on the UI thread and may touch views
	 * directly.
	 */
	public void orderDetail(){
		getOrderDetail detail = new getOrderDetail(
				JointActivity.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// A reply that comes after the screen is gone is dropped.
						if (isDestroyed()) {
							return;
						}
						String orderDetailString = msg.getData().getString(
								"value");
						Type type = new TypeToken<Order>() {
						}.getType();
						// The reply's "value" string is parsed with the shared Gson into an Order,
						// which every later step in this handler reads.
						order = MyApp.gsontools.getGson().fromJson(
								orderDetailString, type);
						startAddEndAddr.setText(order.getQiDianName()+"-"+order.getzDianName());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						currentTime = sdf.format(order.getNowTime());
						gotime = sdf.format(order.getGoTime());
						chufaTime.setText(sdf.format(order.getGoTime()));
					
						paycash=order.isPayCash();     //订单的支付方式
						goType = order.getGoType();
						isjic = order.getHotAreaType();
						
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						if(!MyApp.instant.getCityString().equals("")){
							// LatLng takes latitude first, so index 1 of each coordinate array is
							// latitude and index 0 is longitude.
							LatLng latLng = new LatLng(order.getQiDianXY()[1], order.getQiDianXY()[0]);
							LatLng latLng2 = new LatLng(order.getzDianXY()[1], order.getzDianXY()[0]);
							DrivingRoutePlanOption from = new DrivingRoutePlanOption().from(PlanNode
									.withLocation(latLng));
							DrivingRoutePlanOption to = from.to(PlanNode.withLocation(latLng2));
							// Asks for the fastest driving route; the answer arrives
							// asynchronously in onGetDrivingRouteResult.
							DrivingRoutePlanOption policy = to.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
							mMKSearch.drivingSearch(policy);
						}else{
							LatLng latLng = new LatLng(order.getQiDianXY()[1], order.getQiDianXY()[0]);
							LatLng latLng2 = new LatLng(order.getzDianXY()[1], order.getzDianXY()[0]);
							DrivingRoutePlanOption from = new DrivingRoutePlanOption().from(PlanNode
									.withLocation(latLng));
							DrivingRoutePlanOption to = from.to(PlanNode.withLocation(latLng2));
							DrivingRoutePlanOption policy = to.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
							mMKSearch.drivingSearch(policy);
						}
					
					
						
						updategotime = formatter.format(order.getGoTime());
						if(state==6){
							try {
								// Both times are formatted to whole seconds and parsed back, so
								// milliseconds drop out: server now 10:00:30.700 counts as
								// 10:00:30.
								spaceTime=(formatter.parse(updategotime)).getTime()-(formatter.parse(formatter.format(order.getNowTime()))).getTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}if(spaceTime<=0){
									countdown.setText("0时0分0秒");
								}
							// Only the first detail reply starts the ticking. Later replies just
							// replace spaceTime, which the running ticks keep counting down.
							if(!jishiflag){
								countdownHandler.postDelayed(runnable, 1000);
								jishiflag = true;
							}
						}	
						if(state==4){
							try {
								spaceTime=(formatter.parse(updategotime)).getTime()-(formatter.parse(formatter.format(order.getNowTime()))).getTime();
								if(spaceTime<=0){
									countdown.setText("0时0分0秒");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							if(!jishiflag){
								countdownHandler.postDelayed(runnable, 1000);
								jishiflag = true;
							}
						}
						// The order panel and map are shown only once details have arrived.
						singleorder.setVisibility(View.VISIBLE);
						mapView.setVisibility(View.VISIBLE);
					}
				});

		SyncServerSendRecvJson jsons = new SyncServerSendRecvJson(
				HttpState.getOrderDetail, detail, 6);

		Map<String, String> parm_id = new HashMap<String, String>();
		if(!MyApp.instant.getOrderidString().equals("")){
			parm_id.put("orderid", MyApp.instant.getOrderidString());
		}else{
			parm_id.put("orderid", orderid);
		}
			jsons.execute(parm_id);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMKSearch.destroy();
		jishiflag = false;
		try{
			countdownHandler.removeCallbacks(runnable);
		}catch(Exception e){}
		mBaiduMap.clear();
		mapView.onDestroy();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag ends the polling loop after its current sleep. Removing the callback
		// only drops a post that has not started yet.
		mRunning = false;
		try{
			// timer and mHandler stay null until onStart or the timer creates them, hence the
			// guarded calls.
			timer.cancel();
		}catch(Exception e){}
		// The countdown is reset to 3 so polling resumes about three seconds after the next onStart.
		pollCountdown = 3;
		try{
			mHandler.removeCallbacks(mBackgroundRunnable);
		}catch(Exception e){}
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			overlay = new DrivingRouteOverlay(mBaiduMap);	
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}
	
	/**
	 * Replaced by each successful driving result.
	 */
	DrivingRouteOverlay overlay;

	/**
	 * Left empty: the listener interface requires it, but only driving searches are issued here.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	/**
	 * Left empty for the same reason; no walking searches are made.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}

}
