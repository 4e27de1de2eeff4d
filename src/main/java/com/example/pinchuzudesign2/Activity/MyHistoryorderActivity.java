/*
 * Shows the signed-in user's past orders in a pull-to-refresh XListView and fetches them from the
 * server one page at a time, sending the user id read from the "login" preferences. onCreate,
 * onStart and a pull down each ask for page 1 with the shared page counter count at 1. Scrolling
 * to the bottom raises count and asks for that page. Pull down and load more run only after a 2000
 * ms delay on mHandler. Every reply reaches historyorders.onMessage, which reads count at that
 * moment to decide whether to replace or extend orders, then binds a fresh adapter.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.adapter.historyadapter;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PullDownView;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.ViewId;
import com.example.pinchuzudesign2.widge.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.landelin.web.dao.ServerSendCommand;

public class MyHistoryorderActivity extends PublicMessageActivity implements View.OnClickListener {

	/**
	 * Read once in onCreate before the first request and sent as "userid" by every request, so an
	 * empty string is sent when no login id is stored.
	 */
	String useridString = "";// 保存用户登陆的id
	private PullDownView mPullDownView;
	
	
	
    private XListView mListView;
    private ArrayAdapter<String> mAdapter;
    private List<String> mStrings = new ArrayList<String>();
    /**
     * Created in onCreate and used only to delay the pull-down and load-more work by 2000 ms.
     */
    private Handler mHandler;
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    
    @ViewId(id=R.id.headtext)
    TextView headView;
    //历史订单ListView
    @ViewId(id=R.id.orderlist)
    XListView orderListView;
    
    
 // 我的订单/历史订单 顶部布局
 	@ViewId(id = R.id.titletop)
 	RelativeLayout titleLayout;

 	// 我的订单/历史订单 顶部左按钮
 	@ViewId(id = R.id.head_left01)
 	Button leftButton;

 	// 我的订单/历史订单 顶部右按钮
 	@ViewId(id = R.id.hander_right01)
 	Button rightButton;
 	
 	private List<Map<String, String>> list;
 	private Context context;
 	/**
 	 * Assigned only in refreshListview, so it stays null until the first pull down; onLoadMore
 	 * notifies it, while replies bind their own new historyadapter instead.
 	 */
 	private historyadapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_historyorder);
		context=this;
		useridString = getSharedPreferences("login", MODE_PRIVATE).getString("userid",
				"");
		orderListView.setXListViewListener(xListViewListener);
        // Enables the bottom pull that calls onLoadMore.
        orderListView.setPullLoadEnable(true);
		initListview();
		mHandler = new Handler();
		//添加背景图片
		headView.setBackgroundResource(R.drawable.myhistoryhead);
		
		//添加+left的其他效果
		titleLayout.setBackgroundResource(R.drawable.myorderstopimage);
		// This screen has no right-hand action, so the right header button is hidden.
		rightButton.setVisibility(View.GONE);
		
		leftButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		leftButton.setOnClickListener(this);
	}

	private void initListview() {
		getList();
	}
	
	// 请求数据的方法
	private void getList() {
		historyorders historyorders = new historyorders();
		// This request leaves count alone, so on first open it relies on the initial value 1 and
		// the reply replaces orders.
		SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(HttpState.getHistoryOrders, historyorders, 6);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", useridString);
		param.put("goPage", "1");
		syncServerSendRecvJson.execute(param);
	}
	
	//下拉刷新 重新加载数据
	private void refreshList() {
		// Resetting before sending makes the page-1 reply replace orders instead of being appended
		// to them.
		count=1;
		historyorders historyorders = new historyorders();
		SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(HttpState.getHistoryOrders, historyorders, 6);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", useridString);
		param.put("goPage", "1");
		syncServerSendRecvJson.execute(param);
	}
	
	//上滑加载更多 再加载一次数据
	private void getmoreList() {
		// Raised before the request so that the goPage sent and the count seen by onMessage agree:
		// after page 1, the first load more sends goPage 2 and its reply is appended.
		count++;
		historyorders historyorders = new historyorders();
		SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(HttpState.getHistoryOrders, historyorders, 6);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", useridString);
		param.put("goPage", count+"");
		syncServerSendRecvJson.execute(param);
	}
	
	private void refreshListview(){
		refreshList();
		// Binds the list as it stands before the page-1 reply arrives; the reply then rebinds with
		// its own adapter.
		adapter=new historyadapter(context, orders);
		orderListView.setAdapter(adapter);
	}

	int count=1;
	/**
	 * Stops both the refresh and the load-more indicators, whichever is running, and stamps the
	 * header with the current local time.
	 */
	private void onLoad() {
		orderListView.stopRefresh();
		orderListView.stopLoadMore();
		orderListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
	
	 private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

	        @Override
	        public void onRefresh() {
	            // After the delay the reload is only sent; onLoad hides the indicator straight
	            // away without waiting for the reply.
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    refreshListview();
	                    onLoad();
	                }
	            }, 2000);
	        }

	        @Override
	        public void onLoadMore() {
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                   // The reply to this call appends the new page to orders. Any exception
	                   // from notifying the adapter is swallowed.
	                   getmoreList();
	                   try {
		                   onLoad();
		                   adapter.notifyDataSetChanged();
	                   } catch (Exception e) {
					}
	                }
	            }, 2000);
	        }
	    };

	/**
	 * Runs on every start, including the first one after onCreate, so opening the screen sends
	 * page 1 twice. Like a pull down, it starts the paging again from page 1.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		count=1;
		historyorders historyorders = new historyorders();
		SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(HttpState.getHistoryOrders, historyorders, 6);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", useridString);
		param.put("goPage", "1");
		syncServerSendRecvJson.execute(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left01:
			// The flag 12 bundle is for MainActivity; the "cmt.broadcast" intent goes out first,
			// without extras.
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 12);
			Intent intent = new Intent("cmt.broadcast");
			sendBroadcast(intent);
			Intent backintent = new Intent(MyHistoryorderActivity.this, MainActivity.class);
			backintent.putExtras(bundle);
			MyHistoryorderActivity.this.startActivity(backintent);
			MyHistoryorderActivity.this.finish();
			break;

		default:
			break;
		}
	}
	
	// 根据用户id请求当前用户的历史订单数据
		public class historyorders implements HanderAction {
			@Override
			public void onError(int errorCode) {
			}
			
			@Override
			public void onMessage(Object object) {
				// A null command is reported as a lost connection and an unsuccessful one as a
				// toast; a successful one with a blank value changes nothing.
				ServerSendCommand command = (ServerSendCommand) object;
				if (command == null){
					MessageErr("网络连接异常");
					return;
				}
				if (command.isIsrequest()) {
					if (!StringUtils.isBlank(command.getValue())) {
						System.out.println(command.getValue());
						Type type = new TypeToken<List<Order>>() {
						}.getType();
						// The TypeToken keeps the List<Order> element type, so Gson builds Order
						// objects rather than generic maps.
						List<Order> page = MyApp.gsontools.getGson().fromJson(
								command.getValue(), type);
						// Page 1 replaces the orders shown; a later page is appended to them.
						if (count > 1 && orders != null) {
							orders.addAll(page);
						} else {
							orders = page;
						}
						// Checks the merged list, so the no-orders message appears only when page
						// 1 was empty, not when a later page comes back empty.
						if (orders.size() == 0){
							MessageErr("没有账单");
						}
						// Binds a new adapter over the whole orders list on every reply instead of
						// notifying the existing one.
						orderListView.setAdapter(new historyadapter(MyHistoryorderActivity.this,orders));
					}
				}else {
					Toast.makeText(MyHistoryorderActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onEnd() {
				
			}
		}
		
		/**
		 * Holds the pages received since page 1 was last asked for. It is null until the first
		 * reply arrives.
		 */
		List<Order> orders;

}
