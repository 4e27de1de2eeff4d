/*
 * Logs a user in by phone number and SMS code: the get-code button sends the number to the server
 * and starts a 60-second countdown that locks the button, and the login button sends the number,
 * the code and a client id. Each request goes through SyncServerSendRecvJson, whose HanderAction
 * callbacks show a progress dialog and then handle the ServerSendCommand reply. A successful login
 * saves the user's phone and id in the "login" preferences, stores the client id in MyApp,
 * broadcasts "cmt.broadcast" and opens MainActivity. On creation the screen also starts a Baidu
 * location client shared through MyApp if MyApp does not hold one yet.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.MUser;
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

import org.apache.commons.lang3.StringUtils;
import org.landelin.web.dao.ServerSendCommand;

/**
 * 手机登录
 */
public class PhoneLoginActivity extends PublicMessageActivity implements View.OnClickListener{
	Button back,getYZhengMa,loginButton,nextStep;
	TextView headView,xieyiView;
	EditText phoneNum,yanZhengMa;
	MUser mUser;
	RelativeLayout toptitle;
	/**
	 * Stays empty until a login click loads it from the "client" preferences, so a code request
	 * sent before any login click carries an empty clientIdA.
	 */
	String clientIdString="";
	MyLocationData myLocData;
	private BDLocation myLocation;
	MyLocationData locData = null;
	private Vibrator mVibrator01=null;
	LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2  (this);
		setContentView(R.layout.activity_phone_login);
		findView();
		MyApp.instant.setContext(this);
		// The client is stored in MyApp only after start and the first request, and later screens
		// check this same slot. It outlives this screen, so it holds the application and MyApp's
		// listener rather than this activity.
		if(MyApp.instant.getlocClient()==null){
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(MyApp.instant.myListener);
			setLocationOption();
			mLocationClient.start();
			mLocationClient.requestLocation();
			MyApp.instant.setlocClient(mLocationClient);
		}
	}
	/**
	 * Must run after mLocationClient is assigned and before start(), because it applies these
	 * options to that client: GPS on, bd09ll coordinates, a fix every 5000 ms, and the address
	 * resolved.
	 */
	public void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	
	
	/**
	 * 定位监听
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped, so MyApp keeps the previous location and data.
			if (location == null)
				return;
			// Accuracy comes from the fix's radius, but direction is fixed at 100 rather than read
			// from the fix.
			locData = new MyLocationData.Builder()
	        .accuracy(location.getRadius())
	        .direction(100).latitude(location.getLatitude())
	        .longitude(location.getLongitude()).build();
			myLocation=location;
			MyApp.instant.setMyLocation(myLocation);
			MyApp.instant.setLocData(locData);
			System.out.println(mLocationClient+"locdata+++++++++++++"+locData);
            System.out.println("返回的经纬度坐标为："+location.getLatitude()+"-----------"+location.getLongitude());
            System.out.println("mylocation返回的经纬度坐标为："+myLocation.getLatitude()+"-----------"+myLocation.getLongitude());
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * notify被触发后，应该做的事情
	 */
	public class NotifyLister extends BDNotifyListener {
		/**
		 * Vibrates for 3000 ms on each notify, whatever the distance.
		 */
		public void onNotify(BDLocation mlocation, float distance) {
			mVibrator01.vibrate(3000);
		}
	}

	

	/**
	 * Must run after setContentView, because each findViewById here looks in that layout.
	 */
	public void findView(){
		back=(Button)findViewById(R.id.head_left01);
		phoneNum=(EditText)findViewById(R.id.phoneNum);
		yanZhengMa=(EditText)findViewById(R.id.yanzhengma);
		getYZhengMa=(Button)findViewById(R.id.getYZM);
		loginButton=(Button)findViewById(R.id.login);
		headView=(TextView)findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.logintopimage);
		nextStep=(Button)findViewById(R.id.hander_right01);
		
		toptitle = (RelativeLayout)findViewById(R.id.titletop);
		back.setBackgroundResource(R.drawable.zybackbtn_bg);
		toptitle.setBackgroundResource(R.drawable.zytopimage);
		
		xieyiView = (TextView)findViewById(R.id.xieyi);
		xieyiView.setOnClickListener(this);
		
		
		
		// The right header button is hidden on this screen.
		nextStep.setVisibility(View.GONE);
		getYZhengMa.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.getYZM:
			// The button text doubles as a lock: MyCount replaces it with a seconds count during
			// the 60 s wait and restores "获取" at the end, so clicks in that time fall through to
			// break.
			if(getYZhengMa.getText().toString().equals("获取"))
			{
				//发送手机号
				String phone= phoneNum.getText().toString();
				// Blank input is rejected before the pattern check, and either failure shows the
				// same error and starts neither the timer nor the request.
				if(StringUtils.isBlank(phone)||!Regular.checkCellPhone(phone))
				{
					MessageErr("请输入11位数的手机号");
				}
				else
				{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(phoneNum.getWindowToken(), 0); 
				// The countdown starts before the request is sent and runs its full 60000 ms in
				// 1000 ms ticks, whatever the reply.
				MyCount mc = new MyCount(60000, 1000);
				mc.start();
				GetYanZhangMa getYanZhangMa = new GetYanZhangMa();
				SyncServerSendRecvJson recvJson = new SyncServerSendRecvJson(HttpState.getPhoneCode, getYanZhangMa,5);
				Map<String, String> map =new HashMap<String, String>();
				map.put("phone", phoneNum.getText().toString());
				// This is the id loaded by the last login click, or "" if there has been none.
				map.put("clientIdA", clientIdString);
				recvJson.execute(map);
				}
			}
			break;
		case R.id.xieyi:
			/*** 进入协议界面**/
			Bundle bundle=new Bundle();
			bundle.putInt("flag", 3);
			Intent intent2=new Intent(this,PassengerKnowActivity.class);
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		case R.id.login:
			
			// The pattern check runs first, so the emptiness branch below mainly catches an empty
			// code field.
			if(!Regular.checkCellPhone(phoneNum.getText().toString())){
				Toast.makeText(this, "手机号应为11位数字", Toast.LENGTH_LONG).show();
			}else
			if(phoneNum.getText().toString().equals("")||yanZhengMa.getText().toString().equals(""))
			{
				Toast.makeText(this, "手机号码或验证码不能为空", Toast.LENGTH_LONG).show();
			}
			else{
			// The client id is re-read from the "client" preferences on each login, and the field
			// keeps it for later code requests.
			SharedPreferences sharedPreferences = PhoneLoginActivity.this.getSharedPreferences("client", MODE_PRIVATE);
			clientIdString= sharedPreferences.getString("clientid", "");
		System.out.println(clientIdString+"我的客户端id为：");
			//用户登录
			AchieveLogin achieveLogin = new AchieveLogin();
			SyncServerSendRecvJson recvJson = new SyncServerSendRecvJson(HttpState.login,achieveLogin,3);
			Map<String, String> map =new HashMap<String, String>();
			map.put("phone", phoneNum.getText().toString());
			map.put("code", yanZhengMa.getText().toString());
			// An empty stored id falls back to the id held by MyApp.
			if(clientIdString.equals("")){
				map.put("clientIdA", MyApp.instant.getMyclientID());
			}else{
				map.put("clientIdA", clientIdString);
			}
			recvJson.execute(map);
			}
			break;
		case R.id.head_left01:
			// The back button broadcasts "cmt.broadcast", opens MainActivity with flag 0 and
			// finishes this screen.
			Bundle b=new Bundle();
			b.putInt("flag", 0);
			Intent c= new Intent("cmt.broadcast");
			sendBroadcast(c);
			Intent in=new Intent(PhoneLoginActivity.this,MainActivity.class);
			in.putExtras(b);
			startActivity(in);
			finish();
			break;
			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key down the hardware back key does the same as the back button but does not call
		// finish; the event still goes to super, so the default back handling also runs.
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			Bundle b=new Bundle();
			b.putInt("flag", 0);
			Intent c= new Intent("cmt.broadcast");
			sendBroadcast(c);
			Intent in=new Intent(PhoneLoginActivity.this,MainActivity.class);
			in.putExtras(b);
			startActivity(in);
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	/**
	 * Handles the code request: a dialog is shown from onStart to onEnd, and the message shown
	 * depends on the reply; onError does nothing.
	 */
	public class GetYanZhangMa implements HanderAction{
		MyProgressDialog dg=new MyProgressDialog();
		@Override
		public void onMessage(Object message) {
				ServerSendCommand command =(ServerSendCommand)message;
				// A null reply is treated as a network failure.
				if(command==null)
				{
					Toast.makeText(PhoneLoginActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
				}
				else if(command.isIsrequest())
				{
					MessageTip("获取验证码成功");
				}
				else
				{
					MessageErr("获取验证码失败");
				}
		}

		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onStart() {
			dg.show(PhoneLoginActivity.this,"正在请求验证码，请耐心等待...");
		}

		@Override
		public void onEnd() {
			dg.remove();
		}
	}
	
	/**
	 * Drives the get-code button text that onClick uses as its lock.
	 */
	class MyCount extends CountDownTimer {     
		public MyCount(long millisInFuture, long countDownInterval) {         
			super(millisInFuture, countDownInterval);     
			} 
		@Override     
	     public void onFinish() { 
	        // 如果计时器正常结束，则执行此代码
			 getYZhengMa.setText("获取"); 
	        	
	         }     
	     @Override     
	     public void onTick(long millisUntilFinished) {
	    	
	    	 // Integer division shows whole seconds left, e.g. 59400 ms gives "59秒".
	    	 getYZhengMa.setText(millisUntilFinished/1000+"秒");
	     }   
	 }
	/**
	 * Handles the login request: a dialog covers the call, and onError does nothing.
	 */
	public class AchieveLogin implements HanderAction{
		MyProgressDialog dg=new MyProgressDialog();
		@Override
		public void onMessage(Object message) {
			ServerSendCommand command =(ServerSendCommand)message;
			// A null reply shows no message; only the dialog is removed.
			if(command!=null)
			{
				/**
				 * 如果登陆成功
				 */
				if(command.isIsrequest())
				{
					// A success with a blank value does nothing, so the user stays on this screen.
					if(!StringUtils.isBlank(command.getValue()))
					{
						Type type =new TypeToken<MUser>(){}.getType();
						// The value is parsed as MUser JSON, and its phone and objid are saved
						// under "phone" and "userid".
						mUser=MyApp.gsontools.getGson().fromJson(command.getValue(), type);
						SharedPreferences userInfo=getSharedPreferences("login", MODE_PRIVATE);
			            SharedPreferences.Editor userInfoEditor=userInfo.edit();
			            userInfoEditor.putString("phone",  mUser.getPhone());
			            userInfoEditor.putString("userid",  mUser.getObjid());
			            // commit writes synchronously, so the preferences are saved before
			            // MainActivity starts.
			            userInfoEditor.commit();
			            /**
			             * 保存客户端ID
			             */
			            MyApp.instant.storeClientId(mUser.getClientIdA()); 
			            /**
			             * 向主界面发送广播
			             */
			            Intent cast= new Intent("cmt.broadcast");
			            sendBroadcast(cast);
			            /**
			             * 跳转到主界面
			             */
			    		Intent intent=new Intent(PhoneLoginActivity.this,MainActivity.class);
						// This screen is not finished here, unlike with the back button.
						startActivity(intent);
					}
				}
				else
				{
					// The server's value is appended to the failure text as its reason.
					Toast.makeText(PhoneLoginActivity.this,"登录失败,请重新登录"+command.getValue(), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int errorCode) {
			
		}

		@Override
		public void onStart() {
			dg.show(PhoneLoginActivity.this,"请耐心等待，正在为您请求数据....");
		}

		@Override
		public void onEnd() {
			dg.remove();
		}	
	}
}
