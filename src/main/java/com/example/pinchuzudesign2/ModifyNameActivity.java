/*
 * Lets the user edit their nickname and saves it to the server together with the unchanged sex
 * value. onStart reads the user id from the login preferences and the current nickname and sex
 * from the launching intent, filling the field only the first time. Save sends name, userid and
 * sex through SyncServerSendRecvJson with UpdateUserInfor as the callback. On success it opens
 * MyselfInforActivity and finishes this screen, just as the back button does.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

public class ModifyNameActivity extends Activity implements View.OnClickListener{
	TextView headView;
	RelativeLayout topLayout;
	Button backButton,nextStep,canclebtn;
	EditText name;
	String userid;
	/**
	 * Stays null until the first onStart, which is what the first-start check relies on.
	 */
	String nicheng;
	/**
	 * Read from the intent and resent unchanged with the name; getInt yields 0 when the key is
	 * absent.
	 */
	int sex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_modify_name);
		findView();
		MyApp.instant.setContext(this);
	}
	public void findView(){
		backButton=(Button) findViewById(R.id.head_left01);
		nextStep=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		topLayout=(RelativeLayout) findViewById(R.id.titletop);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		headView.setBackgroundResource(R.drawable.nichengimage);
		backButton.setBackgroundResource(R.drawable.canclemotifybtn_bg);
		nextStep.setBackgroundResource(R.drawable.storebtn_bg);
		name=(EditText) findViewById(R.id.name);
		canclebtn=(Button) findViewById(R.id.cancle);
		
		backButton.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		canclebtn.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences pres=getSharedPreferences("login", MODE_PRIVATE);
		userid=pres.getString("userid", "");
		Intent intent=getIntent();
		// nicheng is still null only on the first start.
		boolean firstStart = nicheng == null;
		// Extras are required here, since getExtras() is used without a null check.
		nicheng=intent.getExtras().getString("nicheng");
		sex=intent.getExtras().getInt("sex");
		// The field is filled on the first start only, so returning to the screen keeps an edit
		// that was not saved yet.
		if (firstStart) {
			name.setText("");
			// Clearing and then inserting at position 0 replaces any restored text with the passed
			// nickname.
			name.getText().insert(0, nicheng);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// Only clears the field; nothing is sent and the screen stays open.
			name.setText("");
			break;
		case R.id.head_left01:
			// Back starts MyselfInforActivity again instead of just finishing, so that screen is
			// shown after this one closes.
			Intent intent=new Intent(ModifyNameActivity.this,MyselfInforActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.hander_right01:	
			UpdateUserInfor update=new UpdateUserInfor();
			SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.updateUser, update, 3);
			Map<String, String> map=new HashMap<String, String>();
			map.put("name",name.getText().toString());
			map.put("userid",userid);
			// sex is sent as its decimal string, so 1 becomes "1".
			map.put("sex", sex+"");
			json.execute(map);
			break;

		default:
			break;
		}
	}
	class UpdateUserInfor implements HanderAction{
		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onMessage(Object message) {
			ServerSendCommand command=(ServerSendCommand) message;
			// A null command is treated as no network response; a command with isIsrequest false
			// gets a retry message instead.
			if(command==null){
				Toast.makeText(ModifyNameActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			else if(command.isIsrequest()){
				System.out.println(command.getValue()+"+++++++++++++++++");
				Toast.makeText(ModifyNameActivity.this, "修改成功"+command.getValue(), Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(ModifyNameActivity.this,MyselfInforActivity.class);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(ModifyNameActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(int errorCode) {
		}
		@Override
		public void onStart() {
			dialog.show(ModifyNameActivity.this, "正在请求数据，请稍等...");
		}
		@Override
		public void onEnd() {
			dialog.remove();
		}
		
	}
}
