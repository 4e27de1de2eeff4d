/*
 * Shows the signed-in user's bill history and opens a bill's detail screen. onCreate reads the
 * caller's flag and the user id, then fetches the bills with the id sent as taxiId.
 * GetHistoryOrders parses the JSON reply into bills and binds it to the list through
 * AccountAdapter. The item-click listener reads bills at click time. Back, from either the header
 * button or the hardware key, sends the "cmt.broadcast" broadcast and reopens MainActivity with a
 * flag chosen by the incoming flag.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.adapter.AccountAdapter;
import com.example.pinchuzudesign2.publicFile.Meet;
import com.example.pinchuzudesign2.publicFile.TaxiBill;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.landelin.web.dao.ServerSendCommand;

public class HistoryOrdersActivity extends PublicMessageActivity implements View.OnClickListener
{
	Button backButton,nextStep;
	TextView headView;
	ListView  listView;
	List<TaxiBill> bills;
	List<Meet> orders;
	RelativeLayout titleLayout;
	/**
	 * Stays 0 when the intent carries no flag; 0 returns to MainActivity with flag 12, and any
	 * other value returns with flag 11.
	 */
	int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_history_orders);
		findView();
		MyApp.instant.setPublicflag(6);//以示本页
		MyApp.instant.setContext(this);
		//获取上一页传过来的flag，决定返回时跳转到哪个页面
		try
		{
			Intent intent=getIntent();
			// A missing extras bundle throws and is ignored, leaving flag at 0.
			flag = intent.getExtras().getInt("flag");
		}
		catch (Exception e)
		{

		}
		String useridString = getSharedPreferences("login", MODE_PRIVATE).getString("userid", "");
		 //获取历史账单信息
		GetHistoryOrders historyOrders = new GetHistoryOrders();
		// The user id is sent under the key taxiId.
		SyncServerSendRecvJson getHistoryAccount= new SyncServerSendRecvJson(HttpState.getTaxiBill, historyOrders, 3);
		Map<String, String> param = new HashMap<String, String>();
		param.put("taxiId",useridString );
		getHistoryAccount.execute(param);
	}

	public void findView()
	{
		listView = (ListView)findViewById(R.id.listview);
		backButton = (Button)findViewById(R.id.head_left01);
		nextStep = (Button)findViewById(R.id.hander_right01);
		headView = (TextView)findViewById(R.id.headtext);
		titleLayout = (RelativeLayout)findViewById(R.id.titletop);
		nextStep.setVisibility(View.GONE);//隐藏显示“下一步”的按钮
		headView.setBackgroundResource(R.drawable.accountlist);
		titleLayout.setBackgroundResource(R.drawable.myorderstopimage);
		backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		backButton.setOnClickListener(this);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// Rows map to bills by position; bills is set only once the reply arrives, and the
		// listener is re-set on each onStart.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				Bundle bundle = new Bundle();
				bundle.putString("orderid", bills.get(position).getObjid());
				// The bill type is passed as a string, e.g. 2 becomes "2".
				bundle.putString("billType", bills.get(position).getType()+"");
				Intent intent =new Intent(HistoryOrdersActivity.this,ZyorderDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) 
	{	
		switch (v.getId()) 
		{
		case R.id.head_left01:
			// Both branches broadcast and reopen MainActivity and differ only in the flag: 12 when
			// flag is 0, 11 otherwise. The bundle is attached to the MainActivity intent, not to
			// the broadcast.
			if(flag == 0)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 12);
				Intent cast = new Intent("cmt.broadcast");
				sendBroadcast(cast);
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			else
			{	
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 11);
				Intent cast = new Intent("cmt.broadcast");
				sendBroadcast(cast);
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
			{
				if(flag == 0)
				{
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 12);
					Intent cast = new Intent("cmt.broadcast");
					sendBroadcast(cast);
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				else
				{	
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 11);
					Intent cast = new Intent("cmt.broadcast");
					sendBroadcast(cast);
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				// Consumes the back press without calling super, so the default back handling does
				// not also run.
				return false;
			} 
			else 
			{
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	// 获取历史账单信息
	class GetHistoryOrders implements HanderAction
	{
		MyProgressDialog dialog = new MyProgressDialog();
		@Override
		public void onStart() {
			dialog.show(HistoryOrdersActivity.this, "正在获取历史数据，请稍等...");
		}
		@Override
		public void onMessage(Object message) 
		{
			ServerSendCommand ssc = (ServerSendCommand) message;
			if( ssc==null )
			{
				MessageErr("网络连接异常");
			}
			else if( ssc.isIsrequest() )
			{
				// A blank body leaves the list without an adapter and shows no message.
				if( !StringUtils.isBlank(ssc.getValue()) )
				{
					System.out.println(ssc.getValue());
					Type type = new TypeToken<List<TaxiBill>>(){}.getType();
					// The body is parsed as a JSON array of TaxiBill.
					bills = MyApp.gsontools.getGson().fromJson(ssc.getValue(),type);
					// An empty array shows a notice but still sets an adapter over the empty list.
					if(bills.size() == 0)
					{
						MessageErr("没有账单");
					}
					listView.setAdapter(new AccountAdapter(HistoryOrdersActivity.this, bills));
				}
			}
			else
			{
				Toast.makeText(HistoryOrdersActivity.this, "网络异常，请稍后再试",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(int errorCode) {
			
		}
		
		@Override
		public void onEnd() {
			// Removes the dialog shown in onStart.
			dialog.remove();
		}

	}

}
