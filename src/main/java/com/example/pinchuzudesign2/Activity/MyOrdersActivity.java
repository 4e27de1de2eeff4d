/*
 * Lists the signed-in user's current orders. When one is tapped, it asks the server for that
 * order's state and opens MainActivity in the matching mode. onResume fetches the list each time
 * the screen returns, and GetCurrentOrders stores the reply in orders, which the item-click
 * handler indexes by position. getOrderState turns the order's state, timing, pay method and
 * hot-area type into a numeric "flag" plus an "orderid" extra, writes the order id and related
 * values into MyApp.instant, then finishes this activity. Each request handler's onStart shows a
 * progress dialog and its onEnd removes it.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.adapter.OrdersAdapter;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.landelin.web.dao.ServerSendCommand;

/**
 * 订单管理界面
 * 
 */
public class MyOrdersActivity extends PublicMessageActivity implements
		View.OnClickListener {

	// 所有订单数据
	List<Order> orders;

	/**
	 * Bound to a new OrdersAdapter on each successful list reply; its positions index straight
	 * into orders.
	 */
	ListView ordersShow;

	/**
	 * 顶部左按钮
	 */
	Button backBtn;

	/**
	 * 显示信息
	 */
	TextView headView;

	/**
	 * 顶部右按钮
	 */
	Button historybtn;

	/**
	 * 顶部布局
	 */
	RelativeLayout topLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApp.instant.addActivity2(this);

		setContentView(R.layout.activity_my_orders);

		MyApp.instant.setContext(this);

		MyApp.instant.setPublicflag(1);

		findView();

	}

	public void findView() {
		backBtn = (Button) findViewById(R.id.head_left01);
		
		historybtn = (Button) findViewById(R.id.hander_right01);
		historybtn.setBackgroundResource(R.drawable.tradrecordbtn_bg);

		headView = (TextView) findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.myorderstoptext);
		
		ordersShow = (ListView) findViewById(R.id.allorders);
		
		topLayout = (RelativeLayout) findViewById(R.id.titletop);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		
		// The left button gets the history-button background and opens MyHistoryorderActivity,
		// while the right one opens HistoryOrdersActivity.
		backBtn.setBackgroundResource(R.drawable.historybtn_bg);

		backBtn.setOnClickListener(this);
		historybtn.setOnClickListener(this);
		
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 查询历史订单
		case R.id.head_left01:
			// This screen stays open beneath the history list, unlike the order-state branches,
			// which finish it.
			Intent intent = new Intent(this, MyHistoryorderActivity.class);
			startActivity(intent);
			break;

		
		case R.id.hander_right01:
			Bundle bundle = new Bundle();
			// HistoryOrdersActivity is opened with flag 0 in its extras.
			bundle.putInt("flag", 0);	
			Intent returnIntent = new Intent(MyOrdersActivity.this,HistoryOrdersActivity.class);
			returnIntent.putExtras(bundle);
			startActivity(returnIntent);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repeated on every resume, so the context and public flag point at this screen each time
		// it returns to the front, not only at creation.
		MyApp.instant.setContext(this);

		MyApp.instant.setPublicflag(1);
		
		//直接从SharedPreferences中获取用户登录信息
		String useridString = getSharedPreferences("login", MODE_PRIVATE).getString(
		"userid", "");
		// 根据用户id请求当前订单数据
		GetCurrentOrders gcoh = new GetCurrentOrders();
		// Runs on every resume, so the list is fetched again each time; a failed, null or blank
		// reply keeps the previous orders.
		SyncServerSendRecvJson ocss = new SyncServerSendRecvJson(
				HttpState.getOrders, gcoh, 7);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", useridString);
		ocss.execute(params);
		// The listener reads orders at click time, so it sees whatever list the latest reply
		// stored; it is set again on each resume.
		ordersShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// 根据该位置订单的ID请求订单状态
				getOrderState ogs = new getOrderState();
				SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(HttpState.getMyOrderState, ogs, 10);	
				Map<String, String> orderParam = new HashMap<String, String>();
				// The position maps straight into orders because the adapter was built from that
				// same list.
				orderParam.put("oid", orders.get(position).getObjid());
				syncServerSendRecvJson.execute(orderParam);
			}
		});
		
	}

	/**
	 * 去请求命令，根据订单ID，请求订单状态。然后并且跳转不同的地图模式
	 */
	class getOrderState implements HanderAction {
		/**
		 * One dialog per handler, and a new handler is made on each tap, so each state request
		 * shows its own dialog.
		 */
		MyProgressDialog mpg = new MyProgressDialog();
	
		@Override
		public void onError(int errorCode) {
	
		}
	
		@Override
		public void onMessage(Object object) {
			ServerSendCommandOrder command = (ServerSendCommandOrder) object;
			if (command == null) {
				Toast.makeText(MyOrdersActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				return;
	
			}
			if (command.isIsrequest()) {
				System.out.println(command.getValue()
						+ "|||||||||||||||||||||||||||||||||||||||||||||");
	
				Type type = new TypeToken<Order>() {
	
				}.getType();
	
				Order order = MyApp.gsontools.getGson().fromJson(
						command.getValue(), type);
	
				// 发送广播
				Intent intent = new Intent("cmt.broadcast");
				// The broadcast and the JC setting happen before any state check, so they take
				// effect even when stateF matches no branch below.
				sendBroadcast(intent);
				if (order.getHotAreaType() == 2) {
					
					MyApp.instant.setJC(true);
				}else {
					
					MyApp.instant.setJC(false);
				}
				// Each matched state opens MainActivity with a numeric flag and finishes this
				// screen; a stateF other than 0, 1, 2, 3, 6, 7, 20 or 21 opens nothing and leaves
				// the screen in place.
				if (order.getStateF() == 0) {
					long nowtime = order.getNowTime().getTime();
					long gototime = order.getGoTime().getTime();
					int tag = 0;
	
					Bundle orderbundle = new Bundle();
	
					// For stateF 0 the flag depends on goType and on whether goTime is still ahead
					// of the server-sent nowTime: goType 0 with goTime 30 minutes after nowTime
					// gives a positive difference, flag 6 and a "gotime" string in yyyy-MM-dd
					// HH:mm:ss; once goTime has passed it gives flag 3.
					if (order.getGoType() == 0) {
	
						if ((gototime - nowtime) > 0) {
							tag = 6;
	
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							orderbundle.putString("gotime",
									sdf.format(order.getGoTime()));
							MyApp.instant.setGotimeString(sdf.format(order
									.getGoTime()));
	
						} else if ((gototime - nowtime) <= 0) {
							tag = 3;
						}
	
					} else if (order.getGoType() == 1
							|| order.getGoType() == 2) {
	
						if ((gototime - nowtime) > 0) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							orderbundle.putString("gotime",
									sdf.format(order.getGoTime()));
							MyApp.instant.setGotimeString(sdf.format(order
									.getGoTime()));
							tag = 4;
	
						} else if ((gototime - nowtime) < 0) {
							tag = 3;
	
							// Only this past-due case for goType 1 or 2 adds "type" 1, which sets
							// it apart from goType 0's flag 3.
							orderbundle.putInt("type", 1);
	
						}
					}
					orderbundle.putInt("flag", tag);
					MyApp.instant.setOrderidString(order.getObjid());
					orderbundle.putString("orderid", order.getObjid());
	
					Intent intent1 = new Intent(MyOrdersActivity.this,
							MainActivity.class);
					intent1.putExtras(orderbundle);
					startActivity(intent1);
					finish();
	
				} else if (order.getStateF() == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 5);
					MyApp.instant.setOrderidString(order.getObjid());
					bundle.putString("orderid", order.getObjid());
					// State 1 also carries whether the order is paid in cash.
					bundle.putBoolean("paycash", order.isPayCash());
					Intent intent1 = new Intent(MyOrdersActivity.this,
							MainActivity.class);
					intent1.putExtras(bundle);
					startActivity(intent1);
					finish();
	
				} else if (order.getStateF() == 2) {
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 7);
					MyApp.instant.setOrderidString(order.getObjid());
					bundle.putString("orderid", order.getObjid());
					Intent intent1 = new Intent(MyOrdersActivity.this,
							MainActivity.class);
					intent1.putExtras(bundle);
					startActivity(intent1);
					finish();
	
				}
				else if (order.getStateF() == 3
						|| order.getStateF() == 20) {
					
					// States 3 and 20 share one path: hot-area type 2 always gives flag 17;
					// otherwise cash orders go by payType (0 gives 8, any other value 16) and
					// non-cash orders get 9. Both paths store pcode in MyApp without putting it in
					// the bundle.
					if (order.isPayCash()) {
						Bundle bundle = new Bundle();
						MyApp.instant.setOrderidString(order.getObjid());
						MyApp.instant.setPcode(order.getPcode());
						bundle.putString("orderid", order.getObjid());
						if (order.getHotAreaType() == 2) {
							
							bundle.putInt("flag", 17);
						}else {
							
							if (order.getPayType() == 0) {
								bundle.putInt("flag", 8);
							} else {
		
								bundle.putInt("flag", 16);
							}
						}

						Intent intent1 = new Intent(MyOrdersActivity.this,
								MainActivity.class);
						intent1.putExtras(bundle);
						startActivity(intent1);
						finish();
	
					}
					// 非现金付款
					else {
						
						Bundle bundle = new Bundle();
						MyApp.instant.setOrderidString(order.getObjid());
						MyApp.instant.setPcode(order.getPcode());
						bundle.putString("orderid", order.getObjid());
						if (order.getHotAreaType() == 2) {
							
							bundle.putInt("flag", 17);
						}else {
							
							bundle.putInt("flag", 9);
						}
		

						Intent intent1 = new Intent(MyOrdersActivity.this,
								MainActivity.class);
						intent1.putExtras(bundle);
						startActivity(intent1);
						finish();
	
					}
	
				} else if (order.getStateF() == 21) {
					
					Bundle bundle = new Bundle();
					MyApp.instant.setOrderidString(order.getObjid());
					bundle.putString("orderid", order.getObjid());
					MyApp.instant.setPcode(order.getPcode());
					// State 21 is the only branch that also passes pcode in the extras.
					bundle.putString("pcode", order.getPcode());
					bundle.putInt("flag", 18);
					Intent intent1 = new Intent(MyOrdersActivity.this,
							MainActivity.class);
					intent1.putExtras(bundle);
					startActivity(intent1);
					finish();
	
				}else if (order.getStateF() == 6) {
					Bundle bundle = new Bundle();
					MyApp.instant.setOrderidString(order.getObjid());
					bundle.putString("orderid", order.getObjid());
					// State 6 chooses 15 for a single order and 10 otherwise.
					if (order.isSingle()) {
						bundle.putInt("flag", 15);
					} else {
	
						bundle.putInt("flag", 10);
					}
					Intent intent1 = new Intent(MyOrdersActivity.this,
							MainActivity.class);
					intent1.putExtras(bundle);
					startActivity(intent1);
					finish();
	
				} else if (order.getStateF() == 7) {
					Bundle bundle = new Bundle();
					MyApp.instant.setOrderidString(order.getObjid());
					bundle.putString("orderid", order.getObjid());
					// State 7 applies the same payType rule as cash orders in states 3 and 20,
					// without the hot-area check.
					if (order.getPayType() == 0) {
						bundle.putInt("flag", 8);
					} else {
						bundle.putInt("flag", 16);
					}
					Intent intent1 = new Intent(MyOrdersActivity.this,
							MainActivity.class);
					intent1.putExtras(bundle);
					startActivity(intent1);
					finish();
	
				}
	
			} else {
				Toast.makeText(MyOrdersActivity.this, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
	
		}
	
		@Override
		public void onStart() {
			mpg.show(MyOrdersActivity.this, "正在请求数据，请稍等...");
	
		}
	
		@Override
		public void onEnd() {
			mpg.remove();
		}
	}

	// 根据用户id请求当前用户的订单数据
	public class GetCurrentOrders implements HanderAction {
		MyProgressDialog mpg = new MyProgressDialog();

		@Override
		public void onError(int errorCode) {

		}

		@Override
		public void onMessage(Object object) {
			ServerSendCommand command = (ServerSendCommand) object;
			// Unlike getOrderState, a null reply is dropped silently, leaving the previous list
			// and orders in place.
			if (command == null) {
				return;
			}
			if (command.isIsrequest()) {
				if (!StringUtils.isBlank(command.getValue())) {
					System.out.println(command.getValue());
					Type type = new TypeToken<List<Order>>() {
					}.getType();
					// Replaces orders outright; the click listener depends on this field matching
					// the adapter bound just below.
					orders = MyApp.gsontools.getGson().fromJson(
							command.getValue(), type);
					// An empty list is still bound after the message, so the previous rows are
					// cleared.
					if (orders.size() == 0) {
						MessageErr("没有相应的订单");
					}
					// 有数据的时候
					ordersShow.setAdapter(new OrdersAdapter(
							MyOrdersActivity.this, orders));

				}
			} else {
				Toast.makeText(MyOrdersActivity.this, "网络异常，请求数据失败",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onStart() {
			mpg.show(MyOrdersActivity.this, "请稍等，正在为您请求数据...");
		}

		@Override
		public void onEnd() {
			mpg.remove();
		}
	}
}
