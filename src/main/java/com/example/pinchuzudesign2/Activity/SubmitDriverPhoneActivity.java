/*
 * Lets the user submit a driver's phone number for an order whose id arrives in the launching
 * intent's extras. A valid number is sent with the order id through SyncServerSendRecvJson, and
 * TuiJianDriver handles the reply. On success it broadcasts "cmt.broadcast", opens MainActivity
 * with flag 0 and finishes this screen; otherwise it shows the server's message or a generic
 * error. A speak button passes the on-screen text to MyApp.callclick.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.Regular;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**
 * 提交司机手机
 *
 */
public class SubmitDriverPhoneActivity extends Activity implements View.OnClickListener{
	private static String TAG = "SubmitDriverPhoneActivity";
	Button submitPhone,backBtn,nextStep;
	TextView content;
	TextView headView;
	ImageView speak;
	EditText phoneNum;
	String orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_driver_phone);
		findView();
		MyApp.instant.setContext(this);
		MyApp.instant.setPublicflag(20);
		
	}
	/**
	 * Must run after setContentView; it hides the right header button and wires the submit, speak
	 * and back clicks.
	 */
	public void findView(){
		headView = (TextView)findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.drivertopimage);
		backBtn = (Button)findViewById(R.id.head_left01);
		nextStep = (Button)findViewById(R.id.hander_right01);
		
		submitPhone = (Button)findViewById(R.id.submitPhone);
		phoneNum = (EditText)findViewById(R.id.phoneNum);
		speak = (ImageView)findViewById(R.id.speak);
		content = (TextView)findViewById(R.id.content);
		speak.setOnClickListener(this);
		submitPhone.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextStep.setVisibility(View.GONE);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The order id is re-read on each start, so the launching intent must carry an extras
		// bundle with "orderid"; without extras, bundle is null here.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		orderid = bundle.getString("orderid");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submitPhone:
			// Empty input is checked before the pattern, so each case gets its own message.
			if(phoneNum.getText().toString().equals("")){
				Toast.makeText(this, "请输入司机手机号", Toast.LENGTH_SHORT).show();
			}else
			if(Regular.checkCellPhone(phoneNum.getText().toString())==false){
				Toast.makeText(this, "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
			}else{
			HanderAction action = new TuiJianDriver();
			//提交司机手机号
			SyncServerSendRecvJson recvJson = new SyncServerSendRecvJson(HttpState.tuiJianSj, action, 6);
			Map<String, String> map =new HashMap<String, String>();
			// orderid is set in onStart, which runs before any click can reach this handler.
			map.put("oid", orderid);
			map.put("phone", ""+phoneNum.getText().toString());
			recvJson.execute(map);
			}
			break;
		case R.id.speak:
			// Passes the displayed text to MyApp.callclick together with this screen.
			MyApp.instant.callclick(content.getText().toString(), this);
			break;
		case R.id.head_left01:
			finish();
			break;
			
		}
	}
	
	/**
	 * Handles the submit request: a dialog covers the call, and onError does nothing.
	 */
	class TuiJianDriver implements HanderAction{
		MyProgressDialog dialog = new MyProgressDialog();
		@Override
		public void onMessage(Object message) {	
			ServerSendCommand sendCommand = (ServerSendCommand)message;
			// A null reply is treated as a network failure.
			if(sendCommand==null){
				Toast.makeText(SubmitDriverPhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else
			if(sendCommand.isIsrequest()){
				Type type = new TypeToken<Order>(){}.getType();
				Order order = MyApp.gsontools.getGson().fromJson(sendCommand.getOther(), type);
				Toast.makeText(SubmitDriverPhoneActivity.this, "推荐司机成功", Toast.LENGTH_SHORT).show();
				// On success the flow matches the login screen's back button: broadcast,
				// MainActivity with flag 0, then finish.
				Bundle b=new Bundle();
				b.putInt("flag", 0);
				Intent c= new Intent("cmt.broadcast");
				sendBroadcast(c);
				Intent in=new Intent(SubmitDriverPhoneActivity.this,MainActivity.class);
				in.putExtras(b);
				startActivity(in);
				finish();
			}else
			if(sendCommand.getValue()!=null){
				Toast.makeText(SubmitDriverPhoneActivity.this, sendCommand.getValue(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(SubmitDriverPhoneActivity.this, "网络异常，请重新请求", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(int errorCode) {
			
		}

		@Override
		public void onStart() {
			dialog.show(SubmitDriverPhoneActivity.this, "正在提交司机手机号，请稍等...");
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
		
	}

}
