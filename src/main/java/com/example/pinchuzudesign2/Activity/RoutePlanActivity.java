/*
 * Shows a carpool order for this user and one partner as a list or a map. The layout depends on
 * the integer "flag" passed in the launching Intent. onCreate reads the order id and flag, sets
 * MyApp's public flag and shows the matching panels. Each onStart sends a getPOrder request; its
 * reply handler parses both orders, fills the views and, depending on the flag, starts a trip
 * timer, an order-state poll, or background loops that poll meeting details and redraw this user's
 * marker. Routes go through RoutePlanSearch: routeShowSet issues a driving search, and the
 * listener set in onStart draws the result.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.pinchuzudesign2.HeChengexplainActivity;
import com.example.pinchuzudesign2.HechengFanKuiActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.httpmessage.DisagreePinche;
import com.example.pinchuzudesign2.httpmessage.EndDaBiao;
import com.example.pinchuzudesign2.httpmessage.GetPorderDetail;
import com.example.pinchuzudesign2.httpmessage.OrderState;
import com.example.pinchuzudesign2.httpmessage.PushMessage;
import com.example.pinchuzudesign2.publicFile.Meet;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.service.ServiceDemo;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.DateZhuanHuan;
import com.example.pinchuzudesign2.widge.MMAlert;
import com.example.pinchuzudesign2.widge.ViewId;
import com.example.pinchuzudesign2.widge.connectKF;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * order holds this user's order and order1 the partner's, both parsed from server replies. Both
 * stay null until the first getPOrder reply arrives, so click handlers check them before use.
 */
