/*
 * Shows the signed-in user's notices in a pull-to-refresh XListView and fetches them page by page
 * from the server. Each fetch reads the user id from the "login" preferences and sends it with a
 * page number through SyncServerSendRecvJson. The UserNotify callback then turns the returned
 * Notice objects into maps with "type", "content" and "date" keys, which MyBaseAdapter renders.
 * The field count holds the last page requested, and the callback reads it to decide whether to
 * replace or extend list.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Notice;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PullDownView;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.example.pinchuzudesign2.widge.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**
 * 消息中心
 */
public class NotificationActivity extends Activity {

	private Context context;

	private MyBaseAdapter adapter;

	/**
	 * Rows shown by the adapter; the callback swaps in a new list for page 1 and appends to this
	 * one for later pages.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	

	String userid;
	Button backButton, nextStep;
	TextView headView;
	ImageView typeimage;
	RelativeLayout topLayout;

	private List<String> mStrings = new ArrayList<String>();

	/**
	 * Last page of notices parsed from a server reply, kept only until its rows are copied into
	 * list.
	 */
	List<Notice> notices;

	/**
	 * Page number of the newest request; starts at 1 and is read in onMessage to choose between
	 * replacing and appending.
	 */
	int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_notification);
		
		MyApp.instant.setContext(NotificationActivity.this);
		
		MyApp.instant.setPublicflag(9);
		
		context = this;
		
		findView();
	}
	public void findView(){
		
		backButton = ((Button)findViewById(R.id.head_left01));
		
		backButton.setVisibility(View.GONE);
		
		nextStep = ((Button)findViewById(R.id.hander_right01));
		
		nextStep.setVisibility(View.GONE);
		
		headView = ((TextView)findViewById(R.id.headtext));
		
		headView.setBackgroundResource(R.drawable.notificationtopimage);
		
		topLayout = ((RelativeLayout)findViewById(R.id.titletop));

		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		
	}
	
	@Override
	protected void onStart() {
		
		
		super.onStart();
		
		
		
		
	}

	@Override
	protected void onResume() {
		
		
		super.onResume();
		
		// Set again on every resume, not just in onCreate, so the app-wide context and flag point
		// at this screen each time it returns to the front.
		MyApp.instant.setContext(NotificationActivity.this);
		
		MyApp.instant.setPublicflag(9);
		
		// The list view and its listener are bound on each resume, and page 1 is fetched again, so
		// coming back to this screen reloads from the first page.
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		
		initListview();
		
		// Created after the listener is attached; the listener only uses it when a pull gesture
		// arrives, which comes after onResume.
		mHandler = new Handler();
		
		
	}
	
	private void initListview()
	{
		getList();
	}
	

	/**
	 * Starts a page-1 request and installs an adapter over the current list straight away; the
	 * reply later installs its own adapter over the rebuilt rows.
	 */
	private void refreshListview()
	{
		refreshList();
		adapter = new MyBaseAdapter(context, list);
		mListView.setAdapter(adapter);
	}
	/**
	 * Ends both the refresh and the load-more indicators, whichever was active, and stamps the
	 * header with the current local time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	
	/**
	 * Adapter over maps holding "type", "content" and "date" strings, as built in
	 * UserNotify.onMessage.
	 */
	public class MyBaseAdapter extends BaseAdapter{

		private Context mContext;
		private LayoutInflater mInflater;
		private List<Map<String, String>> mlist;
		
		public MyBaseAdapter(Context context,List<Map<String, String>> list){
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mlist = list;
		}
		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on every call instead of reusing convertView, so no
			// background set for an earlier row carries over to one whose type sets none.
			convertView = mInflater.inflate(R.layout.list_item, null);
			
			TextView tv = (TextView)convertView.findViewById(R.id.textView);
			
			ImageView headimage = (ImageView)convertView.findViewById(R.id.notifyhead);
			
			TextView dateTime = (TextView)convertView.findViewById(R.id.datetime);
			
			dateTime.setText(mlist.get(position).get("date"));
			
			tv.setText(mlist.get(position).get("content"));
			
			// Type "4" gets its own head and bubble images, and "5", "1" and "0" share the system
			// images. Any other type keeps the backgrounds that list_item declares.
			if(mlist.get(position).get("type").equals("4"))
			{
				headimage.setBackgroundResource(R.drawable.notifyheadimage);
				
				tv.setBackgroundResource(R.drawable.messagebg5);
				
			}
			else if(mlist.get(position).get("type").equals("5"))
			{
				headimage.setBackgroundResource(R.drawable.systemhead);
				
				tv.setBackgroundResource(R.drawable.systembg);
			}
			
			else if(mlist.get(position).get("type").equals("1"))
			{
				headimage.setBackgroundResource(R.drawable.systemhead);
				
				tv.setBackgroundResource(R.drawable.systembg);
				
			}
			else if(mlist.get(position).get("type").equals("0"))
			{
				headimage.setBackgroundResource(R.drawable.systemhead);
				
				tv.setBackgroundResource(R.drawable.systembg);
				
				
			}

			return convertView;
		}
		
	}
	
	/**
	 * On message WHAT_DID_LOAD_DATA it sends the same page-1 request as getList, but without
	 * resetting count.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载数据
			case WHAT_DID_LOAD_DATA:
				SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
				userid = spf.getString("userid", "");
				UserNotify notice = new UserNotify();
				SyncServerSendRecvJson httpConnThread = new SyncServerSendRecvJson(
						HttpState.getUserNotice, notice, 3);
				Map<String, String> value = new HashMap<String, String>();
				value.put("userid", userid);
				value.put("page", "1");
				httpConnThread.execute(value);
				break;
			}
		}
	};
	
	/**
	 * Callback for one notice request. Each request creates its own instance, so each has its own
	 * progress dialog, shown in onStart and removed in onEnd.
	 */
	class UserNotify implements HanderAction {
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onStart() {
			dialog.show(NotificationActivity.this, "正在请求数据，请稍等...");
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

		@Override
		public void onMessage(Object message) {
			ServerSendCommand command = (ServerSendCommand) message;
			if (command == null) {
				Toast.makeText(NotificationActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else {

				if (command.isIsrequest()) {

					// Gson needs a TypeToken to recover the element type List<Notice>, because a
					// plain List.class would lose it to erasure.
					Type listType = new TypeToken<List<Notice>>() {
					}.getType();

					notices = MyApp.gsontools.getGson().fromJson(command.getValue(), listType);
					
					// Page 1 starts a fresh list; a "more" page is appended to the rows shown.
					if (count == 1) {
						list = new ArrayList<Map<String,String>>();
					}
					
					if(notices.size() > 0){
						
						for(int i = 0; i < notices.size(); i++){
							
							// Formats ctime as year-month-day with a 24-hour time to the second,
							// the text shown in the row's datetime view.
							SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String date = sim.format(notices.get(i).getCtime());
							Map<String, String> names;
							names = new HashMap<String, String>();
							// Appending to an empty string turns the type into text such as "4",
							// the form getView compares against.
							names.put("type", notices.get(i).getType()+"");
							names.put("content", notices.get(i).getContent());
							names.put("date", date);
							list.add(names);
						}
						// A new adapter is set over the whole list each time, so rows appended for
						// page 2 or later show together with the earlier ones.
						adapter = new MyBaseAdapter(context, list);
						mListView.setAdapter(adapter);
					}else{
						// An empty page leaves list and the adapter as they were.
						Toast.makeText(NotificationActivity.this, "没有更多通知了", Toast.LENGTH_SHORT)
						.show();
					}

				} else {
					Toast.makeText(NotificationActivity.this, "网络异常，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int paramInt) {

		}

	}
	
	private Handler mHandler;
	/**
	 * Main UI
	 */
	private XListView mListView;
	private ArrayAdapter<String> mAdapter;
	private PullDownView mPullDownView;
	
	/**
	 * Message codes; only WHAT_DID_LOAD_DATA is matched by mUIHandler.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	

	
	/**
	 * Fetches page 1 and resets count, so the reply replaces list instead of extending it.
	 */
	private void getList()
	{
		count = 1;
		SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
		userid = spf.getString("userid", "");
		UserNotify notice = new UserNotify();
		SyncServerSendRecvJson httpConnThread = new SyncServerSendRecvJson(
				HttpState.getUserNotice, notice, 3);
		Map<String, String> value = new HashMap<String, String>();
		value.put("userid", userid);
		value.put("page", "1");
		httpConnThread.execute(value);
	}
	
	private void refreshList()
	{
		count = 1;
		SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
		userid = spf.getString("userid", "");
		UserNotify notice = new UserNotify();
		SyncServerSendRecvJson httpConnThread = new SyncServerSendRecvJson(
				HttpState.getUserNotice, notice, 3);
		Map<String, String> value = new HashMap<String, String>();
		value.put("userid", userid);
		value.put("page", "1");
		httpConnThread.execute(value);
	}
	
	/**
	 * Advances count before sending it as the page. After a first load at page 1, the next call
	 * asks for page 2, then 3, and the reply appends to list because count is no longer 1.
	 */
	private void getmoreList()
	{
		count++;
		
		SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
		userid = spf.getString("userid", "");
		UserNotify notice = new UserNotify();
		SyncServerSendRecvJson httpConnThread = new SyncServerSendRecvJson(
				HttpState.getUserNotice, notice, 3);
		Map<String, String> value = new HashMap<String, String>();
		value.put("userid", userid);
		value.put("page", count+"");
		httpConnThread.execute(value);
	}
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener(){
        // 刷新数据
            @Override
            public void onRefresh() {
            	// Waits 2000 ms on mHandler before requesting page 1 again and closing the pull
            	// indicator.
            	mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       
                        refreshListview();
                        onLoad();
                    }
                }, 2000);
                	
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // After 2000 ms asks for the next page; the network reply arrives later and sets
                // its own adapter.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	getmoreList();
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }
                }, 2000);
            }
        };
}
