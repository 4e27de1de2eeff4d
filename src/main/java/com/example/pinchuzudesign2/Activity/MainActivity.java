/*
 * Hosts the app's five-tab main screen and drives a shared-ride trip from its centre button. An
 * integer flag, read from the launching intent or set by tab taps, picks which activity fills tab
 * FOUR and which image and action the centre button gets. The state field remembers which tab the
 * user moved to in the middle of a trip, so that onStart can reopen that tab. Stage changes shown
 * here send "cmt.broadcast", which finishes this instance, and then start a new MainActivity with
 * the next flag. The location client, notification badge, map view, order ids and payment values
 * are shared through MyApp.instant, and a login is checked through the phone saved in the "login"
 * preferences.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.HeChengexplainActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.httpmessage.AgreeTogether;
import com.example.pinchuzudesign2.httpmessage.EndDaBiao;
import com.example.pinchuzudesign2.httpmessage.StartTaxiMeter;
import com.example.pinchuzudesign2.service.ServiceDemo;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.OpenGps;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener: onCheckedChanged handles the four radio tabs, and onClick handles the
 * centre button and the first-run guide image.
 */
public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private TabHost tabHost;
	private RadioGroup radioGroup;
	private RadioButton rc1;
	private RadioButton rc2;
	private RadioButton rc4;
	private RadioButton rc5;
	/**
	 * Centre button. Its background drawable also serves as its mode, because onClick compares the
	 * current background with waiting, waitingbtn, shouye and fabu to decide what a tap does.
	 */
	private Button rc3;
	Intent myselfInfor, notifications, myOrders, know, homeIntent;
	int mYear, mMonth, mDay, hour, minute, second;
	String dayAddTime;
	/**
	 * flag is the trip stage from the intent extras, or 0 when there are none. Tab taps with no
	 * trip set it to 1 (FOUR), 11 (FIVE), 13 (ONE) or 14 (TWO), and onStart treats 12 like 1. The
	 * values 2-10 and 15-18 are trip stages. state is 1 after a centre tap on shouye, and 2, 3 or
	 * 4 after tab ONE, TWO or FIVE was picked during a trip; otherwise it is 0.
	 */
	int flag = 0, count = 0, count1 = 0, gotype = 3, state = 0;
	String gotime, orderid, value = "", other = "";
	/**
	 * Read from the extras and forwarded in the tab FOUR bundle only for flags 2, 8 and 9.
	 */
	boolean jietou = false;
	String orderTId = "";
	MyLocationData locData = null;
	LocationClient mLocationClient;
	MyLocationData myLocData;
	View popView;
	ImageView yindaoImage;
	String message = "";
	String viewString = "";

	/**
	 * Any "cmt.broadcast" finishes this activity. The code sends it just before starting a fresh
	 * MainActivity for a new stage, so the previous tab host goes away.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.finish();
		}
	};

	/**
	 * Marks the TWO radio button with "new" when "notify.notice" arrives. Picking that tab clears
	 * the mark again.
	 */
	BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			rc2.setText("new");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加一个activity到我的application中
		MyApp.instant.addActivity2(this);

		setContentView(R.layout.activity_main);

		// The location client is created only when MyApp holds none, so later MainActivity
		// instances reuse it. The exit dialog stops it.
		if (MyApp.instant.getlocClient() == null) {
			// 开启定位

			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(MyApp.instant.myListener);
			MyApp.instant.setlocClient(mLocationClient);
			MyApp.instant.setLocationOption();
			mLocationClient.start();
			mLocationClient.requestLocation();
		}

		tabHost = this.getTabHost();
		radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);

		rc1 = (RadioButton) this.findViewById(R.id.main_radio_home);
		rc2 = (RadioButton) this.findViewById(R.id.main_radio_task);
		rc3 = (Button) this.findViewById(R.id.main_radio_joint);
		rc4 = (RadioButton) this.findViewById(R.id.main_radio_member);
		rc5 = (RadioButton) this.findViewById(R.id.main_radio_myself);

		// 查看是否是第一次登陆
		SharedPreferences sp = getSharedPreferences("popshow", MODE_PRIVATE);
		// An empty "showView" means the guide image has not been shown yet. The value is written
		// at once, so the guide appears on one launch only. On that launch the GPS prompt waits
		// until the guide is tapped (see onClick).
		viewString = sp.getString("showView", "");
		yindaoImage = (ImageView) findViewById(R.id.yindaoimage);
		yindaoImage.setOnClickListener(this);
		if (viewString.equals("")) {
			// 显示引导图
			yindaoImage.setVisibility(View.VISIBLE);
			// 将标记改变
			SharedPreferences sharedPreferences = getSharedPreferences(
					"popshow", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("showView", "view");
			editor.commit();

		} else {
			// 隐藏引导图
			yindaoImage.setVisibility(View.GONE);
			// 判断gps是否开启
			if (MyApp.instant.isGpsflag() == false) {
				// MyApp's GPS flag keeps the settings prompt from appearing again while that flag
				// stays true.
				OpenGps openGps = new OpenGps();
				openGps.openGPSSettings(this);
				MyApp.instant.setGpsflag(true);
			}

		}

		// 判断是否有新订单到来
		if (MyApp.instant.getNotifyBox()!=null) {
			
			// The shared badge is the RadioButton that MyApp holds, which may belong to an earlier
			// MainActivity. Its text is copied onto this rc2, or it is cleared if rc2 is already
			// checked.
			if (!MyApp.instant.getNotifyBox().getText().toString().equals("")) {
				if (rc2.isChecked()) {

					MyApp.instant.getNotifyBox().setText("");
					rc2.setText("");

				} else {
					MyApp.instant.getNotifyBox().getText();
					rc2.setText(MyApp.instant.getNotifyBox().getText());
				}

			}
		}else {
			
			// With no badge yet, this rc2 becomes the shared badge. A non-empty saved
			// "othermessage" message shows "new" on it, and the TWO tab clears those preferences.
			MyApp.instant.setNotifyBox(rc2);
			try {
				SharedPreferences sp1 = getSharedPreferences("othermessage", MODE_PRIVATE);
				message = sp1.getString("message", "");

				if (!message.equals("")) {
					MyApp.instant.getNotifyBox().setText("new");
				}
			} catch (Exception e) {
			}
		}
		
		// Tab content intents. myOrders starts as the plain order list, and onStart may replace it
		// according to flag before the tabs are added.
		homeIntent = new Intent(this, BasicMapActivity.class);
		know = new Intent(this, PassengerKnowActivity.class);
		notifications = new Intent(this, NotificationActivity.class);
		myselfInfor = new Intent(this, MyselfMessActivity.class);
		myOrders = new Intent(this, MyOrdersActivity.class);

		rc3.setOnClickListener(this);
		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		// Builds the current time without padding, then parses and reformats it as yyyy-MM-dd
		// HH:mm:ss, so month 3 and hour 9 come out as 03 and 09. If parsing fails, the unpadded
		// text is kept.
		dayAddTime = new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1)).append("-").append(mDay).append(" ")
				.append(hour).append(":").append(minute).append(":")
				.append(second).toString();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			dayAddTime = df.format(df.parse(dayAddTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			Intent intent = getIntent();
			// With no extras, getExtras() returns null and the exception is swallowed, so the
			// fields keep their defaults: flag 0, which opens the map tab THREE, and gotype 3.
			// When extras exist, getInt returns 0 for a missing key, so "type" then falls to 0
			// rather than 3.
			flag = intent.getExtras().getInt("flag");

			// 首页图标
			System.out.println(flag + "首页标识首页标识首页标识首页标识首页标识首页标识首页标识");
			orderid = intent.getExtras().getString("orderid");
			gotype = intent.getExtras().getInt("type");
			jietou = intent.getExtras().getBoolean("jietou");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyApp.instant.setContext(this);
		
		// Both receivers stay registered from here until onDestroy, so they also fire while the
		// activity is stopped.
		IntentFilter filter = new IntentFilter("cmt.broadcast");
		registerReceiver(broadcastReceiver, filter);

		IntentFilter filter2 = new IntentFilter("notify.notice");
		registerReceiver(broadcastReceiver2, filter2);

		// The activity for tab FOUR is picked from flag before the tabs are built, because each
		// tab takes its intent when it is added. Flag 3 gives MatchTypeActivity, 2, 4 and 6 give
		// JointActivity, and 5, 7-10 and 15-18 give RoutePlanActivity. Any other flag keeps
		// MyOrdersActivity.
		if (flag == 3) {
			System.out.println("flag=" + flag);
			myOrders = new Intent(this, MatchTypeActivity.class);
		}

		if (flag == 2 || flag == 4 || flag == 6) {
			myOrders = new Intent(this, JointActivity.class);
		}
		// 我的行程对应的标识
		if (flag == 5 || flag == 7 || flag == 8 || flag == 9 || flag == 10
				|| flag == 15 || flag == 16 || flag == 17 || flag == 18) {
			myOrders = new Intent(this, RoutePlanActivity.class);
		}

		// The tabs are added on the first start only; a later start, e.g. back from the login
		// page, keeps them and only selects one below.
		if (tabHost.getTabWidget().getTabCount() == 0) {
			tabHost.addTab(tabHost.newTabSpec("ONE").setIndicator("ONE")
					.setContent(know));
			tabHost.addTab(tabHost.newTabSpec("TWO").setIndicator("TWO")
					.setContent(notifications));
			tabHost.addTab(tabHost.newTabSpec("THREE").setIndicator("THREE")
					.setContent(homeIntent));
			tabHost.addTab(tabHost.newTabSpec("FOUR").setIndicator("FOUR")
					.setContent(myOrders));
			tabHost.addTab(tabHost.newTabSpec("FIVE").setIndicator("FIVE")
					.setContent(myselfInfor));
		}

		// A state of 2, 3 or 4 wins over flag, so coming back mid-trip reopens ONE, TWO or FIVE
		// with the centre image reset to shouye. For example, state 3 with flag 9 selects TWO and
		// checks rc2. Otherwise flag decides the tab.
		if (state == 2) {

			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("ONE");
			rc1.setChecked(true);

		} else if (state == 3) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("TWO");
			rc2.setChecked(true);
		} else if (state == 4) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("FIVE");
			rc5.setChecked(true);
		} else if (flag == 1) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("FOUR");
			rc4.setChecked(true);
		} else if (flag == 2 || flag == 4 || flag == 6) {

			// Flag 2 leaves the centre image as it was. Flags 4 and 6 show waiting, and onClick
			// then ignores centre taps.
			if (flag != 2) {
				rc3.setBackgroundResource(R.drawable.waiting);
			}

			Bundle bundle = new Bundle();
			if (flag == 2) {
				bundle.putBoolean("jietou", jietou);

			}

			bundle.putInt("flag", flag);
			bundle.putString("orderid", orderid);

			if (flag == 2 || flag == 4 || flag == 6) {
				myOrders.putExtras(bundle);
				tabHost.setCurrentTabByTag("FOUR");
			}

		} else if (flag == 0 || state == 1) {

			tabHost.setCurrentTabByTag("THREE");
		} else if (flag == 3) {

			Bundle bundle = new Bundle();
			bundle.putInt("type", gotype);
			bundle.putString("orderid", orderid);
			myOrders.putExtras(bundle);
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("FOUR");

		} else if (flag == 5 || flag == 7 || flag == 8 || flag == 9
				|| flag == 10 || flag == 15 || flag == 16 || flag == 17
				|| flag == 18) {
			// Each trip stage gives the centre button its own image, and onClick then acts on
			// flag: 5 agrees, 8 submits the driver phone, 9 starts the meter, 10 and 15 end it,
			// and 17 opens PassengerKnowActivity. Flag 7 shows waitingbtn, so taps do nothing.
			// Flags 16 and 18 show shouye, so a tap goes to the map tab like any other shouye tap.
			Bundle bundle = new Bundle();
			if (flag == 7) {

				rc3.setBackgroundResource(R.drawable.waitingbtn);
			} else if (flag == 5) {

				rc3.setBackgroundResource(R.drawable.agree);

			} else if (flag == 8) {
				bundle.putBoolean("jietou", jietou);
				rc3.setBackgroundResource(R.drawable.commitphone);

			} else if (flag == 9) {
				bundle.putBoolean("jietou", jietou);
				rc3.setBackgroundResource(R.drawable.startdabiao);

			} else if (flag == 10 || flag == 15) {
				rc3.setBackgroundResource(R.drawable.enddabiao);

			} else if (flag == 16) {
				rc3.setBackgroundResource(R.drawable.shouye);

			} else if (flag == 17) {
				rc3.setBackgroundResource(R.drawable.erweimaicon);

			} else if (flag == 18) {
				rc3.setBackgroundResource(R.drawable.shouye);

			}
			// 将中间按钮传递出去
			MyApp.instant.setCenterRadiobtn(rc3);

			bundle.putInt("flag", flag);
			bundle.putString("orderid", orderid);
			
			myOrders.putExtras(bundle);
			tabHost.setCurrentTabByTag("FOUR");
		} else if (flag == 11) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("FIVE");
			rc5.setChecked(true);
		} else if (flag == 12) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("FOUR");
			rc4.setChecked(true);
		} else if (flag == 13) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("ONE");
			rc1.setChecked(true);
		} else if (flag == 14) {
			rc3.setBackgroundResource(R.drawable.shouye);
			tabHost.setCurrentTabByTag("TWO");
			rc2.setChecked(true);
		}
		// On the first start the listener is attached only after the setChecked calls above, so
		// those calls do not run onCheckedChanged. After a mid-trip tab choice (state 2, 3 or 4)
		// it is not attached here.
		if (state != 2 && state != 3 && state != 4) {
			radioGroup.setOnCheckedChangeListener(this);
		}
	}

	// 按键处理
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// A back key-down is consumed here and returns false without calling super, so the default
		// back handling does not run and the dialog decides what happens. All other keys and
		// actions go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 判断是否按下返回键
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

				// 弹出对话框
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("确定要退出程序吗?")
						// 取消按钮
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						// 退出按钮
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Stopping the shared location client is wrapped so that a
										// failure there does not block the exit.
										if (MyApp.instant.getlocClient() != null
												&& MyApp.instant.getlocClient()
														.isStarted()) {
											try {
												MyApp.instant.getlocClient()
														.stop();
											} catch (Exception e) {
											}
										}

										// Exit order: the stage is reset, ServiceDemo is stopped
										// and MyApp's flags are set, then the home screen is
										// launched, and finally this activity finishes and
										// MyApp.exit runs.
										flag = 0;
										state = 0;
										stopService(new Intent(
												MainActivity.this,
												ServiceDemo.class));
										MyApp.instant.setFlag(true);
										MyApp.instant.setDabiaoflag(true);
										Intent i = new Intent(
												Intent.ACTION_MAIN);

										i.addCategory(Intent.CATEGORY_HOME);

										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

										startActivity(i);

										MainActivity.this.finish();
										MyApp.instant.exit();

									}
								}).show();

				return false;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every tab except ONE needs a saved login phone; without one, PhoneLoginActivity opens
		// instead. During a trip (flags 2-10 and 15-18), flag keeps its stage and only state
		// records the chosen tab, so onStart and the centre button can resume the trip. With no
		// trip, flag becomes the code of the chosen tab and state is reset to 0.
		switch (checkedId) {

		// 首页
		case R.id.main_radio_home:
			MyApp.instant.setFlag(true);
			if (flag == 2 || flag == 3 || flag == 4 || flag == 6 || flag == 5
					|| flag == 7 || flag == 8 || flag == 9 || flag == 10
					|| flag == 15 || flag == 16 || flag == 17 || flag == 18) {
				// 将图标显示出来
				rc3.setBackgroundResource(R.drawable.shouye);
				tabHost.setCurrentTabByTag("ONE");
				if (flag == 2) {
					flag = 2;
				} else if (flag == 3) {
					flag = 3;
				} else if (flag == 4) {
					flag = 4;
				} else if (flag == 6) {
					flag = 6;
				} else if (flag == 5) {
					flag = 5;
				} else if (flag == 7) {
					flag = 7;
				} else if (flag == 8) {
					flag = 8;
				} else if (flag == 9) {
					flag = 9;
				} else if (flag == 10) {
					flag = 10;
				} else if (flag == 15) {
					flag = 15;
				} else if (flag == 16) {
					flag = 16;
				} else if (flag == 17) {
					flag = 17;
				} else if (flag == 18) {
					flag = 18;
				}

				state = 2;

				try {
					System.out.println(MyApp.instant.getMapView() + "王小明王小明王小明王小明王小明王小明王小明王小明");
					// When MyApp holds a map view, it is emptied of child views and hidden, and
					// MyApp's two flags are set to true first. Any exception is swallowed, so the
					// tab switch already made still stands.
					if (MyApp.instant.getMapView() != null) {
						MyApp.instant.setFlag(true);
						MyApp.instant.setDingweiflag(true);
						MyApp.instant.getMapView().removeAllViews();
						MyApp.instant.getMapView().setVisibility(View.GONE);
					}
				} catch (Exception e) {
					
				}

			} else {
				rc3.setBackgroundResource(R.drawable.shouye);
				tabHost.setCurrentTabByTag("ONE");
				flag = 13;
				state = 0;

			}

			break;

		// 任务
		case R.id.main_radio_task:
			MyApp.instant.setFlag(true);
			// onCreate registers an rc2 as the badge when MyApp has none. Clearing "othermessage"
			// keeps the next MainActivity from showing "new" again.
			MyApp.instant.getNotifyBox().setText("");
			rc2.setText("");
			MyApp.instant.setNotifyBox(rc2);
			try {
				SharedPreferences sp = getSharedPreferences("othermessage", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
			} catch (Exception e) {
			}

			// A missing or empty phone counts as not logged in. The login page opens and the tab
			// content stays as it was.
			SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
			String ph = sp.getString("phone", "");
			if (ph.equals("")) {

				Intent myIntent = new Intent(this, PhoneLoginActivity.class);
				startActivity(myIntent);

			} else {

				if (flag == 2 || flag == 3 || flag == 4 || flag == 6
						|| flag == 5 || flag == 7 || flag == 8 || flag == 9
						|| flag == 10 || flag == 15 || flag == 16 || flag == 17
						|| flag == 18) {

					rc3.setBackgroundResource(R.drawable.shouye);
					tabHost.setCurrentTabByTag("TWO");
					if (flag == 2) {
						flag = 2;
					} else if (flag == 3) {
						flag = 3;
					} else if (flag == 4) {
						flag = 4;
					} else if (flag == 6) {
						flag = 6;
					} else if (flag == 5) {
						flag = 5;
					} else if (flag == 7) {
						flag = 7;
					} else if (flag == 8) {
						flag = 8;
					} else if (flag == 9) {
						flag = 9;
					} else if (flag == 10) {
						flag = 10;
					} else if (flag == 15) {
						flag = 15;
					} else if (flag == 16) {
						flag = 16;
					} else if (flag == 17) {
						flag = 17;
					} else if (flag == 18) {
						flag = 18;
					}
					state = 3;

					try {
						if (MyApp.instant.getMapView() != null) {
							MyApp.instant.setFlag(true);
							MyApp.instant.setDingweiflag(true);
							MyApp.instant.getMapView().removeAllViews();
							MyApp.instant.getMapView().setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

				} else

				{
					rc3.setBackgroundResource(R.drawable.shouye);
					tabHost.setCurrentTabByTag("TWO");
					flag = 14;
					state = 0;

				}
			}
			break;

		// 会员
		case R.id.main_radio_member:
			MyApp.instant.setFlag(true);
			SharedPreferences phone = getSharedPreferences("login", MODE_PRIVATE);
			// ph is the local declared in the task case. All cases share the switch's scope, so it
			// is assigned here before use.
			ph = phone.getString("phone", "");
			if (ph.equals("")) {

				Intent myIntent = new Intent(this, PhoneLoginActivity.class);

				startActivity(myIntent);

			} else {
				rc3.setBackgroundResource(R.drawable.shouye);
				tabHost.setCurrentTabByTag("FOUR");

				if (flag == 2 || flag == 3 || flag == 4 || flag == 6
						|| flag == 5 || flag == 7 || flag == 8 || flag == 9
						|| flag == 10 || flag == 15 || flag == 16 || flag == 17
						|| flag == 18) {
					// During a trip, the order tab is rebuilt rather than switched. The broadcast
					// finishes this instance, and the new MainActivity with flag 1 keeps
					// MyOrdersActivity for tab FOUR, because onStart swaps in another activity
					// only for flags 2-10 and 15-18. That instance then selects FOUR and checks
					// rc4.
					Intent intent = new Intent("cmt.broadcast");
					sendBroadcast(intent);

					// 是否有路线规划
					try {
						if (MyApp.instant.getMapView() != null) {
							MyApp.instant.setFlag(true);
							MyApp.instant.setDingweiflag(true);
							MyApp.instant.getMapView().removeAllViews();
							MyApp.instant.getMapView().setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

					Bundle bundle = new Bundle();
					bundle.putInt("flag", 1);
					Intent mIntent = new Intent(this, MainActivity.class);
					mIntent.putExtras(bundle);
					startActivity(mIntent);

					flag = 0;
					MyApp.instant.setFlag(true);
				} else {

					// The plain order list is added as a new tab under tag FOUR and then selected,
					// unless the FOUR tab selected above already shows it.
					if (!(getCurrentActivity() instanceof MyOrdersActivity)) {
						Intent myOrders = new Intent(this, MyOrdersActivity.class);
						tabHost.addTab(tabHost.newTabSpec("FOUR")
								.setIndicator("FOUR").setContent(myOrders));
					}

					tabHost.setCurrentTabByTag("FOUR");

					// Flag 1 with state 0 makes a later onStart reopen FOUR and check rc4.
					flag = 1;
					state = 0;
				}
			}
			break;

		// 我的
		case R.id.main_radio_myself:
			MyApp.instant.setFlag(true);
			SharedPreferences sp2 = getSharedPreferences("login", MODE_PRIVATE);
			ph = sp2.getString("phone", "");
			if (ph.equals("")) {

				Intent myIntent = new Intent(this, PhoneLoginActivity.class);

				startActivity(myIntent);

			} else {
				if (flag == 2 || flag == 3 || flag == 4 || flag == 6
						|| flag == 5 || flag == 7 || flag == 8 || flag == 9
						|| flag == 10 || flag == 15 || flag == 16 || flag == 17
						|| flag == 18) {
					rc3.setBackgroundResource(R.drawable.shouye);
					tabHost.setCurrentTabByTag("FIVE");
					if (flag == 2) {
						flag = 2;
					} else if (flag == 3) {
						flag = 3;
					} else if (flag == 4) {
						flag = 4;
					} else if (flag == 6) {
						flag = 6;
					} else if (flag == 5) {
						flag = 5;
					} else if (flag == 7) {
						flag = 7;
					} else if (flag == 8) {
						flag = 8;
					} else if (flag == 9) {
						flag = 9;
					} else if (flag == 10) {
						flag = 10;
					} else if (flag == 15) {
						flag = 15;
					} else if (flag == 16) {
						flag = 16;
					} else if (flag == 17) {
						flag = 17;
					} else if (flag == 18) {
						flag = 18;
					}
					state = 4;
					try {
						if (MyApp.instant.getMapView() != null) {
							MyApp.instant.setFlag(true);
							MyApp.instant.setDingweiflag(true);
							MyApp.instant.getMapView().removeAllViews();
							MyApp.instant.getMapView().setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

				} else {
					rc3.setBackgroundResource(R.drawable.shouye);
					tabHost.setCurrentTabByTag("FIVE");
					flag = 11;
					state = 0;
				}
			}
			break;

		// 加号
		case R.id.main_radio_joint:

			// The centre button's taps are handled in onClick; nothing happens for it here.
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_radio_joint:
			rc1.setChecked(false);

			rc2.setChecked(false);

			rc4.setChecked(false);

			rc5.setChecked(false);

			// The centre button's current image, compared through ConstantState, selects the
			// action. waiting and waitingbtn make a tap do nothing, and shouye switches to the map
			// tab. Any other image needs a login, then fabu opens PlaceOrderActivity and the rest
			// run the action for the current flag.
			if (!rc3
					.getBackground()
					.getConstantState()
					.equals(getResources().getDrawable(R.drawable.waiting)
							.getConstantState())
					&& !rc3.getBackground()
							.getConstantState()
							.equals(getResources()
									.getDrawable(R.drawable.waitingbtn)
									.getConstantState())) {

				if (rc3.getBackground()
						.getConstantState()
						.equals(getResources().getDrawable(R.drawable.shouye)
								.getConstantState())) {


					// State 1 is set for no-trip flags 1 and 11-14 and for trip stages; flag 0
					// leaves state as it is. For most of these flags a later onStart then opens
					// THREE: flag 9 with state 1, for example, falls to the state-1 branch. Flags
					// 1, 2, 4 and 6 are matched earlier and open FOUR.
					if (flag == 1 || flag == 11 || flag == 12 || flag == 13
							|| flag == 14) {
						state = 1;
					}

					if (flag == 2 || flag == 3 || flag == 4 || flag == 6
							|| flag == 5 || flag == 7 || flag == 8 || flag == 9
							|| flag == 10 || flag == 15 || flag == 16
							|| flag == 17 || flag == 18) {
						if (flag == 2) {
							flag = 2;
						} else if (flag == 3) {
							flag = 3;
						} else if (flag == 4) {
							flag = 4;
						} else if (flag == 6) {
							flag = 6;
						} else if (flag == 5) {
							flag = 5;
						} else if (flag == 7) {
							flag = 7;
						} else if (flag == 8) {
							flag = 8;
						} else if (flag == 9) {
							flag = 9;
						} else if (flag == 10) {
							flag = 10;
						} else if (flag == 15) {
							flag = 15;
						} else if (flag == 16) {
							flag = 16;
						} else if (flag == 17) {
							flag = 17;
						} else if (flag == 18) {
							flag = 18;
						}
						state = 1;
					}
					try {
						if (MyApp.instant.getMapView() != null) {
							MyApp.instant.setFlag(true);
							MyApp.instant.setDingweiflag(true);
							MyApp.instant.getMapView().removeAllViews();
							MyApp.instant.getMapView().setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

					// The image becomes fabu, so the next centre tap goes to the place-order
					// branch.
					rc3.setBackgroundResource(R.drawable.fabu);
					homeIntent = new Intent(this, BasicMapActivity.class);

					tabHost.setCurrentTabByTag("THREE");
					rc3.setBackgroundResource(R.drawable.fabu);
					tabHost.setCurrentTabByTag("THREE");

				} else {

					// Without a saved phone, the login page opens and this activity finishes.
					SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
					String ph = sp.getString("phone", "");
					if (ph.equals("")) {

						Intent myIntent = new Intent(this,
								PhoneLoginActivity.class);

						startActivity(myIntent);
						finish();

					} else {

						// 跳转到下单页面
						if (rc3.getBackground()
								.getConstantState()
								.equals(getResources()
										.getDrawable(R.drawable.fabu)
										.getConstantState())) {
							rc3.setBackgroundResource(R.drawable.fabu);

							// Leaving state at 0 lets a later onStart pick the tab from flag
							// alone.
							state = 0;

							Intent myIntent = new Intent(this,
									PlaceOrderActivity.class);
							startActivity(myIntent);

						} else {

							// Agreeing needs both order ids set on MyApp; otherwise only a toast
							// is shown. orderid, the cash flag and the predicted amount go to
							// AgreeTogether, which is passed to SyncServerSendRecvJson together
							// with HttpState.agreeTogether.
							if (flag == 5) {
								rc3.setBackgroundResource(R.drawable.agree);

								if (!MyApp.instant.getMyoid().equals("")
										&& !MyApp.instant.getHisoid().equals("")) {

									AgreeTogether agreePay = new AgreeTogether(
											MainActivity.this,
											orderid,
											MyApp.instant.isPaycash(),
											MyApp.instant.getPerdictmoney());
									SyncServerSendRecvJson sendrecv = new SyncServerSendRecvJson(
											HttpState.agreeTogether, agreePay,
											10);
									Map<String, String> map = new HashMap<String, String>();
									try {
										map.put("oidMy", MyApp.instant
												.getMyoid());
										map.put("oidHis", MyApp.instant
												.getHisoid());
										// payType is sent only when the trip is not paid in cash.
										if (MyApp.instant.isPaycash() == false) {
											map.put(
													"payType",
													new StringBuilder()
															.append(MyApp.instant
																	.getPayType())
															.toString());

										}

									} catch (Exception e) {
									}
									sendrecv.execute(map);

								} else {
									Toast.makeText(MainActivity.this,
											"获取订单id失败，请重新请求订单详情", Toast.LENGTH_SHORT).show();
								}

							} else if (flag == 8) {

								// A stateF of 3 blocks the submission. Otherwise a driver phone
								// still equal to "订单处理中" opens SubmitDriverPhoneActivity, and any
								// other value only shows the already-submitted toast.
								if (MyApp.instant.getStateF() == 3) {
									Toast.makeText(MainActivity.this,
											"拼友还没有开始打表不能提交司机手机号",
											Toast.LENGTH_SHORT).show();
								} else if (MyApp.instant.getDriverPhone()
										.equals("订单处理中")) {
									Bundle bundle = new Bundle();
									// An empty orderid falls back to MyApp's order id string.
									if (orderid.equals("")) {
										bundle.putString("orderid", MyApp.instant.getOrderidString());
									} else {
										bundle.putString("orderid", orderid);
									}
									Intent intent = new Intent(
											MainActivity.this,
											SubmitDriverPhoneActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									Toast.makeText(MainActivity.this, "司机手机号已经提交", Toast.LENGTH_SHORT).show();
								}

							} else if (flag == 9) {
								new AlertDialog.Builder(this)
										.setTitle("提示")
										.setMessage("请在上车后开始打表")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														// When StartTaxiMeter sends a message to this
														// handler, the handler stores the returned time and
														// the current time in "spaceoftime". It then
														// restarts the screen at the next stage with the
														// returned orderTId: flag 10 if flag is still 9, and
														// 15 otherwise.
														final StartTaxiMeter startTaxiMeter = new StartTaxiMeter(
																MainActivity.this,
																new Handler() {

																	public void handleMessage(
																			Message msg) {
																		orderTId = msg
																				.getData()
																				.getString(
																						"orderTId");
																		String spaceoftime = msg
																				.getData()
																				.getString(
																						"time");
																		Calendar c = Calendar
																				.getInstance();// 可以对每个时间域单独修改

																		mYear = c
																				.get(Calendar.YEAR);
																		mMonth = c
																				.get(Calendar.MONTH);
																		mDay = c.get(Calendar.DATE);
																		hour = c.get(Calendar.HOUR_OF_DAY);
																		minute = c.get(Calendar.MINUTE);
																		second = c.get(Calendar.SECOND);
																		// Unlike onCreate, this time is stored without
																		// padding, so hour 9 is saved as "9".
																		dayAddTime = new StringBuilder()
																				.append(mYear)
																				.append("-")
																				.append((mMonth + 1))
																				.append("-")
																				.append(mDay)
																				.append(" ")
																				.append(hour)
																				.append(":")
																				.append(minute)
																				.append(":")
																				.append(second)
																				.toString();

																		SharedPreferences sp = getSharedPreferences(
																				"spaceoftime",
																				MODE_PRIVATE);
																		SharedPreferences.Editor edit = sp
																				.edit();
																		edit.putString(
																				"time",
																				spaceoftime);
																		edit.putString(
																				"currenttime",
																				dayAddTime);
																		edit.commit();

																		// 将flag得值改变
																		MyApp.instant
																				.setFlag(true);
																		Bundle bundle = new Bundle();
																		if (flag == 9) {
																			bundle.putInt(
																					"flag",
																					10);
																		} else {
																			bundle.putInt(
																					"flag",
																					15);
																		}

																		bundle.putString(
																				"orderid",
																				orderTId);

																		// The broadcast finishes this instance through its
																		// own receiver. The new MainActivity with flag 10 or
																		// 15 shows the enddabiao image, so its centre tap
																		// ends the meter.
																		Intent intent = new Intent(
																				"cmt.broadcast");
																		sendBroadcast(intent);

																		Intent mIntent = new Intent(
																				MainActivity.this,
																				MainActivity.class);
																		mIntent.putExtras(bundle);
																		startActivity(mIntent);

																	}

																});

														// Coordinates are written without exponent, with a
														// point and up to ten decimals, for example
														// 39.9087200000 becomes "39.90872".
														DecimalFormat df = new DecimalFormat(
																"#.##########", new DecimalFormatSymbols(Locale.US));
														String latitude = df
																.format(MyApp.instant
																		.getMyLocation()
																		.getLatitude());
														String longitude = df
																.format(MyApp.instant
																		.getMyLocation()
																		.getLongitude());

														SyncServerSendRecvJson sendrecv = new SyncServerSendRecvJson(
																HttpState.daBiaoBegin,
																startTaxiMeter,
																10, 1);
														Map<String, String> map = new HashMap<String, String>();
														// Starting the meter uses this screen's orderid and
														// falls back to MyApp's order id only when orderid
														// is empty. Ending the meter uses the opposite
														// preference.
														if (orderid.equals("")) {
															map.put("oid", MyApp.instant.getOrderidString());
														} else {
															map.put("oid", orderid);
														}														
														map.put("latitude",
																latitude);
														map.put("longitude",
																longitude);
														map.put("posType", "1");
														sendrecv.execute(map);

													}

												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();

							} else if (flag == 10 || flag == 15) {
								new AlertDialog.Builder(this)
										.setMessage("即将下车，结束打表")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Same coordinate formatting as when the meter is
														// started.
														DecimalFormat df = new DecimalFormat(
																"#.##########", new DecimalFormatSymbols(Locale.US));
														String latitude = df
																.format(MyApp.instant
																		.getMyLocation()
																		.getLatitude());
														String longitude = df
																.format(MyApp.instant
																		.getMyLocation()
																		.getLongitude());

														EndDaBiao endDaBiao = new EndDaBiao(
																MainActivity.this);
														SyncServerSendRecvJson sendrecv = new SyncServerSendRecvJson(
																HttpState.daBiaoEnd,
																endDaBiao, 10, 1);
														Map<String, String> map = new HashMap<String, String>();
														// Here MyApp's order id wins, and this screen's
														// orderid is used only when MyApp's is empty.
														if (!MyApp.instant
																.getOrderidString()
																.equals("")) {
															map.put("oid",
																	MyApp.instant
																			.getOrderidString());
														} else {
															map.put("oid",
																	orderid);
														}

														map.put("latitude",
																latitude);
														map.put("longitude",
																longitude);
														map.put("posType", "1");
														sendrecv.execute(map);

													}
												})
										.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();
							} else if (flag == 16) {

								Intent hechengIntent = new Intent(
										MainActivity.this,
										HeChengexplainActivity.class);

								startActivity(hechengIntent);

							} else if (flag == 17) {

								// PassengerKnowActivity is opened with flag 8, and with the order
								// id and pcode taken from MyApp rather than from this screen.
								Bundle bundle = new Bundle();
								bundle.putInt("flag", 8);
								bundle.putString("orderid",
										MyApp.instant.getOrderidString());
								bundle.putString("pcode",
										MyApp.instant.getPcode());
								Intent payIntent = new Intent(
										MainActivity.this,
										PassengerKnowActivity.class);
								payIntent.putExtras(bundle);
								startActivity(payIntent);

							}else {
								// Flags without an action of their own return to the map tab with
								// the fabu image and reset flag to 0.
								rc3.setBackgroundResource(R.drawable.fabu);
								homeIntent = new Intent(this,
										BasicMapActivity.class);

								tabHost.setCurrentTabByTag("THREE");

								flag = 0;
							}
						}
					}

				}
			}
			break;

		case R.id.yindaoimage:
			// Tapping the first-run guide hides it and then asks for GPS, which onCreate held back
			// while the guide was showing.
			yindaoImage.setVisibility(View.GONE);
			
			if (MyApp.instant.isGpsflag() == false) {
				OpenGps openGps = new OpenGps();
				openGps.openGPSSettings(this);
				MyApp.instant.setGpsflag(true);
			}
			

			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the two receivers registered in onStart.
		this.unregisterReceiver(broadcastReceiver);
		this.unregisterReceiver(broadcastReceiver2);
	}

}
