/*
 * A settings screen that reloads the user id, the voice-announcement flag and the notice flag from
 * SharedPreferences on every start and mirrors the two flags into check boxes. Toggling the voice
 * box only rewrites its local flag. Toggling the notice box sends the new state to the server, and
 * getMessageState saves it to "pushmessagestate" only when the reply confirms it. Logout is
 * confirmed in a dialog and sent to the server; outlogout then clears the "login" preferences,
 * opens PhoneLoginActivity, stops ServiceDemo and calls MyApp.instant.exit(). The header back
 * button and the hardware back key both broadcast "cmt.broadcast" and return to MainActivity with
 * flag 11.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.Activity.PhoneLoginActivity;
import com.example.pinchuzudesign2.service.ServiceDemo;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**
 * The activity is its own click listener; onClick tells the four views registered in findView
 * apart by id.
 */
public class SetUpActivity2 extends Activity implements View.OnClickListener{
	RelativeLayout yindaoLayout;//生活导引
	RelativeLayout guanyuUs;//关于我们
	RelativeLayout topimageLayout;//顶部背景图
	TextView headView;//标题头部栏
	Button backbtn; //返回按钮
	Button nextStep;
	Button logout;//注销
	String userid;
	CheckBox voiceBox;//语音播报
	CheckBox pushMessageState;//接不接受系统通知
	/**
	 * Holds "1" or "2" as written by the voice listener, or "" when nothing has been saved yet;
	 * only "1" checks the box in onStart.
	 */
	String state="";//判断语音播放是否打开标记
	/**
	 * Holds "1" after the server confirmed turning notices off, "2" after it confirmed turning
	 * them on, or "" when never saved.
	 */
	String pushMessState="";//判断是否接受系统通知
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		MyApp.instant.addActivity2(this);
		// findView must run here, before onStart, because onStart dereferences voiceBox and
		// pushMessageState.
		findView();
		MyApp.instant.setContext(this);
	}
	//添加组件
	public void findView()
	{
		topimageLayout=(RelativeLayout) findViewById(R.id.titletop);
		topimageLayout.setBackgroundResource(R.drawable.myorderstopimage);
		backbtn=(Button) findViewById(R.id.head_left01);
		nextStep=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		backbtn.setBackgroundResource(R.drawable.backmyselfbtn_bg);
	    logout=(Button) findViewById(R.id.logout);
	    // The right header button gets a background below but stays hidden on this screen.
	    nextStep.setVisibility(View.GONE);
	    nextStep.setBackgroundResource(R.drawable.zybackbtn_bg);
	    headView.setBackgroundResource(R.drawable.settopimage);
	    voiceBox=(CheckBox) findViewById(R.id.judge);
	    guanyuUs=(RelativeLayout) findViewById(R.id.guanyuus);
	    pushMessageState=(CheckBox) findViewById(R.id.pushMessageState);
	    yindaoLayout=(RelativeLayout) findViewById(R.id.yindaolayout);
	    guanyuUs.setOnClickListener(this);
	    logout.setOnClickListener(this);
	    yindaoLayout.setOnClickListener(this);
	    backbtn.setOnClickListener(this);
	}
   protected void onStart() {
	   super.onStart();
	   // Read in onStart rather than onCreate, so values changed on other screens are picked up
	   // each time this one becomes visible; with no saved login, userid is "" and is sent to the
	   // server as such.
	   userid=getSharedPreferences("login", MODE_PRIVATE).getString("userid", "");
	   state=getSharedPreferences("voicestate", MODE_PRIVATE).getString("flag", "");//获取是否是语音播报状态
	   //获取系统是否接受通知状态
	   pushMessState=getSharedPreferences("pushmessagestate", MODE_PRIVATE).getString("messageState", "");
	   // The notice listener of an earlier start is detached and the box set to the saved state
	   // before the listeners are attached below, so restoring it does not send a server request
	   // or pop a toast, and a change the server did not confirm is undone.
	   pushMessageState.setOnCheckedChangeListener(null);
	   pushMessageState.setChecked(pushMessState.equals("1"));
	   // Only "1" checks the voice box and nothing unchecks it here; on a later start the previous
	   // voice listener is still attached at this point, so a change made here would run it,
	   // rewrite the flag and show a toast.
	   if(state.equals("1"))
	   {
		   voiceBox.setChecked(true);
	   }
	//语音检测开关监听事件
	voiceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checked box writes flag "1" and an unchecked box writes "2", the values onStart reads
		// back; commit writes synchronously before the toast is shown.
		if(voiceBox.isChecked())
			{
				SharedPreferences sp=getSharedPreferences("voicestate", MODE_PRIVATE);
				SharedPreferences.Editor edit=sp.edit();
				edit.putString("flag", "1");//1是关闭语音播报状态，2是开启
				edit.commit();
				Toast.makeText(SetUpActivity2.this, "关闭语音播报", Toast.LENGTH_SHORT).show();
			}else {
				SharedPreferences sp=getSharedPreferences("voicestate", MODE_PRIVATE);
				SharedPreferences.Editor edit=sp.edit();
				edit.putString("flag", "2");
				edit.commit();
				Toast.makeText(SetUpActivity2.this, "开启语音播报", Toast.LENGTH_SHORT).show();
		}
	    }
     });
	//系统通知开关监听事件
	pushMessageState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//如果系统通知开关被选中，向服务器发送关闭状态，否则发送开启状态
		if(pushMessageState.isChecked())
		{
			// Flag 0 makes the handler store "1" on a confirmed reply; the parameter "open" goes
			// out as the string "false".
			getMessageState messasgeState=new getMessageState(0);
			// A new handler and request are made for each toggle, so quick repeated toggles each
			// send a request, and each reply is handled with the flag of its own request.
			SyncServerSendRecvJson syncmessage=new SyncServerSendRecvJson(HttpState.openOrCloseNotice, messasgeState, 3);
			Map<String, String> map=new HashMap<String, String>();
			map.put("uid", userid);
			map.put("open", "false");
			syncmessage.execute(map);
		}
	else {
		// Flag 1 makes the handler store "2" on a confirmed reply; "open" is sent as "true".
		getMessageState messasgeState=new getMessageState(1);
		SyncServerSendRecvJson syncmessage=new SyncServerSendRecvJson(HttpState.openOrCloseNotice, messasgeState, 3);
		Map<String, String> map=new HashMap<String, String>();
		map.put("uid", userid);
		map.put("open", "true");
		syncmessage.execute(map);
	}
	}
});
  }
