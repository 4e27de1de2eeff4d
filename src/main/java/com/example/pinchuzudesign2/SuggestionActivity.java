/*
 * A feedback screen. It sends the typed text and the user id to the server and offers a dialog for
 * calling customer service. Its view fields are declared with @ViewId ids, and findView uses them
 * without any findViewById, so they must already be bound when it runs after setContentView.
 * SubmitOption reports the reply through MessageTip or MessageErr and clears the field on success.
 * The header back button and the back key return to MainActivity the same way SetUpActivity2 does.
 */
package com.example.pinchuzudesign2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.Activity.PublicMessageActivity;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.ViewId;
import com.example.pinchuzudesign2.widge.connectKF;

import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

//意见反馈类
public class SuggestionActivity extends PublicMessageActivity implements View.OnClickListener{
	@ViewId(id=R.id.headtext)
	TextView headView;//显示框
	@ViewId(id=R.id.head_left01)
	Button backButton;//返回按钮
	@ViewId(id=R.id.hander_right01)
	Button nextStep;//下一步（没有用）
	@ViewId(id=R.id.titletop)
	RelativeLayout topLayout;//顶部背景
	@ViewId(id=R.id.option)
	EditText content;//意见反馈框内容
	@ViewId(id=R.id.connect)
	TextView connect;//联系客服按钮
	@ViewId(id=R.id.tijiaobtn)
	Button tijiaobtn;//提交按钮
	@ViewId(id=R.id.contentlayout)
	LinearLayout contentlayout;//整体布局
	/**
	 * Read from the "login" preferences in onStart; "" after a logout has cleared them.
	 */
	String objid;//用户ID
	String phone;//手机号
	//生命周期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		MyApp.instant.addActivity2(this);
		// Runs after setContentView so that the layout views exist.
		findView();
		MyApp.instant.setContext(this);
	}
	//添加组件
	public void findView()
	{
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		headView.setBackgroundResource(R.drawable.optiontopimage);
		backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		connect.setOnClickListener(this);
		tijiaobtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextStep.setVisibility(View.GONE);
	}
	//生命周期
	protected void onStart() {
		super.onStart();
		// Reread on every start, so a user who logs in again is picked up.
		SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
		phone=sp.getString("phone", "");//手机号
		objid=sp.getString("userid", "");//用户ID
		//意见反馈框焦点监听事件，显示不同的输入框显示信息，一开始为提示信息，当获取焦点时，为空
		content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The long hint is restored when focus leaves and cleared while the field is
				// focused.
				if(!hasFocus)
				{
					((TextView)v).setHint("感谢你给我们提出建议\n\n我们将会参考您的感受和建议来优化我们的产品和服务");
				}else {
					((TextView)v).setHint("");
				}
				
			}
		});
	}
	//点击事件
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.tijiaobtn://提交按钮
			// The keyboard is hidden before the check, so it also closes when the empty-text error
			// is shown.
			InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		   	imm.hideSoftInputFromWindow(tijiaobtn.getWindowToken(), 0);
			//如果意见反馈框有内容
			if(!content.getText().toString().equals(""))
			{
				// Only an exactly empty field is blocked; text made only of spaces is still sent.
				SubmitOption submitfast=new SubmitOption();
				SyncServerSendRecvJson syncrecvjson=new SyncServerSendRecvJson(HttpState.saveQuestion, submitfast, 3);
				Map<String, String> map=new HashMap<String, String>();
				map.put("userid", objid);
				// The text is read again at send time, and the field is not cleared until the
				// server confirms.
				map.put("content", content.getText().toString());
				syncrecvjson.execute(map);
			}else {
				MessageErr("反馈意见不能为空");
			}
			break;
			
		case R.id.connect://联系客服按钮
			// connectKF is given the prompt text and the company phone string resource, and the
			// dialog it builds is shown.
			connectKF kefu=new connectKF(SuggestionActivity.this, "确认拨打客服电话",getResources().getString(R.string.companyphone));
			kefu.getDialog().show();
			
			break;
		//返回点击事件
		case R.id.head_left01:
			// Same navigation as the back key in dispatchKeyEvent: a broadcast, then MainActivity
			// with flag 11, then finish.
			Bundle b=new Bundle();
			b.putInt("flag",11);
			Intent intentcmt = new Intent("cmt.broadcast");
			sendBroadcast(intentcmt); 
			   Intent backToMain=new Intent(SuggestionActivity.this,MainActivity.class);
			   backToMain.putExtras(b);
			   startActivity(backToMain);
			   finish();
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:
				break;
			case KeyEvent.KEYCODE_BACK:
				Bundle b = new Bundle();
				b.putInt("flag", 11);
				Intent intentcmt = new Intent("cmt.broadcast");
				sendBroadcast(intentcmt);
				Intent backToMain = new Intent(SuggestionActivity.this,
						MainActivity.class);
				backToMain.putExtras(b);
				startActivity(backToMain);
				finish();
				// Returning without calling super skips the default back handling.
				return false;
			default:
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	//提交意见反馈
	class SubmitOption implements HanderAction
	{
		@Override
		public void onStart() {
		}

		@Override
		public void onMessage(Object message) {
			// A null reply means no response arrived.
			ServerSendCommand sendTo=(ServerSendCommand)message;
			if(sendTo==null)
			{
			MessageErr("网络异常");	
			}else{
					if(sendTo.isIsrequest())
					{
						MessageTip("提交成功");
						content.setText("");
						// The hint is set even if the field still has focus, overriding the empty
						// hint the focus listener set.
						content.setHint("感谢你给我们提出建议\n\n我们将会参考您的感受和建议来优化我们的产品和服务");
					}else{
						// On refusal the server's own value is shown as the error text.
						MessageErr(sendTo.getValue());
						
					}
			   		}
				}
		@Override
		public void onError(int errorCode) {
		}
		@Override
		public void onEnd() {
		}
		
	}
}