public class RoutePlanActivity extends PublicMessageActivity implements
		View.OnClickListener {
	@ViewId(id = R.id.myheadlayout)
	LinearLayout myheadlayout;
	@ViewId(id = R.id.beforjcyanzhenglayout)
	LinearLayout beforjcyanzhenglayout;
	@ViewId(id = R.id.afterjcyanzhenglayout)
	LinearLayout afterjcyanzhenglayout;
	TextView succsegotime;
	@ViewId(id = R.id.ridetype)
	ImageView ridetype;
	@ViewId(id = R.id.myheadshow)
	ImageView myheadshow;
	@ViewId(id = R.id.view1)
	View view1;
	@ViewId(id = R.id.view2)
	View view2;
	@ViewId(id = R.id.tishi1)
	TextView tishi1;
	@ViewId(id = R.id.tishi2)
	TextView tishi2;
	@ViewId(id = R.id.tishi3)
	TextView tishi3;
	@ViewId(id = R.id.jcpercent)
	TextView jcpercent;
	@ViewId(id = R.id.jcperdictmoney)
	TextView jcperdictmoney;
	@ViewId(id = R.id.jcrealmoney)
	TextView jcrealmoney;
	@ViewId(id = R.id.hcroutevoice)
	ImageView hcroutevoice;
	@ViewId(id = R.id.querenimage)
	ImageView querenimage;
	@ViewId(id = R.id.choosepayway)
	LinearLayout choosepayway;
	@ViewId(id = R.id.fenzunum)
	TextView fenzunum;
	@ViewId(id = R.id.hcshowbtn)
	ImageView hcshowbtn;
	@ViewId(id = R.id.routeremind)
	LinearLayout routeremind;
	@ViewId(id = R.id.Roundtip)
	TextView Roundtip;
	@ViewId(id = R.id.routeimageshow)
	LinearLayout routeimageshow;
	@ViewId(id = R.id.caihonglayout)
	LinearLayout caihonglayout;
	@ViewId(id = R.id.jcgaosulayout)
	RelativeLayout jcgaosulayout;
	@ViewId(id = R.id.jchcshowlayout)
	RelativeLayout jchcshowlayout;
	@ViewId(id = R.id.percentlayout)
	LinearLayout percentlayout;
	@ViewId(id = R.id.fenzulayout)
	LinearLayout fenzulayout;
	@ViewId(id = R.id.jchcroutelayout)
	RelativeLayout jchcroutelayout;
	@ViewId(id = R.id.gaosufeishuoming)
	LinearLayout gaosufeishuoming;
	@ViewId(id = R.id.group1)
	RadioGroup group1;
	@ViewId(id = R.id.Aaddress)
	TextView Aaddress;
	@ViewId(id = R.id.Baddress)
	TextView Baddress;
	/**
	 * Guards the order-state loop in mBackgroundRunnable. It is volatile because the Timer thread
	 * sets it, onStop clears it on the main thread, and the loop thread reads it.
	 */
	private volatile boolean mRunning = false;
	/**
	 * True while a TimeThread is running. onStart checks it so repeated replies start only one
	 * timer thread, and onDestroy clears it to end that thread's loop unless the public flag is
	 * 18.
	 */
	private boolean jishiflag = false;
	@ViewId(id = R.id.jcconnectHis)
	Button jcconnectHis;
	@ViewId(id = R.id.hechengfapiao)
	Button hechengfapiao;
	@ViewId(id = R.id.online)
	RadioButton online;
	@ViewId(id = R.id.cashpayment)
	RadioButton cashpayment;
	@ViewId(id = R.id.enddabiaotext)
	TextView enddabiaotext;
	@ViewId(id = R.id.wanning)
	ImageView wanning;
	/**
	 * Reread from the "spaceoftime" preferences on every tick, so a start time written elsewhere
	 * takes effect on the next second.
	 */
	String startDaBiaoTime;
	List<Meet> meetsPerson;
	Marker pinyoumarker;
	MapView mapView;
	/**
	 * Order id from the Intent extras; it stays empty if the extras are missing. onStart and
	 * mBackgroundRunnable send MyApp's order id string instead whenever that string is non-empty.
	 */
	String orderid = "";
	String goTimeString;
	String nowtimeString;
	public View popview;
	TextView Pphone;
	TextView diatance;
	TextView pinyouview;
	TextView pstartAddrView;
	TextView gotime, realMoney, perdictmoney, popTextView;
	TextView runTime;
	RadioGroup group;
	RadioButton ditu, list;
	LinearLayout radiobtnlayout;
	ImageView image1, image2, image3, image4, image5, image6, hisImage,
			myHeadImage, friendHead;
	TextView percentView;
	RoutePlanSearch mMKSearch;
	Button back, nextStep, connectHisButton;
	LinearLayout plane, plane1, plane2, plane3, plane4, plane5;
	BaiduMap mBaiduMap;
	Order order1;
	/**
	 * Screen mode from the Intent extra "flag", or 0 when it is absent. The code branches on 5, 7,
	 * 8, 9, 10, 15, 16, 17 and 18, and stateFchangeAfter switches it to 18 at run time.
	 */
	int flag = 0;
	ImageView frameView;
	Marker myMarker, clickmarker;
	Order order;
	/**
	 * Distance taken from the reply's "dis" value. routeShowSet adds the pickup point as a via
	 * node only when it is at least 0.5.
	 */
	double dis;
	private AnimationDrawable jumpAnimation;
	int width;
	int height;
	Thread jishithread;
	DrivingRouteOverlay routeOverlay;
	/**
	 * Created on the main thread without an explicit Looper, so it handles messages there.
	 * TimeThread sends its what=2 ticks to it so that runTime is only touched on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Elapsed time is now minus the stored start time, with both parsed as "yyyy-MM-dd
			// HH:mm:ss". For example, a start of 10:00:00 and a now of 10:01:05 give 65000 ms,
			// which is handed to DateZhuanHuan for display. An empty or unparsable stored time
			// throws ParseException, and the label keeps its previous text.
			case 2:
				String SysdayAddTime = getCurrentTime();
				SharedPreferences sharedPreferences = getSharedPreferences(
						"spaceoftime", Context.MODE_PRIVATE);
				startDaBiaoTime = sharedPreferences.getString("currenttime", "");
				SimpleDateFormat sdf3 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date date0 = sdf3.parse(SysdayAddTime);
					long now = date0.getTime();
					Date date = sdf3.parse(startDaBiaoTime);
					long start = date.getTime();

					long elapsed = now - start;
					DateZhuanHuan dateZhuanHuan = new DateZhuanHuan(elapsed);
					String result = dateZhuanHuan.DateZhuanHuan();
					runTime.setText(result);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_route_plan);
		findView();
		MyApp.instant.setContext(RoutePlanActivity.this);
		// Screen size in pixels. width sizes the ratio bars in onStart; height sets the
		// info-window lift and the post-check layout heights.
		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		width = dm2.widthPixels;
		height = dm2.heightPixels;
		Intent intent1 = getIntent();
		// If the extras are missing, the exception is swallowed, leaving orderid empty and flag 0.
		// No mode branch below matches 0.
		try {
			orderid = intent1.getExtras().getString("orderid");
			flag = intent1.getExtras().getInt("flag");
		} catch (Exception e) {

		}
		// Mode 5 sets public flag 15. getStateThread's timer starts its poll only while the public
		// flag is 15 or 16.
		if (flag == 5) {
			MyApp.instant.setPublicflag(15);
			MyApp.instant.setContext(RoutePlanActivity.this);
			headView.setBackgroundResource(R.drawable.plantopimage);
			back.setBackgroundResource(R.drawable.designshuoming);
		} else if (flag == 7) {
			MyApp.instant.setPublicflag(16);
			MyApp.instant.setCurrentorderid(orderid);
			MyApp.instant.setContext(RoutePlanActivity.this);
			headView.setBackgroundResource(R.drawable.pincheconfirm);
			nextStep.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			plane.setVisibility(View.GONE);
			plane1.setVisibility(View.VISIBLE);
			plane2.setVisibility(View.VISIBLE);
			plane3.setVisibility(View.GONE);

			plane4.setVisibility(View.VISIBLE);
		} else if (flag == 8 || flag == 9 || flag == 16 || flag == 17
				|| flag == 18) {
			// Modes 8, 9, 16, 17 and 18 share public flag 17. That value gates the meeting and
			// position loops started in onStart, and it changes how onDestroy sets their stop
			// flags.
			MyApp.instant.setPublicflag(17);
			MyApp.instant.setCurrentorderid(orderid);
			MyApp.instant.setContext(RoutePlanActivity.this);
			// Only mode 17 keeps the back button, which onClick uses to open the help screen with
			// flag 0.
			if(flag!=17){
				back.setVisibility(View.GONE);
				connectHisButton.setVisibility(View.VISIBLE);	
			}
			
			plane.setVisibility(View.GONE);
			plane1.setVisibility(View.VISIBLE);
			plane2.setVisibility(View.GONE);
			plane3.setVisibility(View.VISIBLE);
			if (flag == 8 || flag == 9 || flag == 16) {
				querenimage.setVisibility(View.VISIBLE);
				nextStep.setBackgroundResource(R.drawable.jietouplanbtn_bg);
				caihonglayout.setVisibility(View.VISIBLE);
				routeimageshow.setVisibility(View.VISIBLE);
				if (flag == 16) {
					hechengfapiao.setVisibility(View.VISIBLE);
				}
			}

			if (flag == 17) {
				caihonglayout.setVisibility(View.VISIBLE);
				percentlayout.setVisibility(View.VISIBLE);
				fenzulayout.setVisibility(View.VISIBLE);

				beforjcyanzhenglayout.setVisibility(View.VISIBLE);
				nextStep.setBackgroundResource(R.drawable.jietouplanbtn_bg);
				back.setBackgroundResource(R.drawable.designshuoming);
			}
			if (flag == 18) {
				nextStep.setBackgroundResource(R.drawable.hechengfkbtn_bg);
				routeimageshow.setVisibility(View.GONE);
				caihonglayout.setVisibility(View.GONE);
				headView.setBackgroundResource(R.drawable.jctopimage);
				afterjcyanzhenglayout.setVisibility(View.VISIBLE);
			}
		} else if (flag == 10 || flag == 15) {
			// Modes 10 and 15 are the metering view, with public flag 18. runTime is handed to
			// MyApp, and both header buttons are hidden. In mode 15 the list/map tabs are hidden
			// as well.
			MyApp.instant.setPublicflag(18);
			headView.setBackgroundResource(R.drawable.dabiaotopimage);
			plane.setVisibility(View.GONE);
			plane1.setVisibility(View.VISIBLE);
			plane2.setVisibility(View.GONE);
			plane3.setVisibility(View.GONE);
			plane4.setVisibility(View.GONE);
			plane5.setVisibility(View.VISIBLE);
			if (flag == 15) {
				radiobtnlayout.setVisibility(View.GONE);
			}
			MyApp.instant.setContext(RoutePlanActivity.this);
			MyApp.instant.setOrderid(orderid);
			MyApp.instant.setSpacetime(runTime);
			back.setVisibility(View.GONE);
			nextStep.setVisibility(View.GONE);

		}
		// Only markers with a title get an info window; in this file that means the start and end
		// markers from getRoutepop. The listener returns true only when it shows a window.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				boolean flag = false;
				if (marker.getTitle() == null) {
					flag = false;
				} else {
					clickmarker = marker;
					Button button = new Button(getApplicationContext());
					button.setText(marker.getTitle());
					button.setTextColor(Color.BLACK);
					button.setBackgroundResource(R.drawable.tip_pointer_button_normal);
					LatLng latLng = marker.getPosition();
					Point p = mBaiduMap.getProjection().toScreenLocation(
							latLng);
					p.y -= height / 20;
					mBaiduMap.getProjection().fromScreenLocation(p);
					// The window is built from a Button rendered as a bitmap. It is anchored at
					// the marker's position with a y offset of -47 pixels.
					InfoWindow infoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(button), latLng, -47,
							null);

					mBaiduMap.showInfoWindow(infoWindow);
					flag = true;
				}
				return flag;
			}
		});

	}

	public void findView() {
		mapView = (MapView) findViewById(R.id.bmapView);
		nextStep = (Button) findViewById(R.id.hander_right01);

		headView = (TextView) findViewById(R.id.headtext);
		nextStep.setBackgroundResource(R.drawable.disgressbtn_bg);
		back = (Button) findViewById(R.id.head_left01);
		back.setBackgroundResource(R.drawable.paymentbtn_bg);
		back.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		cashpayment.setOnClickListener(this);
		online.setOnClickListener(this);

		percentView = (TextView) findViewById(R.id.percent);
		pstartAddrView = (TextView) findViewById(R.id.pstartaddr);
		Pphone = (TextView) findViewById(R.id.otherPhone);
		Pphone.setOnClickListener(this);
		gotime = (TextView) findViewById(R.id.zygotime);
		realMoney = (TextView) findViewById(R.id.realmoney);
		perdictmoney = (TextView) findViewById(R.id.perdictmoney);
		diatance = (TextView) findViewById(R.id.diatance);

		radiobtnlayout = (LinearLayout) findViewById(R.id.radiobuttonlayouy);
		group = (RadioGroup) findViewById(R.id.group);
		ditu = (RadioButton) findViewById(R.id.ditu);
		list = (RadioButton) findViewById(R.id.list);
		plane = (LinearLayout) findViewById(R.id.planlayout);
		plane1 = (LinearLayout) findViewById(R.id.planlayout02);
		plane2 = (LinearLayout) findViewById(R.id.planelayout03);
		plane3 = (LinearLayout) findViewById(R.id.planelayout04);
		plane4 = (LinearLayout) findViewById(R.id.planlayout05);
		plane5 = (LinearLayout) findViewById(R.id.enddabiaolayout);
		runTime = (TextView) findViewById(R.id.runTime);
		connectHisButton = (Button) findViewById(R.id.connectHis);
		hcroutevoice.setOnClickListener(this);
		connectHisButton.setOnClickListener(this);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);

		image5 = (ImageView) findViewById(R.id.image5);
		image6 = (ImageView) findViewById(R.id.image6);
		hisImage = (ImageView) findViewById(R.id.hisimage);
		friendHead = (ImageView) findViewById(R.id.friendhead);
		myHeadImage = (ImageView) findViewById(R.id.myHeadImage);
		succsegotime = (TextView) findViewById(R.id.succsegotime);

		nextStep.setOnClickListener(this);
		list.setOnClickListener(this);
		ditu.setOnClickListener(this);
		routeremind.setOnClickListener(this);
		// The list tab starts checked, and the map tab's text is black, matching the colours
		// onClick applies for the list view.
		list.setChecked(true);
		ditu.setTextColor(Color.BLACK);
		hcshowbtn.setOnClickListener(this);
		jcgaosulayout.setOnClickListener(this);
		gaosufeishuoming.setOnClickListener(this);
		jchcshowlayout.setOnClickListener(this);
		// mBaiduMap is first assigned here, so onCreate's marker listener and everything in
		// onStart depend on findView having run. The map starts at zoom level 18.
		mBaiduMap = mapView.getMap();
		hechengfapiao.setOnClickListener(this);
		jcconnectHis.setOnClickListener(this);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
		mBaiduMap.setMapStatus(msu);

	}

	/**
	 * Each start sends a new getPOrder request and creates a new RoutePlanSearch with its result
	 * listener. The reply Handler is created here on the main thread, so its view updates run on
	 * the UI thread.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		MyApp.instant.setMapView(mapView);
		pinyouview = new TextView(this);
		// Writes coordinates with up to ten decimals and a '.' separator whatever the device
		// locale. For example, 31.2304 is sent as "31.2304" even where the locale uses a comma.
		final DecimalFormat decimalFormat2 = new DecimalFormat("#.##########",
				new DecimalFormatSymbols(Locale.US));
		final GetPorderDetail getPorderDetail = new GetPorderDetail(this, flag,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// The reply carries this user's order under "value" and the partner's
						// under "other", both as JSON. A missing "other" leaves order1 null.
						String value = msg.getData().getString("value");
						Type type = new TypeToken<Order>() {
						}.getType();
						order = MyApp.gsontools.getGson().fromJson(value,
								type);
						String other = msg.getData().getString("other");
						Type type1 = new TypeToken<Order>() {
						}.getType();
						order1 = MyApp.gsontools.getGson().fromJson(other,
								type1);
						SimpleDateFormat sdf1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// A reply without this user's order leaves the screen as it is.
						if (order == null) {
							return;
						}
						goTimeString = sdf1.format(order.getGoTime());
						nowtimeString = sdf1.format(order.getNowTime());
						if (order != null) {
							MyApp.instant.setOrderidString(order.getObjid());
						}
						// State 21 runs stateFchangeAfter, which also sets flag to 18. Every flag
						// check below in this reply therefore sees mode 18.
						if (order.getStateF() == 21) {

							stateFchangeAfter();
						}
						// In the metering modes, pay type 1 changes the note text. ServiceDemo is
						// started only while MyApp's dabiao flag is true, and the flag is cleared
						// at once. The end-metering dialog sets it back to true.
						if (flag == 10 || flag == 15) {
							if(order.getPayType()==1){
								enddabiaotext.setText("计费仅作参考，不从您彩虹拼车账户扣除");
							}
							if (MyApp.instant.isDabiaoflag()) {
								MyApp.instant.setDabiaoflag(false);
								startService(new Intent(RoutePlanActivity.this,
										ServiceDemo.class));
							}
							// Replies can arrive repeatedly; jishiflag keeps later ones from
							// starting a second timer thread.
							if (jishiflag == false) {
								jishithread = new Thread(new TimeThread());
								jishiflag = true;
								jishithread.start();
							}

						}
						// In mode 5, hot-area type 2 disables the online-payment option and shows
						// a warning. In mode 7, type 2 hides plane4; for other types, plane4's
						// background depends on whether the order is paid in cash.
						if (flag == 7 || flag == 5) {
							if (flag == 5
									&& order.getHotAreaType() == 2) {
								online.setClickable(false);
								wanning.setVisibility(View.VISIBLE);
							}
							if (flag == 7) {
								if (order.getHotAreaType() == 2) {
									plane4.setVisibility(View.GONE);
								} else {
									if (order.isPayCash()) {
										plane4.setVisibility(View.VISIBLE);
										plane4.setBackgroundResource(R.drawable.tips_a);
									} else {
										plane4.setVisibility(View.VISIBLE);
										plane4.setBackgroundResource(R.drawable.tips_b);
									}
								}

							}
							// The four ratio bars split width minus 100 pixels in proportion to
							// getBili's percentages. For example, width 1080 with bili {40, 30,
							// 20, 10} gives 980 × 0.40 = 392, then 294, 196 and 98 pixels, each
							// bar 13 pixels high. getBili must have at least four entries.
							if (flag == 5) {
								int[] bilis = order.getBili();
								float p1 = bilis[0];
								float p2 = bilis[1];
								float p3 = bilis[2];
								float p4 = bilis[3];
								ViewGroup.LayoutParams layoutParams1 = image3
										.getLayoutParams();
								layoutParams1.height = 13;
								int wi = (width - 100);
								float wi2 = (wi * (p1 / 100));
								int r = Math.round(wi2);
								layoutParams1.width = r;

								ViewGroup.LayoutParams layoutParams2 = image4
										.getLayoutParams();
								layoutParams2.height = 13;
								int q2 = (width - 100);
								float wi22 = (q2 * (p2 / 100));
								int r2 = Math.round(wi22);
								layoutParams2.width = r2;

								ViewGroup.LayoutParams layoutParams3 = image5
										.getLayoutParams();
								layoutParams3.height = 13;
								int q3 = (width - 100);
								float wi23 = (q3 * (p3 / 100));
								int r23 = Math.round(wi23);
								layoutParams3.width = r23;

								ViewGroup.LayoutParams layoutParams4 = image6
										.getLayoutParams();
								layoutParams4.height = 13;
								int q4 = (width - 100);
								float wi24 = (q4 * (p4 / 100));
								int r24 = Math.round(wi24);
								layoutParams4.width = r24;
								image3.setLayoutParams(layoutParams1);
								image4.setLayoutParams(layoutParams2);
								image5.setLayoutParams(layoutParams3);
								image6.setLayoutParams(layoutParams4);

							}
							// Starts the once-a-second countdown that leads to the order-state
							// poll, in modes 5 and 7 only. Each reply in these modes creates
							// another Timer.
							getStateThread();

						}
						// Payment choice appears only for non-cash orders. When it appears, cash
						// is preselected and pay type 1 is recorded in MyApp.
						if (flag == 5) {
							if (order.isPayCash()) {
								choosepayway.setVisibility(View.GONE);
							} else {
								choosepayway.setVisibility(View.VISIBLE);
								ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) choosepayway
										.getLayoutParams();
								layoutParams.bottomMargin = 20;
								cashpayment.setChecked(true);
								MyApp.instant
										.setPayType(1);
							}

						}

						// Prices are shown as whole numbers using DecimalFormat's default
						// HALF_EVEN rounding. For example, 23.6 shows "24" and 22.5 shows "22".
						DecimalFormat df = new DecimalFormat("0");
						try {
							// A null partner order throws here, and the return ends this reply's
							// handling. Everything below is then skipped, so the later reads of
							// order1 only run when it is present.
							try {
								MyApp.instant
										.setHisoid(order1.getObjid());
							} catch (Exception e) {
								return;
							}
							// For hot-area type 2 only the header changes, plus, before state 21,
							// the match percent, group number and prices. For other types, the
							// address row shows drop-off names when the partner's state is 6 or 8,
							// and start names otherwise.
							if (flag == 8 || flag == 9 || flag == 16
									|| flag == 17 || flag == 18) {
								MyApp.instant.setPcode(order.getPcode());
								if (order.getHotAreaType() == 2) {
									if (order.getStateF() == 21) {
										headView.setBackgroundResource(R.drawable.jcjttopimage);
										ditu.setText("拼车路线");

									} else {
										headView.setBackgroundResource(R.drawable.jcjttopimage);
										jcpercent.setText(order.getPipeidu()
												+ "%");
										fenzunum.setText(order
												.getGroupNumber() + "");
										jcperdictmoney.setText(df
												.format(order.getJiageTaxi())
												+ "");
										jcrealmoney.setText(df
												.format(order.getJiagePin())
												+ "");

									}
								} else {
									if (order1.getStateF() == 6
											|| order1.getStateF() == 8) {
										ridetype.setBackgroundResource(R.drawable.offaddress);
										Aaddress.setText(order.getzDianName());
										Baddress.setText(order1.getzDianName());
										ditu.setText("拼车线路");

									} else {
										ridetype.setBackgroundResource(R.drawable.goaddress);
										Aaddress.setText(order.getQiDianName());
										Baddress.setText(order1.getQiDianName());
									}
									
								}

								MyApp.instant
								.setRideState(ridetype);
						MyApp.instant.setAaddress(Aaddress);
						MyApp.instant.setBaddress(Baddress);
						MyApp.instant.setDituBox(ditu);
							}
							
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// dis is read after the order fields are set, and routeShowSet relies on
						// it when it is called from the map block further down.
						dis = msg.getData().getDouble("dis");
						MyApp.instant.setMyoid(order.getObjid());
						percentView.setText(order.getPipeidu() + "%");
						realMoney.setText(df.format(order
								.getJiagePin()) + "");
						perdictmoney.setText(df.format(order
								.getJiageTaxi()) + "");
						MyApp.instant.setPerdictmoney(perdictmoney.getText()
								.toString());
						Pphone.setText(order1.getCkPhone());
						pstartAddrView.setText(order1.getQiDianName());
						MyApp.instant.setPaycash(order.isPayCash());
						// Detour details appear only in modes 8, 9 and 16 when pay type is not 0.
						// The HTML puts the detour distance and the fee in red; for example,
						// getRaoLuJuli 2.5 and getRaoLuFei 10 fill the two red spans.
						if (flag == 8 || flag == 9 || flag == 16 || flag == 17
								|| flag == 18) {
							plane4.setVisibility(View.GONE);
							if (flag != 18 && flag != 17) {
								if (order.getPayType() == 0) {
									routeremind.setVisibility(View.GONE);
									routeimageshow
											.setBackgroundResource(R.drawable.route7);
								} else {
									routeremind.setVisibility(View.VISIBLE);
									routeimageshow
											.setBackgroundResource(R.drawable.routebg2);
									Roundtip.setText(Html
											.fromHtml("线路绕行<font color=red>"
													+ order.getRaoLuJuli()
													+ "</font>公里,你应获得绕行费用<font color=red>"
													+ order.getRaoLuFei()
													+ "</font>元"));
								}

							} else {
								routeremind.setVisibility(View.GONE);
								routeimageshow
										.setBackgroundResource(R.drawable.route7);
							}

						}
						// Cash orders use the red image for this user and the blue one for the
						// partner. Other orders use the default pair of images.
						if (order.isPayCash()) {
							image1.setBackgroundResource(R.drawable.redmyimage);
							myHeadImage
									.setBackgroundResource(R.drawable.redmyimage);
							hisImage.setBackgroundResource(R.drawable.bluehisimage);
							image2.setBackgroundResource(R.drawable.bluehisimage);
						} else {
							myHeadImage.setBackgroundResource(R.drawable.myimage);
							image1.setBackgroundResource(R.drawable.myimage);
							hisImage.setBackgroundResource(R.drawable.heimage);
							image2.setBackgroundResource(R.drawable.heimage);
						}
						if (flag == 7) {
							if (order.isPayCash()) {
								friendHead
										.setBackgroundResource(R.drawable.headimage_b);
							} else {
								friendHead
										.setBackgroundResource(R.drawable.headimage_a);
							}
						}
						if (flag == 8) {
							MyApp.instant.setDriverPhone(order.gettUserPhone());
							MyApp.instant.setStateF(order1.getStateF());
						}
						// In the join modes the header image follows hot-area type and state 21.
						// The right button shows the feedback background only for hot-area type 2
						// in state 21.
						if (flag == 8 || flag == 9 || flag == 16 || flag == 17
								|| flag == 18) {
							if(flag!=17){
								back.setVisibility(View.GONE);
							}
							
							if (order.getHotAreaType() == 2) {

								if (order.getStateF() == 21) {
									headView.setBackgroundResource(R.drawable.jctopimage);
									nextStep.setBackgroundResource(R.drawable.hechengfkbtn_bg);
								} else {
									headView.setBackgroundResource(R.drawable.jcjttopimage);
									nextStep.setBackgroundResource(R.drawable.jietouplanbtn_bg);
								}
							} else {
								nextStep.setBackgroundResource(R.drawable.jietouplanbtn_bg);
								if (order.isPayCash()) {
									headView.setBackgroundResource(R.drawable.zyjietoutopimage);

								} else {
									headView.setBackgroundResource(R.drawable.dabiaoandjietou);
								}

							}

						}

						// goType 0 hides both go-time labels and 1 shows the formatted go time.
						// Any other value leaves them as laid out.
						if (order.getGoType() == 0) {
							gotime.setVisibility(View.GONE);
							succsegotime.setVisibility(View.GONE);
						} else if (order.getGoType() == 1) {
							gotime.setVisibility(View.VISIBLE);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							gotime.setText("乘车时间    " + sdf.format(order.getGoTime()));
							succsegotime.setText("乘车时间    "
									+ sdf.format(order.getGoTime()));
						}
						diatance.setText(dis + "");
						// Map work runs only while this activity is MyApp's current context. Modes
						// 8, 9 and 16 centre on the last location; if it is unavailable they
						// return early, which also skips the loop start below. The other modes
						// plan the route at once.
						if (MyApp.instant.getContext().equals(
								RoutePlanActivity.this)) {
							if (flag == 8 || flag == 9 || flag == 16) {
								try {
									LatLng geoPoint1 = new LatLng(
											MyApp.instant
													.getLocData().latitude,
											MyApp.instant
													.getLocData().longitude);
									mBaiduMap.setMapStatus(MapStatusUpdateFactory
											.newLatLng(geoPoint1));
								} catch (Exception e) {
									return;
								}

							} else {
								routeShowSet();
							}

						}
						// Loops start only in modes 8, 9 and 16, and not for a cash order whose
						// partner is in state 6 or 8. Each loop gets its own HandlerThread. The
						// MyApp flag is set to false after the post, so later replies start no
						// second loop until something sets it true again.
						try {
							if ((flag == 8 || flag == 9 || flag == 16)
									&& !(order.isPayCash()
									&& (order1.getStateF() == 6 || order1
											.getStateF() == 8))) {
								if (MyApp.instant.getFlag()
										&& MyApp.instant.getPublicflag() == 17) {
									HandlerThread handlerThread = new HandlerThread(
											"MyHandler");
									handlerThread.start();
									mHandler2 = new Handler(
											handlerThread.getLooper());
									mHandler2.post(jietou);
									MyApp.instant.setFlag(false);
								}

								if (MyApp.instant.isDingweiflag()
										&& MyApp.instant.getPublicflag() == 17) {
									HandlerThread handlerThread1 = new HandlerThread(
											"MyHandlerThread");
									handlerThread1.start();
									mHandler = new Handler(
											handlerThread1.getLooper());
									mHandler.post(myposition);
									MyApp.instant.setDingweiflag(false);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
		// Sent as getPOrder with the oid, using MyApp's order id string when it is non-empty. If
		// the location is unavailable, the exception is swallowed after oid is set, and the
		// request goes out without lat and lng.
		SyncServerSendRecvJson sendRecvJson0 = new SyncServerSendRecvJson(
				HttpState.getPOrder, getPorderDetail, 10, 0);
		Map<String, String> map = new HashMap<String, String>();
		if (!MyApp.instant.getOrderidString().equals("")) {
			map.put("oid", MyApp.instant.getOrderidString());

		} else {
			map.put("oid", orderid);

		}
		try {
			map.put("lat",
					decimalFormat2.format(MyApp.instant.getMyLocation()
							.getLatitude()));
			map.put("lng",
					decimalFormat2.format(MyApp.instant.getMyLocation()
							.getLongitude()));
		} catch (Exception e) {
		}
		sendRecvJson0.execute(new Map[] { map });
		// Only driving results are handled; the transit and walking callbacks do nothing.
		mMKSearch = RoutePlanSearch.newInstance();
		OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {

				// Only the first route line is drawn, and zoomToSpan fits the map to it. Start and
				// end markers go on the partner's order for cash orders and on this user's order
				// otherwise.
				if (result != null && result.getRouteLines() != null
						&& !result.getRouteLines().isEmpty()) {
					routeOverlay = new DrivingRouteOverlay(mBaiduMap);
					routeOverlay.setData(result.getRouteLines().get(0));
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
					if (order.isPayCash()) {

						getRoutepop(order1);

					} else {
						getRoutepop(order);
					}

				}

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult arg0) {

			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

			}
		};
		mMKSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

	}

	/**
	 * Holds only the Timer from the latest getStateThread call, so onStop can cancel only that
	 * one.
	 */
	Timer timer;
	/**
	 * Counts seconds down to the next state check and returns to 10 after each check. onStop sets
	 * it to 3, so a Timer started later reaches its first check after 3 ticks.
	 */
	int pollCountdown = 10;

	/**
	 * Each call creates a Timer that ticks once a second, starting one second after the call. When
	 * the countdown reaches 0, for example at 10 s and 20 s, it checks the public flag. If no poll
	 * loop is running, it starts mBackgroundRunnable on a new HandlerThread and cancels itself.
	 */
	public void getStateThread() {

		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				pollCountdown--;
				System.out.println(pollCountdown + "十秒倒计时时间显示");
				// The timer stays alive while the public flag is neither 15 nor 16 or a loop is
				// already running, and it checks again every 10 ticks.
				if (pollCountdown == 0) {
					System.out.println(MyApp.instant.getContext().equals(RoutePlanActivity.this)+"----"+MyApp.instant.getPublicflag());
					if (MyApp.instant.getPublicflag() == 15
							|| MyApp.instant.getPublicflag() == 16) {
						if (mRunning == false) {
							HandlerThread handlerThread = new HandlerThread(
									"MyHandlerThread");
							handlerThread.start();
							mHandler3 = new Handler(handlerThread.getLooper());
							mRunning = true;
							mHandler3.post(mBackgroundRunnable);
							timer.cancel();
						}

					}
				}

				// Reset after the check, so the next check comes 10 ticks later.
				if (pollCountdown == 0) {
					pollCountdown = 10;
				}

			}

		};
		// The one-second delay and period drive the countdown; this callback runs on the Timer's
		// own thread, not the UI thread.
		timer.schedule(timerTask, 1000, 1000);

	}

	/**
	 * Sends a what=2 message to handler about once a second while jishiflag is true. It never
	 * touches views itself.
	 */
	public class TimeThread implements Runnable {
		@Override
		public void run() {
			while (jishiflag) {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Header image view found in findView. Its background shows the current mode and is changed by
	 * onCreate, the reply handler, onClick and stateFchangeAfter.
	 */
	TextView headView;

	/**
	 * The position and meeting loops are stopped by setting their guard flags. In join mode, public
	 * flag 17, the flags are shared with the trip screen that replaces this one, so they are set
	 * only for loops this screen started.
	 */
	@Override
	protected void onDestroy() {
		if (MyApp.instant.getPublicflag() != 17 || mHandler != null) {
			MyApp.instant.setDingweiflag(true);
		}
		try {
			mHandler.removeCallbacks(myposition);
		} catch (Exception e) {

		}
		if (MyApp.instant.getPublicflag() != 17 || mHandler2 != null) {
			MyApp.instant.setFlag(true);
		}
		try {
			mHandler2.removeCallbacks(jietou);
		} catch (Exception e) {
		}
		// With public flag 18 (the metering modes), jishiflag stays true, so the timer thread
		// keeps running after this screen is destroyed.
		if (MyApp.instant.getPublicflag() != 18) {
			jishiflag = false;
			if (jishithread != null) {
				jishithread = null;
			}
		}

		// Overlays are cleared before MapView.onDestroy releases the map.
		mBaiduMap.clear();
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Sets both MyApp stop flags so the position and meeting loops end, removes their queued runs,
	 * then plans the route. The catches cover handlers that were never created. Because the flags
	 * end up true, a later reply in onStart may start the loops again.
	 */
	public void routeshow() {

		try {
			MyApp.instant.setDingweiflag(true);
			mHandler.removeCallbacks(myposition);
		} catch (Exception e) {
		}
		MyApp.instant.setFlag(true);
		try {
			mHandler2.removeCallbacks(jietou);
		} catch (Exception e) {
		}

		routeShowSet();

	}

	/**
	 * Plans a driving route with the time-first policy. For a cash order it runs from this user's
	 * start to this user's end, via the partner's start (only when dis is at least 0.5) and the
	 * partner's end. Otherwise the two orders swap roles. Both orders must be loaded. The result
	 * arrives in the listener set in onStart.
	 */
	public void routeShowSet() {
		mBaiduMap.clear();
		// 路线设置
		if (order.isPayCash()) {
			List<PlanNode> viaNodes = new ArrayList<PlanNode>();
			// Coordinates are stored as [longitude, latitude], hence index 1 first. For example,
			// with dis 0.3 only the end point becomes a via node.
			if (dis >= 0.5) {
				LatLng tujingqipoint = new LatLng(order1.getQiDianXY()[1],
						order1.getQiDianXY()[0]);
				viaNodes.add(PlanNode.withLocation(tujingqipoint));
			}
			LatLng tujingZpoint = new LatLng(order1.getzDianXY()[1],
					order1.getzDianXY()[0]);

			viaNodes.add(PlanNode.withLocation(tujingZpoint));
			LatLng qidianpoint = new LatLng(order.getQiDianXY()[1],
					order.getQiDianXY()[0]);
			LatLng zdianpoint = new LatLng(order.getzDianXY()[1],
					order.getzDianXY()[0]);
			DrivingRoutePlanOption to = new DrivingRoutePlanOption()
					.from(PlanNode.withLocation(qidianpoint))
					.passBy(viaNodes)
					.to(PlanNode.withLocation(zdianpoint))
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
			mMKSearch.drivingSearch(to);

		} else {

			List<PlanNode> viaNodes = new ArrayList<PlanNode>();
			if (dis >= 0.5) {
				LatLng tujingqipoint = new LatLng(order.getQiDianXY()[1],
						order.getQiDianXY()[0]);
				viaNodes.add(PlanNode.withLocation(tujingqipoint));
			}
			LatLng tujingZpoint = new LatLng(order.getzDianXY()[1],
					order.getzDianXY()[0]);

			viaNodes.add(PlanNode.withLocation(tujingZpoint));
			LatLng qidianpoint = new LatLng(order1.getQiDianXY()[1],
					order1.getQiDianXY()[0]);
			LatLng zdianpoint = new LatLng(order1.getzDianXY()[1],
					order1.getzDianXY()[0]);
			DrivingRoutePlanOption to = new DrivingRoutePlanOption()
					.from(PlanNode.withLocation(qidianpoint))
					.passBy(viaNodes)
					.to(PlanNode.withLocation(zdianpoint))
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
			mMKSearch.drivingSearch(to);

		}
	}

	/**
	 * Every branch that reads order or order1 checks them first, since a click can come before the
	 * first reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The list tab hides the map and restores the panels for the current mode. In mode 5 the
		// payment choice returns only when the order is loaded and not paid in cash.
		case R.id.list:
			mapView.setVisibility(View.GONE);
			list.setTextColor(Color.WHITE);
			ditu.setTextColor(Color.BLACK);
			if (flag == 5) {
				if (order == null || order.isPayCash()) {
					choosepayway.setVisibility(View.GONE);
				} else {
					choosepayway.setVisibility(View.VISIBLE);
				}
				headView.setBackgroundResource(R.drawable.plantopimage);
				back.setBackgroundResource(R.drawable.designshuoming);
				plane.setVisibility(View.VISIBLE);
			} else if (flag == 7) {
				headView.setBackgroundResource(R.drawable.pincheconfirm);
				plane.setVisibility(View.GONE);
				plane1.setVisibility(View.VISIBLE);
				plane2.setVisibility(View.VISIBLE);
				plane3.setVisibility(View.GONE);
			} else if (flag == 8 || flag == 9 || flag == 16 || flag == 17
					|| flag == 18) {

				plane.setVisibility(View.GONE);
				plane1.setVisibility(View.VISIBLE);
				plane2.setVisibility(View.GONE);
				plane3.setVisibility(View.VISIBLE);
			} else if (flag == 10) {
				headView.setBackgroundResource(R.drawable.dabiaotopimage);
				plane.setVisibility(View.GONE);
				plane1.setVisibility(View.VISIBLE);
				plane2.setVisibility(View.GONE);
				plane3.setVisibility(View.GONE);
				plane4.setVisibility(View.GONE);
				plane5.setVisibility(View.VISIBLE);

			}

			break;
		// The map tab shows the map and hides the list panels and the payment choice for the
		// current mode.
		case R.id.ditu:
			list.setTextColor(Color.BLACK);
			ditu.setTextColor(Color.WHITE);
			choosepayway.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
			if (flag == 8 || flag == 9 || flag == 16 || flag == 17 || flag == 18) {
				plane1.setVisibility(View.GONE);
				plane3.setVisibility(View.GONE);

			}
			if (flag == 5) {
				headView.setBackgroundResource(R.drawable.plantopimage);
				back.setBackgroundResource(R.drawable.designshuoming);
				plane.setVisibility(View.GONE);
			} else if (flag == 7) {
				headView.setBackgroundResource(R.drawable.pincheconfirm);
				plane.setVisibility(View.GONE);
				plane1.setVisibility(View.GONE);
				plane2.setVisibility(View.GONE);
				plane3.setVisibility(View.GONE);

			} else if (flag == 10) {
				headView.setBackgroundResource(R.drawable.dabiaotopimage);
				plane.setVisibility(View.GONE);
				plane1.setVisibility(View.GONE);
				plane2.setVisibility(View.GONE);
				plane3.setVisibility(View.GONE);
				plane4.setVisibility(View.GONE);
				plane5.setVisibility(View.GONE);
			}
			// In the join modes the meeting view gives way to the planned route in three cases:
			// departure is more than 600000 ms (10 minutes) ahead, a cash order's partner is in
			// state 6 or 8, or departure passed more than 3600000 ms ago. For example, go 09:00
			// with now 08:45 gives 900000 ms, so the route shows.
			if (flag == 8 || flag == 9 || flag == 16 || flag == 17 || flag == 18) {
				if (order != null && order1 != null) {
					if (order.getGoTime().getTime()
							- order.getNowTime().getTime() > 600000L) {
						if (order.getHotAreaType() != 2) {
							Toast.makeText(RoutePlanActivity.this,
									"出发时间前十分钟，方可获得他人接头位置", Toast.LENGTH_SHORT)
									.show();
						}

						MyApp.instant
								.setDingweiflag(true);
						handler.removeCallbacks(myposition);
						routeshow();

					} else {
						if (order.isPayCash()
								&& (order1.getStateF() == 6 || order1
										.getStateF() == 8)) {
							Toast.makeText(RoutePlanActivity.this, "接头已失效",
									Toast.LENGTH_SHORT).show();
							MyApp.instant
									.setDingweiflag(true);
							handler.removeCallbacks(myposition);
							routeshow();
						} else {
							if (order.getGoTime().getTime()
									- order.getNowTime().getTime() < -3600000L) {
								if (order.getHotAreaType() != 2) {
									Toast.makeText(RoutePlanActivity.this,
											"接头已失效", Toast.LENGTH_SHORT).show();

								}

								MyApp.instant
										.setDingweiflag(true);
								handler.removeCallbacks(myposition);
								routeshow();
							}
						}
					}

				}
			}

			break;

		// The back button opens the help screen with flag 0, and only in modes 5 and 17.
		case R.id.head_left01:
			if (flag == 5 || flag == 17) {
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 0);
				Intent intent = new Intent(this,
						PassengerKnowActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		// In mode 5, calling getObjid on a null order throws, and the catch picks the toast and
		// leaves the switch. Only with both orders loaded does the dialog send unAgreeTogether
		// with both ids.
		case R.id.hander_right01:
			if (flag == 5) {
				try {
					order.getObjid();
				} catch (Exception e) {
					Toast.makeText(RoutePlanActivity.this, "现请求订单详情",
							Toast.LENGTH_SHORT).show();
					break;
				}

				try {
					order1.getObjid();
				} catch (Exception e) {
					Toast.makeText(RoutePlanActivity.this, "对方已取消订单",
							Toast.LENGTH_SHORT).show();
					break;
				}
				new AlertDialog.Builder(this)
						.setMessage("确定不同意拼车")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										DisagreePinche disagreePinche = new DisagreePinche(
												RoutePlanActivity.this);
										SyncServerSendRecvJson sendRecvJson = new SyncServerSendRecvJson(
												HttpState.unAgreeTogether,
												disagreePinche, 6);
										Map<String, String> params = new HashMap<String, String>();
										params.put("oidMy", order.getObjid());
										params.put("oidHis", order1.getObjid());
										sendRecvJson.execute(new Map[] { params });

									}
								})
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).show();
			}
			// In the join modes the button opens the feedback screen once mode 18 or state 21 is
			// reached. Otherwise it opens the help screen with flag 2.
			if (flag == 8 || flag == 9 || flag == 16 || flag == 17 || flag == 18) {
				if (order == null) {
					Toast.makeText(RoutePlanActivity.this, "现请求订单详情",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (flag == 18 || order.getStateF() == 21) {
					Bundle bundle = new Bundle();
					bundle.putString("orderid", order.getObjid());
					Intent intent = new Intent(this,
							HechengFanKuiActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 2);
					Intent intent = new Intent(this,
							PassengerKnowActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		// Both orders must be loaded. The push task and its map are built once per click and used
		// by whichever choice is picked.
		case R.id.connectHis:
			if (order == null || order1 == null) {
				Toast.makeText(RoutePlanActivity.this, order == null ? "现请求订单详情"
						: "对方已取消订单", Toast.LENGTH_SHORT).show();
				break;
			}
			PushMessage pushMessage = new PushMessage(RoutePlanActivity.this);
			final SyncServerSendRecvJson json = new SyncServerSendRecvJson(
					HttpState.pushMsg, pushMessage, 5);
			final Map<String, String> map = new HashMap<String, String>();
			// Cash orders offer three choices. Choices 0 and 1 push key "1" or "2" to the
			// partner's user id, and choice 2 opens a call dialog. Non-cash orders go straight to
			// the call dialog.
			if (order.isPayCash()) {
				MMAlert.showAlert(RoutePlanActivity.this, "",
						getResources().getStringArray(R.array.send_img_item),
						null, new MMAlert.OnAlertSelectId() {

							@Override
							public void onClick(int whichButton) {
								switch (whichButton) {
								case 0:
									map.put("key", "1");
									map.put("uid", order1.getUserId());
									json.execute(new Map[] { map });
									break;
								case 1:
									map.put("key", "2");
									map.put("uid", order1.getUserId());
									json.execute(new Map[] { map });
									break;
								case 2:
									connectKF connectKF = new connectKF(
											RoutePlanActivity.this,
											"呼叫联系人：" + order1.getUnick(),
											order1.getCkPhone());
									connectKF.getDialog().show();
									break;

								default:
									break;
								}

							}
						});
			} else {
				connectOther();
			}
			break;
		// Pay type 1 is recorded for cash and 0 for online, overriding the default set when the
		// payment choice appears.
		case R.id.cashpayment:
			MyApp.instant.setPayType(1);
			break;
		case R.id.online:
			MyApp.instant.setPayType(0);
			break;
		// Ending the meter sends daBiaoEnd with orderid, the current position and posType 1. It
		// then sets MyApp's dabiao flag, so the next metering reply may start ServiceDemo again.
		case R.id.enddabiaobtn:
			new AlertDialog.Builder(RoutePlanActivity.this)
					.setMessage("您确定结束打表吗？")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									DecimalFormat myformat = new DecimalFormat(
											"#.##########", new DecimalFormatSymbols(Locale.US));
									String latitudeString = myformat
											.format(MyApp.instant
													.getMyLocation()
													.getLatitude());
									String longitudeString = myformat
											.format(MyApp.instant
													.getMyLocation()
													.getLongitude());
									EndDaBiao endDaBiao = new EndDaBiao(
											RoutePlanActivity.this);
									SyncServerSendRecvJson sendRecvJson1 = new SyncServerSendRecvJson(
											HttpState.daBiaoEnd, endDaBiao, 10,
											1);
									Map<String, String> map4 = new HashMap<String, String>();
									map4.put("oid", orderid);
									map4.put("latitude", latitudeString);
									map4.put("longitude", longitudeString);
									map4.put("posType", 1 + "");
									sendRecvJson1.execute(new Map[] { map4 });
									MyApp.instant.setDabiaoflag(true);
								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		// Only the partner's order is needed for the call dialog; noPartner shows the toast when
		// it is missing.
		case R.id.otherPhone:
			if (noPartner()) {
				break;
			}

			connectKF connectKF = new connectKF(this, "联系拼友：" + order1.getUnick(),
					order1.getCkPhone());
			connectKF.getDialog().show();

			break;

		// The order's drive-way text goes to MyApp.callclick only when it is non-null and
		// non-empty.
		case R.id.hcroutevoice:
			if (order != null && order.getDriveWay() != null
					&& !order.getDriveWay().equals("")) {
				MyApp.instant.callclick(order.getDriveWay(),
						RoutePlanActivity.this);
			}

			break;
		// Opens the help screen with flag 10, for non-cash orders only. hcshowbtn opens the
		// explanation screen for cash orders only.
		case R.id.jchcshowlayout:
			if (order != null && !order.isPayCash()) {
				Bundle bundle5 = new Bundle();
				bundle5.putInt("flag", 10);
				Intent intent5 = new Intent(this,
						PassengerKnowActivity.class);
				intent5.putExtras(bundle5);
				startActivity(intent5);
			}
			break;
		case R.id.hcshowbtn:
			if (order != null && order.isPayCash()) {
				Intent hechengIntent = new Intent(RoutePlanActivity.this,
						HeChengexplainActivity.class);
				startActivity(hechengIntent);
			}

			break;
		// This and gaosufeishuoming both open the help screen with flag 11; routeremind uses flag
		// 9.
		case R.id.jcgaosulayout:
			Bundle bundle5 = new Bundle();
			bundle5.putInt("flag", 11);
			Intent intent5 = new Intent(this,
					PassengerKnowActivity.class);
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		case R.id.jcconnectHis:
			if (noPartner()) {
				break;
			}
			connectOther();
			break;
		case R.id.gaosufeishuoming:
			Bundle bundle6 = new Bundle();
			bundle6.putInt("flag", 11);
			Intent intent6 = new Intent(this,
					PassengerKnowActivity.class);
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		case R.id.routeremind:
			Bundle bundle4 = new Bundle();
			bundle4.putInt("flag", 9);
			Intent intent4 = new Intent(this,
					PassengerKnowActivity.class);
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case R.id.hechengfapiao:
			Intent hechengIntent = new Intent(RoutePlanActivity.this,
					HeChengexplainActivity.class);
			startActivity(hechengIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Without the partner's order, asks to wait for the details (or, with this user's order there,
	 * says the partner cancelled) and returns true.
	 */
	private boolean noPartner() {
		if (order1 != null) {
			return false;
		}
		Toast.makeText(RoutePlanActivity.this, order == null ? "现请求订单详情"
				: "对方已取消订单", Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Opens a call dialog with the partner's nickname and phone. order1 is read directly, so
	 * callers must check it first, as noPartner and the connectHis branch do.
	 */
	public void connectOther() {
		connectKF connectKF = new connectKF(this, "呼叫联系人：" + order1.getUnick(),
				order1.getCkPhone());
		connectKF.getDialog().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApp.instant.setMapView(mapView);
	}

	/**
	 * Stops the state poll. Clearing mRunning ends mBackgroundRunnable's loop at its next check.
	 * The catches cover a timer or handler that was never created, since getStateThread runs only
	 * in modes 5 and 7.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		mRunning = false;
		try {
			timer.cancel();
		} catch (Exception e) {

		}
		// With 3 here, a Timer started after the screen returns reaches its first check after 3
		// ticks instead of 10.
		pollCountdown = 3;
		try {
			mHandler3.removeCallbacks(mBackgroundRunnable);
		} catch (Exception e) {

		}
	}

	/**
	 * Handles each reply to the jietou loop's getPOrder request with action JT. It parses both
	 * orders again and updates the address row. It then either switches to the planned route or,
	 * inside the meeting window, marks the partner on the map.
	 */
	class porderDetail implements HanderAction {
		@Override
		public void onStart() {

		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onMessage(Object message) {
			ServerSendCommandOrder order0 = ((ServerSendCommandOrder) message);
			// A null message is shown as a network error. A message whose isIsrequest is false
			// changes nothing.
			if (order0 == null) {
				Toast.makeText(RoutePlanActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (order0.isIsrequest()) {
					Type type = new TypeToken<Order>() {
					}.getType();
					order = MyApp.gsontools.getGson().fromJson(
							order0.getValue(), type);
					order1 = MyApp.gsontools.getGson().fromJson(
							order0.getOther(), type);
					// A reply that lacks either order, as when the partner has cancelled, draws
					// nothing.
					if (order == null || order1 == null) {

					} else {
						// Mode 8 stores the driver phone and the partner's state in MyApp on every
						// poll, not only on the first reply.
						if (flag == 8) {
							MyApp.instant.setDriverPhone(order.gettUserPhone());
							MyApp.instant.setStateF(order1.getStateF());
						}
						if (flag == 8 || flag == 9 || flag == 16 || flag == 17
								|| flag == 18) {

							// Hot-area type 2 picks drop-off or start names by this user's state
							// 21. Other types update the row only for cash orders, based on the
							// partner's state 6 or 8.
							if (order.getHotAreaType() == 2) {
								if (order.getStateF() == 21) {
									ridetype.setBackgroundResource(R.drawable.offaddress);
									Aaddress.setText(order.getzDianName());
									Baddress.setText(order1.getzDianName());
									ditu.setText("拼车路线");
								} else {
									ridetype.setBackgroundResource(R.drawable.goaddress);
									Aaddress.setText(order.getQiDianName());
									Baddress.setText(order1.getQiDianName());

								}


							} else {
								if (order.isPayCash()) {
									if (order1.getStateF() == 6
											|| order1.getStateF() == 8) {
										ridetype.setBackgroundResource(R.drawable.offaddress);
										Aaddress.setText(order.getzDianName());
										Baddress.setText(order1.getzDianName());
										ditu.setText("拼车路线");

									} else {
										ridetype.setBackgroundResource(R.drawable.goaddress);
										Aaddress.setText(order.getQiDianName());
										Baddress.setText(order1.getQiDianName());

									}

								}

							}
						}

						// The meeting entries are parsed from the reply's meets field as a list.
						Type type1 = new TypeToken<List<Meet>>() {
						}.getType();
						meetsPerson = MyApp.gsontools.getGson().fromJson(
								order0.getMeets(), type1);
						// These are the same windows as the map tab, with partner state 7 added.
						// State 21, departure more than 10 minutes ahead, partner state 6, 7 or 8,
						// or departure more than an hour past all fall back to the route.
						if (order.getStateF() == 21) {

							stateFchangeAfter();
							routeshow();
						} else {
							if (order.getGoTime().getTime()
									- order.getNowTime().getTime() > 600000L) {
								ditu.setText("拼车路线");
								try {
									mBaiduMap.clear();
								} catch (Exception e) {

								}
								routeshow();
							} else {
								if (order1.getStateF() == 6
										|| order1.getStateF() == 7
										|| order1.getStateF() == 8) {
									ditu.setText("拼车路线");
									try {
										mBaiduMap.clear();
									} catch (Exception e) {

									}
									routeshow();

								} else {
									if (order.getGoTime().getTime()
											- order.getNowTime().getTime() < -3600000L) {
										ditu.setText("拼车路线");
										try {
											mBaiduMap.clear();
										} catch (Exception e) {

										}
										routeshow();

									} else {
										// Entries are compared with the phone stored under "login"
										// preferences. Each entry that is not this user replaces
										// pinyoumarker, so with several such entries only the last
										// stays on the map.
										for (int i = 0; i < meetsPerson.size(); i++) {
											SharedPreferences sharedPreferences = getSharedPreferences(
													"login", MODE_PRIVATE);
											String myphoneString = sharedPreferences
													.getString("phone", "");
											ditu.setText("地图接头");
											if (!meetsPerson.get(i)
													.getMyPhone()
													.equals(myphoneString)) {
												if (pinyoumarker != null) {
													pinyoumarker.remove();
												}
												// qdPoint is [longitude, latitude], like the order
												// coordinates.
												LatLng pinyoupoint = new LatLng(
														meetsPerson.get(i)
																.getQdPoint()[1],
														meetsPerson.get(i)
																.getQdPoint()[0]);
												BitmapDescriptor bitmap = BitmapDescriptorFactory
														.fromResource(R.drawable.ico_ren);
												OverlayOptions option = new MarkerOptions()
														.position(pinyoupoint)
														.icon(bitmap)
														.zIndex(9).draggable(
																true);
												pinyoumarker = (Marker) (mBaiduMap
														.addOverlay(option));
											}

										}

									}
								}
							}
						}

					}
				}

			}
		}

		@Override
		public void onError(int error) {

		}
	}

	/**
	 * Polls the order with action "JT" every 10 seconds until MyApp's flag is set; a missing
	 * location ends the loop at once. The loop's thread ends with it.
	 */
	Runnable jietou = new Runnable() {

		@Override
		public void run() {
			while (!MyApp.instant.getFlag()) {
				// No request is sent while the partner's order is in state 6, 7 or 8. The loop
				// still sleeps and checks again.
				if (order1 == null || (order1.getStateF() != 6
						&& order1.getStateF() != 7
						&& order1.getStateF() != 8)) {
					System.out.println("接头接头接头接头接头接头接头接头接头接头接头接头接头接头接头接头");
					DecimalFormat decimalFormat3 = new DecimalFormat(
							"#.##########", new DecimalFormatSymbols(Locale.US));
					porderDetail porderDetail = new porderDetail();
					SyncServerSendRecvJson sendRecvJson1 = new SyncServerSendRecvJson(
							HttpState.getPOrder, porderDetail, 10, 0);
					Map<String, String> map2 = new HashMap<String, String>();
					// Here orderid is used unless it is empty, which reverses the preference used
					// in onStart and mBackgroundRunnable.
					if (orderid.equals("")) {
						map2.put("oid", MyApp.instant.getOrderidString());
					} else {
						map2.put("oid", orderid);
					}
					// After the break, MyApp's flag is still false, so onStart starts no new loop
					// until routeshow or onDestroy sets it true.
					try {
						map2.put("lat", decimalFormat3.format(MyApp.instant
								.getMyLocation().getLatitude()));
						map2.put("lng", decimalFormat3.format(MyApp.instant
								.getMyLocation().getLongitude()));
						map2.put("action", "JT");
						sendRecvJson1.execute(new Map[] { map2 });
					} catch (Exception e) {

						break;
					}

				}
				try {
					Thread.sleep(10000L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// Quitting this HandlerThread's looper lets the thread end once the runnable returns.
			Looper.myLooper().quit();
		}
	};

	/**
	 * Redraws this user's marker every 2 seconds until MyApp's dingwei flag is set; the map is
	 * changed from this background thread, which ends with the loop.
	 */
	Runnable myposition = new Runnable() {

		@Override
		public void run() {
			while (!MyApp.instant.isDingweiflag()) {

				// Ticks with no location yet keep the old marker and only sleep.
				if (MyApp.instant.getMyLocation() != null) {
					// The old marker is removed before the new one is added, so this user has a
					// single marker.
					if (myMarker != null) {
						myMarker.remove();
					}

					mBaiduMap.setMyLocationData(MyApp.instant.getLocData());
					mBaiduMap.getProjection();
					LatLng point6 = new LatLng(
							MyApp.instant
							.getLocData().latitude,
							MyApp.instant
									.getLocData().longitude);
					BitmapDescriptor bitmap6 = BitmapDescriptorFactory
							.fromResource(R.drawable.ico_my);
					OverlayOptions option2 = new MarkerOptions()
							.position(point6).icon(bitmap6).zIndex(9)
							.draggable(true);
					myMarker = (Marker) (mBaiduMap.addOverlay(option2));

				}
				try {
					Thread.sleep(2000L);
				} catch (Exception e) {
				}

			}
			Looper.myLooper().quit();
		}
	};

	/**
	 * Switches to the post-check layout and sets flag to 18, so later replies and clicks treat the
	 * screen as mode 18. Cash orders also show the meter and route sections and hints. Others size
	 * the post-check layout and head layout to a quarter of the screen height, for example 480
	 * pixels on a 1920-pixel screen. order must be loaded.
	 */
	public void stateFchangeAfter() {

		afterjcyanzhenglayout.setVisibility(View.VISIBLE);
		routeimageshow.setVisibility(View.GONE);
		caihonglayout.setVisibility(View.GONE);
		beforjcyanzhenglayout.setVisibility(View.GONE);
		nextStep.setVisibility(View.VISIBLE);
		nextStep.setBackgroundResource(R.drawable.hechengfkbtn_bg);
		if (order.isPayCash()) {
			MyApp.instant.getCenterRadiobtn().setBackgroundResource(
					R.drawable.shouye);
			headView.setBackgroundResource(R.drawable.jctopimage);
			jchcshowlayout.setVisibility(View.VISIBLE);
			jchcroutelayout.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			tishi1.setText("①建议您坐在前排");
			tishi2.setText("③告诉司机如何使用");
			tishi3.setText("④机场高速费由先下车乘客支付");
			myheadshow.setBackgroundResource(R.drawable.redhead);
			hcshowbtn.setBackgroundResource(R.drawable.hcjijiaqi_bg);
			flag = 18;
		} else {
			MyApp.instant.getCenterRadiobtn().setBackgroundResource(
					R.drawable.shouye);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height / 4);
			afterjcyanzhenglayout.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, height / 4);
			myheadlayout.setLayoutParams(layoutParams1);
			headView.setBackgroundResource(R.drawable.jctopimage);
			myheadshow.setBackgroundResource(R.drawable.bluehead);
			tishi1.setText("①建议您坐在后排");
			tishi3.setText("②机场高速费由先下车乘客支付");
			flag = 18;
		}

	}

	// 在订单的起点和终点添加带标题的标记
	public void getRoutepop(Order order) {
		// The parameter shadows the field order. Both markers share one icon, and their titles
		// make them respond to the marker listener set in onCreate.
		LatLng point2 = new LatLng(order.getQiDianXY()[1],
				order.getQiDianXY()[0]);
		BitmapDescriptor bitmap2 = BitmapDescriptorFactory
				.fromResource(R.drawable.popimage1);
		OverlayOptions option2 = new MarkerOptions().position(point2)
				.icon(bitmap2).zIndex(9).draggable(true);
		Marker marker = (Marker) (mBaiduMap.addOverlay(option2));
		// The titles follow the partner order's isPayCash, not the parameter's. For a cash partner
		// they read as this user's start and end; otherwise they read as the partner's.
		if (order1.isPayCash()) {
			marker.setTitle("我的起点");
		} else {
			marker.setTitle("拼友的起点");
		}

		LatLng point3 = new LatLng(order.getzDianXY()[1],
				order.getzDianXY()[0]);
		OverlayOptions option3 = new MarkerOptions().position(point3)
				.icon(bitmap2).zIndex(9).draggable(true);
		Marker marker2 = (Marker) (mBaiduMap.addOverlay(option3));
		if (order1.isPayCash()) {
			marker2.setTitle("我的终点");
		} else {
			marker2.setTitle("拼友的终点");
		}

	}

	/**
	 * Handlers on the HandlerThreads that run myposition, jietou and mBackgroundRunnable. Each
	 * stays null until its loop is first started.
	 */
	Handler mHandler, mHandler2, mHandler3;
	/**
	 * Requests the order state every 10 seconds while mRunning is true and the public flag is 15
	 * or 16; onStop clears mRunning, or a later start begins a newer loop, to end the loop and its
	 * thread.
	 */
	Runnable mBackgroundRunnable = new Runnable() {
		@Override
		public void run() {
			// mHandler3 is read on every pass, so the field must be assigned before the runnable
			// is posted, as getStateThread does.
			while (mRunning && Looper.myLooper() == mHandler3.getLooper()) {
				if (MyApp.instant.getPublicflag() == 16
						|| MyApp.instant.getPublicflag() == 15) {
					OrderState orderState = new OrderState(
							RoutePlanActivity.this, 1);
					SyncServerSendRecvJson sendRecvJson = new SyncServerSendRecvJson(
							HttpState.getMyOrderState, orderState, 10);
					Map<String, String> map = new HashMap<String, String>();
					// Uses MyApp's order id string when it is non-empty, otherwise the id from the
					// Intent. The state task is built with mode 1 on each pass.
					if (!MyApp.instant.getOrderidString().equals("")) {
						map.put("oid", MyApp.instant.getOrderidString());

					} else {
						map.put("oid", orderid);
					}
					sendRecvJson.execute(new Map[] { map });
				}
				try {
					Thread.sleep(10000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			Looper.myLooper().quit();
		}
	};

}
