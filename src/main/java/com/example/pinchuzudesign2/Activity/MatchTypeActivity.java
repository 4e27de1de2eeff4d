/*
 * Shows the waiting screen for a matched order. Each start reads the order id and type from the
 * intent and requests the order details; the reply decides which prompt and buttons appear. The
 * prompt text in jctextview also decides what its click does: refresh the match on the server, or
 * return to MainActivity to republish. The call-taxi button opens PassengerKnowActivity. The order
 * id held in MyApp wins over the intent's, and the detail reply writes the server's id back there.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.httpmessage.OrderState;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.example.pinchuzudesign2.widge.ViewId;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

//高峰显示跳转类型页面
public class MatchTypeActivity extends PublicMessageActivity implements
		View.OnClickListener {
	TextView backMain;

	Button callTaxi;// "叫车"按钮

	TextView headView;
	Button backbtn; // 返回
	Button nextStep; // 下一步
	Bitmap bitmap;
	int width;
	int height;
	@ViewId(id = R.id.jichangtishi)
	LinearLayout jichangtishi;
	@ViewId(id = R.id.jctextview)
	TextView jctextview;
	Order order;
	String orderId = "";

	/**
	 * 3 is kept only when the intent has no extras; a bundle without "type" yields 0 from getInt.
	 */
	int type = 3;

	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_match_type);

		callTaxi = (Button) findViewById(R.id.dealevent);
		headView = (TextView) findViewById(R.id.headtext);
		backbtn = (Button) this.findViewById(R.id.head_left01);
		nextStep = (Button) this.findViewById(R.id.hander_right01);

		// Both side buttons of the header are hidden, leaving the image title.
		backbtn.setVisibility(View.GONE);
		nextStep.setVisibility(View.GONE);
		headView.setBackgroundResource(R.drawable.pinchetopimage);

		callTaxi.setOnClickListener(this);
		jctextview.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registers this screen in MyApp with flag 7 each time it becomes visible.
		MyApp.instant.setContext(this);
		MyApp.instant.setPublicflag(7);
		// A missing extras bundle throws here and is ignored, leaving orderId and type at their
		// previous values.
		try {
			Intent intent = getIntent();
			orderId = intent.getExtras().getString("orderid");

			type = intent.getExtras().getInt("type");
		} catch (Exception e) {

		}

		// The detail request is sent again on every onStart, so returning to this screen refreshes
		// the prompt.
		orderDetail od = new orderDetail();
		SyncServerSendRecvJson task = new SyncServerSendRecvJson(
				HttpState.getOrderDetail, od, 6);

		Map<String, String> map = new HashMap<String, String>();

		map.put("orderid", currentOrderId());

		task.execute(map);

	}

	@Override
	public void onClick(View v) {
		Bundle activitynotes;
		Intent activityintent;

		switch (v.getId()) {
			case R.id.jctextview:
				// The prompt is compared as plain text, markup stripped by Html.fromHtml, against
				// the refresh wording that orderDetail sets when goType is 0. Any other text,
				// including the republish wording, leads to republisherEvent.
				if (jctextview.getText().toString().trim()
						.equals(Html.fromHtml("点击<font color=blue>刷新</font>，继续寻找同行人").toString().trim())) {
					refreshEvent();
				} else {
					republisherEvent();
				}

				break;
			case R.id.dealevent:
				activitynotes = new Bundle();
				activitynotes.putInt("flag", 7);
				activityintent = new Intent(this, PassengerKnowActivity.class);
				activityintent.putExtras(activitynotes);
				startActivity(activityintent);

				break;
			default:
				break;
		}
	}

	/**
	 * Asks the server to refresh the match for the current order; RefreshMatch shows a progress
	 * dialog while the request runs and navigates on the reply.
	 */
	public void refreshEvent() {
		RefreshMatch rm = new RefreshMatch();
		SyncServerSendRecvJson task = new SyncServerSendRecvJson(
				HttpState.reflashOrder, rm, 6);
		Map<String, String> map = new HashMap<String, String>();
		map.put("oid", currentOrderId());
		task.execute(map);
	}

	/** The order id held in MyApp, which takes priority over the one passed in the intent. */
	private String currentOrderId() {
		if (!MyApp.instant.getOrderidString().equals(""))
			return MyApp.instant.getOrderidString();
		return orderId;
	}

	/**
	 * Opens MainActivity with flag 0 and closes this screen.
	 */
	public void republisherEvent() {

		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 进行资源的释放
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (bitmap != null) {
				bitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
		}

		// Clearing mRunning lets the polling loop exit after its current 10-second sleep;
		// removeCallbacks only drops a run still waiting in the queue.
		if (mHandler != null) {
			mRunning = false;
			try {
				mHandler.removeCallbacks(mBackgroundRunnable);
			} catch (Exception e) {
			}
		}
	}

	private boolean mRunning = false;
	Runnable mBackgroundRunnable = new Runnable() {
		@Override
		public void run() {
			// Each pass sends one order-state request for the current id and then blocks for 10 s,
			// so this loop must not run on the main thread.
			while (mRunning) {
				OrderState orderstate = new OrderState(MatchTypeActivity.this,
						5);
				SyncServerSendRecvJson task = new SyncServerSendRecvJson(
						HttpState.getMyOrderState, orderstate, 10);
				Map<String, String> map = new HashMap<String, String>();
				map.put("oid", currentOrderId());
				task.execute(map);
				try {
					Thread.sleep(10000);

				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
	};

	class orderDetail implements HanderAction {

		@Override
		public void onStart() {

		}

		@Override
		public void onMessage(Object obj) {
			// A null command means no reply arrived; a reply whose isrequest is false is treated
			// as a failure.
			ServerSendCommand cmd = (ServerSendCommand) obj;

			if (cmd == null) {
				Toast.makeText(MatchTypeActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (cmd.isIsrequest()) {
					System.out.println(cmd.getValue());
					Type typeTOKEN = new TypeToken<Order>() {
					}.getType();
					/** 用TypeToken中的Type 来将string信息解析成 对应的类，如：Order */
					order = MyApp.gsontools.getGson().fromJson(cmd.getValue(),
							typeTOKEN);

					// Stores the server's id in MyApp, which currentOrderId then prefers over the
					// id from the intent.
					MyApp.instant.setOrderidString(order.getObjid());

					// Hot-area type 2 shows the jichangtishi hint, and any other type shows the
					// call-taxi button. In both cases goType 0 gets the refresh prompt and any
					// other value the republish prompt.
					if (order.getHotAreaType() == 2) {
						jichangtishi.setVisibility(View.VISIBLE);

						if (order.getGoType() == 0) {
							jctextview.setText(Html
									.fromHtml("点击<font color=blue>刷新</font>，继续寻找同行人"));

						} else {
							jctextview.setText(Html
									.fromHtml("返回<font color=blue>重新发布</font>，继续寻找同行人"));
						}

					} else {
						callTaxi.setVisibility(View.VISIBLE);
						if (order.getGoType() == 0) {
							jctextview.setText(Html
									.fromHtml("点击<font color=blue>刷新</font>，继续寻找同行人"));

						} else {
							jctextview.setText(Html
									.fromHtml("返回<font color=blue>重新发布</font>，继续寻找同行人"));
						}
					}

				} else {
					Toast.makeText(MatchTypeActivity.this, "网络异常，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int statusCode) {
		}

		@Override
		public void onEnd() {

		}

	}

	class RefreshMatch implements HanderAction {

		/**
		 * One dialog per RefreshMatch instance: onStart shows it and onEnd removes it.
		 */
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onStart() {

			dialog.show(MatchTypeActivity.this, "正在请求数据，请稍等...");
		}

		@Override
		public void onMessage(Object obj) {
			ServerSendCommand cmd = (ServerSendCommand) obj;

			if (cmd == null) {
				Toast.makeText(MatchTypeActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (cmd.isIsrequest()) {
					System.out.println(cmd.isIsrequest()
							+ "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&"
							+ cmd.getValue());
					Type typeTOKEN = new TypeToken<Order>() {
					}.getType();
					/** 用TypeToken中的Type 来将string信息解析成 对应的类，如：Order */
					Order order = MyApp.gsontools.getGson().fromJson(
							cmd.getValue(), typeTOKEN);
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// A non-empty "other" sends flag 5 with the server's order id. An empty one
					// sends flag 6 with the same id and the formatted departure time.
					if (!cmd.getOther().equals("")) {
						Bundle bundle = new Bundle();
						bundle.putInt("flag", 5);
						bundle.putString("orderid", order.getObjid());
						// Both branches send the "cmt.broadcast" intent, with no extras, before
						// opening MainActivity and finishing.
						Intent broadcast = new Intent("cmt.broadcast");
						MatchTypeActivity.this.sendBroadcast(broadcast);

						Intent intent = new Intent(MatchTypeActivity.this,
								MainActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						MatchTypeActivity.this.finish();
					} else if (cmd.getOther().equals("")) {
						Bundle bundle = new Bundle();
						bundle.putInt("flag", 6);
						bundle.putString("orderid", order.getObjid());
						// The departure time is formatted as yyyy-MM-dd HH:mm:ss and the same
						// string is also saved in MyApp.
						bundle.putString("gotime", simpleDateFormat.format(order
								.getGoTime()));
						System.out.println(order.getGoTime()
								+ "|||||||||||||||||||||||||||||||");
						MyApp.instant.setGotimeString(simpleDateFormat
								.format(order.getGoTime()));

						Intent broadcast = new Intent("cmt.broadcast");
						MatchTypeActivity.this.sendBroadcast(broadcast);

						Intent intent = new Intent(MatchTypeActivity.this,
								MainActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						MatchTypeActivity.this.finish();
					}

				} else {
					Toast.makeText(MatchTypeActivity.this, "网络异常，请求超时请重新刷新",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int statusCode) {
		}

		@Override
		public void onEnd() {
			dialog.remove();

		}
	}

}
