/*
 * Runs an Android Service that, while the app-wide dabiao flag is false, repeatedly reports the
 * device location for the current order to the server. onCreate takes the context, order id and
 * saved start time, then starts a single worker thread. Each round, the worker posts message 1 to
 * a Handler created on the service's thread, then sleeps for the stored interval. The Handler
 * formats the coordinates and runs a SyncServerSendRecvJson request. onDestroy interrupts the
 * worker, which then exits.
 */
package com.example.pinchuzudesign2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.example.pinchuzudesign2.httpmessage.Ondabiao;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServiceDemo extends Service {
	Context context;

	int i = 0;

	private boolean threadDisable;
	/**
	 * Static, so all instances share it; each onCreate overwrites it with the order id held by
	 * MyApp.
	 */
	static String orderTId;

	int count = 0;

	String objid;

	String spaceoftime;

	TextView spacetime;

	private boolean started = false;

	boolean flag = true;

	int mYear;

	int mMonth;

	int mDay;

	int hour;

	int minute;

	int second;

	long Zhour;

	long Zminute;

	long Zsecond;

	String startDaBiaoTime;

	String dayAddTime;

	Button endbtn;

	public static Handler myhandler = null;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = MyApp.instant.getContext();

		spacetime = MyApp.instant.getSpacetime();

		orderTId = MyApp.instant.getOrderid();// 获取订单id

		SharedPreferences preferences = getSharedPreferences("spaceoftime",
				Context.MODE_PRIVATE);
		// An absent key yields an empty string.
		startDaBiaoTime = preferences.getString("currenttime", "");

		// The null check keeps a second worker from starting on this instance; onDestroy clears
		// the field again.
		if (thread == null) {
			thread = new Thread(new myThread());
			thread.start();

		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 上报当前位置
				if (MyApp.instant.getMyLocation() != null) {

					// US symbols keep the decimal separator a dot on any device locale. Up to ten
					// fractional digits are kept and trailing zeros are dropped: for example,
					// 120.12345678912 becomes 120.1234567891 and 31.5 becomes 31.5.
					DecimalFormat df = new DecimalFormat("#.##########", new DecimalFormatSymbols(Locale.US));
					String lat = df.format(MyApp.instant.getMyLocation()
							.getLatitude());
					String lng = df.format(MyApp.instant.getMyLocation()
							.getLongitude());

					Ondabiao ondabiao = new Ondabiao(context);
					SyncServerSendRecvJson sendRecvJson = new SyncServerSendRecvJson(
							HttpState.daBiaoDoing, ondabiao, 6);
					Map<String, String> map = new HashMap<String, String>();
					map.put("oid", orderTId);
					map.put("latitude", lat);
					map.put("longitude", lng);
					map.put("posType", "1");
					sendRecvJson.execute(map);
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	Thread thread;

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Interrupting wakes the worker from its sleep. Its catch then returns, so no further
		// messages are posted after this.
		thread.interrupt();
		thread = null;
		System.out.println("service destoryed+复反反复复反反复复反反复复反反复吩咐");

		this.threadDisable = true;
	}

	public class myThread implements Runnable {

		@Override
		public void run() {

			System.out.println(MyApp.instant.isDabiaoflag());

			// The flag is re-checked only between sleeps, so the loop ends at most one interval
			// after it turns true.
			while (MyApp.instant.isDabiaoflag() == false) {
				Message message = new Message();
				message.what = 1;
				// The message is posted before sleeping, so the first report goes out as soon as
				// the thread starts.
				handler.sendMessage(message);

				try {

					// The interval is re-read every round, so a changed preference takes effect at
					// the next sleep; for example, "30" gives 30 000 ms. A non-numeric value
					// throws NumberFormatException, which this catch does not handle, and that
					// ends the thread.
					SharedPreferences preferences = getSharedPreferences(
							"spaceoftime", Context.MODE_PRIVATE);
					spaceoftime = preferences.getString("time", "");
					System.out
							.println(spaceoftime + "tester  时间间隔是：");
					// 间隔以秒计，未设置时默认一分钟
					if (spaceoftime.equals("")) {
						Thread.sleep(60 * 1000);
					} else {
						Thread.sleep(Integer.parseInt(spaceoftime) * 1000);
					}

				} catch (InterruptedException e) {
					// Restores the interrupt status, then returns, which ends the worker thread.
					Thread.currentThread().interrupt();
					return;
				}

			}
		}
	}

}