//各个组件的点击事件
	public void onClick(View v)
	{
		// Ids other than the four registered in findView match no case and are ignored.
		switch (v.getId()) {
		case R.id.yindaolayout://生活导引
			Intent intent7=new Intent(this, Activity_yindao2.class);
			startActivity(intent7);
			break;
		case R.id.guanyuus://关于我们
				Intent intent = new Intent(this, GuanYuUsActivity.class);
				startActivity(intent);			
			break;
		case R.id.logout:
			// Nothing is sent unless the positive button is pressed; the negative button only
			// closes the dialog.
			AlertDialog.Builder builder=new AlertDialog.Builder(this)
               .setTitle("提示")
               .setMessage("你确定注销登陆吗")
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
		  public void onClick(DialogInterface dialog, int which) {
			// outlogout shows a progress dialog in its onStart and removes it in its onEnd.
			outlogout logout=new outlogout();
			SyncServerSendRecvJson syncout=new SyncServerSendRecvJson(HttpState.quit, logout, 3);
			Map<String, String> map=new HashMap<String, String>();
			// Only the uid is sent, taken from the last onStart.
			map.put("uid", userid);
			syncout.execute(map);
			dialog.dismiss();
		}
	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
builder.show();
		  break;
//返回主页
		case R.id.head_left01:
			// MainActivity is started with the int extra flag 11; the "cmt.broadcast" intent goes
			// out first and carries no extras.
			Bundle b=new Bundle();
			b.putInt("flag",11);
			Intent intentcmt = new Intent("cmt.broadcast");
			sendBroadcast(intentcmt); 
			   Intent backToMain=new Intent(SetUpActivity2.this,MainActivity.class);
			   backToMain.putExtras(b);
			   startActivity(backToMain);
			   // Finishing keeps this screen from staying in the back stack beneath the new
			   // MainActivity.
			   finish();
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    // Only key-down events are handled here; key-up events fall through to super at the end.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_MENU:
            // The menu key leaves the switch and reaches super.dispatchKeyEvent below, so it gets
            // default handling.
            break;
        case KeyEvent.KEYCODE_BACK:
        	Bundle b=new Bundle();
 		   b.putInt("flag",11);
 		   Intent intentcmt = new Intent("cmt.broadcast");
 		   sendBroadcast(intentcmt);
 			   Intent backToMain=new Intent(SetUpActivity2.this,MainActivity.class);
 			   backToMain.putExtras(b);
 			   startActivity(backToMain);
 			   finish();
            // Returning without calling super keeps the default back handling from running after
            // this navigation has been done by hand.
            return false;
        default:
            return super.dispatchKeyEvent(event);
        }
    }
    return super.dispatchKeyEvent(event);
  }
	//用户注册系统通知消息类
	class getMessageState implements HanderAction
	{
		/**
		 * 0 means notices were requested off and 1 on; any other value takes the same branch as 1.
		 */
		int flag=0;
		//构造方法，传入值为0，关闭系统通知，为1，打开系统通知
		public getMessageState(int state)
		{
			this.flag=state;
		}

		@Override
		public void onStart() {
			
		}
        //返回服务器数据类
		public void onMessage(Object message) {
			// A null message means no reply arrived; the cast assumes any reply is a
			// ServerSendCommand.
			ServerSendCommand command=(ServerSendCommand)message;
			if(command==null)
			{
				Toast.makeText(SetUpActivity2.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			else if(command.isIsrequest())
			{
				//如果flag为0，说明系统通知已关闭
				if(flag==0)
				{
					Toast.makeText(SetUpActivity2.this, "关闭系统通知", Toast.LENGTH_SHORT).show();
					SharedPreferences sp=getSharedPreferences("pushmessagestate", MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					// "1" is the value that makes onStart check the notice box.
					editor.putString("messageState", "1");
					editor.commit();
				}else {
					//如果flag为1，说明系统通知已打开
					Toast.makeText(SetUpActivity2.this, "开启系统通知", Toast.LENGTH_SHORT).show();
					SharedPreferences sp=getSharedPreferences("pushmessagestate", MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("messageState", "2");
					editor.commit();
				}
			}else {
				// Nothing is stored on a refused reply, so the next onStart puts the box back to
				// the last confirmed state.
				Toast.makeText(SetUpActivity2.this, "设置系统通知状态失败", Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void onError(int errorCode) {
			
		}

		@Override
		public void onEnd() {
			
		}
		
	}
	//退出登陆类
	class outlogout implements HanderAction
	{
     /**
      * Each outlogout owns its own dialog, and a new outlogout is made for each confirmed logout.
      */
     MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onStart() {
			dialog.show(SetUpActivity2.this, "正在退出登录，请稍等...");
		}

		@Override
		public void onMessage(Object message) {
			ServerSendCommand command=(ServerSendCommand) message;
			if(command==null)
			{
				// With no reply the login data stays, so the user remains logged in.
				Toast.makeText(SetUpActivity2.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			else if(command.isIsrequest())
			{
				// The confirmed branch and the refused branch run the same steps, so the local
				// logout happens whatever the server answers; an exception skips the remaining
				// steps and is discarded.
				try {
					SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					// clear removes every key in "login", including the userid and phone that
					// other screens such as SuggestionActivity read.
					editor.clear();
					editor.commit();
					Intent intent=new Intent(SetUpActivity2.this,PhoneLoginActivity.class);
					startActivity(intent);
					Toast.makeText(SetUpActivity2.this, "注销成功", Toast.LENGTH_SHORT).show();
					Intent stopservice=new Intent(SetUpActivity2.this, ServiceDemo.class);
					stopService(stopservice);
					MyApp.instant.setFlag(true);
					MyApp.instant.exit();
				    finish();
				} catch (Exception e) {
				}
				
			}else{
				// Same steps as the confirmed branch: a refusal from the server still logs the
				// user out locally.
				try {
					SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.clear();
					editor.commit();
					Intent intent=new Intent(SetUpActivity2.this,PhoneLoginActivity.class);
					startActivity(intent);
					Toast.makeText(SetUpActivity2.this, "注销成功", Toast.LENGTH_SHORT).show();
					Intent stopservice=new Intent(SetUpActivity2.this, ServiceDemo.class);
					stopService(stopservice);
					MyApp.instant.setFlag(true);
					MyApp.instant.exit();
					finish();
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onError(int errorCode) {
			
		}

		@Override
		public void onEnd() {
			// Removes the progress dialog shown in onStart.
			dialog.remove();
			}
		}
}
