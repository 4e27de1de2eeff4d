/*
 * Lets the signed-in user top up an account balance through Alipay. onCreate reads the user id
 * from the "login" preferences and fetches the user record, whose total and usable balances fill
 * the two balance views. onStart picks the themed drawables from the intent's type. Picking an
 * amount from the list dialog writes it into monneyView, and the recharge button parses it back
 * out and sends it with the user id to the server. It then RSA-signs the returned order string and
 * hands it to PayTask on a worker thread; mHandler maps the returned status code to a toast and
 * finishes on success.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.pay.Result;
import com.example.pinchuzudesign2.pay.Rsa;
import com.example.pinchuzudesign2.publicFile.MUser;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.BaseHelper;
import com.example.pinchuzudesign2.widge.MyProgressDialog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.landelin.web.dao.ServerSendCommand;

public class ChongzhiActivity extends PublicMessageActivity implements
		View.OnClickListener {
	Button backButton, nextStep;
	TextView headView,monneyView,accountBalance,money,usebalance;
	RelativeLayout topimageLayout;
	Button chongzhiButton;
	LinearLayout hintLayout,dialogLayout;
	/**
	 * Amounts offered by the picker dialog; the chosen entry is shown in monneyView as "充值金额
	 * <amount>元", which the recharge button later parses.
	 */
	String arraysString []= {"0.01","30", "50", "100", "200", "500"}; 
	String useridString;
	/**
	 * Read from the intent extras in onStart: 1 selects the special-car theme, 2 makes back return
	 * to MainActivity, and any other value or a missing extra keeps the default theme.
	 */
	int type; // 根据传进来的type确定显示哪种图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_chongzhi);
		findView();
		SharedPreferences preferences=getSharedPreferences("login", MODE_PRIVATE);   //获取乘客id
		// A missing id yields an empty string, which is still sent as objid.
		useridString=preferences.getString("userid", "");
		MyApp.instant.setContext(this);
		GetUserInfor userInfor=new GetUserInfor();
		SyncServerSendRecvJson getuserInfor=new SyncServerSendRecvJson(HttpState.getUser, userInfor, 3);  // 获取乘客信息的线程
		Map<String, String> param = new HashMap<String, String>();
		param.put("objid",useridString);
		getuserInfor.execute(param);  // 开启线程
	}
	
	public void findView() {
		monneyView=(TextView) findViewById(R.id.jine);
		chongzhiButton=(Button) findViewById(R.id.chongzhibtn);
		backButton = (Button) findViewById(R.id.head_left01);
		nextStep = (Button)findViewById(R.id.hander_right01);
		headView = (TextView)findViewById(R.id.headtext);
		topimageLayout = (RelativeLayout)findViewById(R.id.titletop);
		hintLayout = (LinearLayout)findViewById(R.id.hintlayout);
		dialogLayout = (LinearLayout)findViewById(R.id.linerlayout);
		accountBalance = (TextView)findViewById(R.id.accountbalance);
		money = (TextView)findViewById(R.id.money);
		usebalance = (TextView)findViewById(R.id.usebalance); 
		
		// Tapping the amount row opens the amount picker; the header's right button is hidden
		// because this screen has no next step.
		dialogLayout.setOnClickListener(this);
		nextStep.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		chongzhiButton.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MyApp.instant.setPublicflag(4);
		try
		{
			Intent intent=getIntent();
			// Runs on every onStart; if the intent has no extras the exception is swallowed, type
			// keeps its previous value (0 at first), and the default theme below is used.
			type=intent.getExtras().getInt("type");
			money.setText(intent.getExtras().getString("singleMoney"));
		}
		catch (Exception e)
		{

		}
		if(type == 1) //该界面是由专用车进来
		{
			chongzhiButton.setBackgroundResource(R.drawable.zychongzhibtnbg);
			headView.setBackgroundResource(R.drawable.zychongzhitopimg);
			topimageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
		}
		else
		{	
			chongzhiButton.setBackgroundResource(R.drawable.chongzhibtnbg);
			headView.setBackgroundResource(R.drawable.chongzhitopimage);
			topimageLayout.setBackgroundResource(R.drawable.myorderstopimage);
			backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
			// The hint block is shown only on the special-car variant.
			hintLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left01:
			// With type 2, back sends the "cmt.broadcast" broadcast and reopens MainActivity with
			// flag 11; the bundle rides on the MainActivity intent, not on the broadcast.
			if(type == 2)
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
			else
			{
				finish();
			}
			break;
		case R.id.linerlayout:
			// Selecting an item rewrites the label with the fixed prefix and the 元 suffix, so a
			// picked amount ends up in the form the parser below expects.
			new AlertDialog.Builder(ChongzhiActivity.this)
			.setItems(arraysString, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					monneyView.setText("充值金额 "+arraysString[i]+"元");
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.chongzhibtn:
			// Only an empty label is rejected; otherwise the text must contain a space before the
			// amount and a 元 after it.
			if(monneyView.getText().toString().equals(""))
			{
				Toast.makeText(ChongzhiActivity.this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
			}
			else
			{		
			
			// checkInfo only tests that its two configured strings are non-empty.
			if (!checkInfo()) {
				BaseHelper.showDialog(
						ChongzhiActivity.this,
						"提示",
						"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
						R.drawable.infoicon);
				return;
			}
				SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
				String objid = preferences.getString("userid", "");
				ServerExecAlipay userLoginSync = new ServerExecAlipay();
				// The amount is cut out of the label: "充值金额 50元" splits on the space to "50元",
				// then on 元 to "50". It is passed to the sync task together with the user id and
				// also sent as the "json" parameter.
				SyncServerSendRecvJson sync = new SyncServerSendRecvJson(
						HttpState.alipayExec, userLoginSync,
						monneyView.getText().toString().split(" ")[1].split("元")[0], objid, 11);

				Map<String, String> param = new HashMap<String, String>();
				System.out.println(monneyView.getText().toString().split(" ")[1].split("元")[0]+ "我的充值金额是：");
				
				param.put("json", monneyView.getText().toString().split(" ")[1].split("元")[0]);
				sync.execute(param);
				break;
				
			}			
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if(type == 2)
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
				else 
				{
					finish();
				}
				// Returns false without calling super, so the default back handling does not run
				// after the navigation above.
				return false;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	
	// 从这里面获取个人信息
	class GetUserInfor implements HanderAction
	{
		/**
		 * Each callback object owns its own progress dialog, shown in onStart and removed in
		 * onEnd.
		 */
		MyProgressDialog dg = new MyProgressDialog();
		@Override
		public void onStart() {
			dg.show(ChongzhiActivity.this, "正在为您请求数据，请稍等...");
		}
		
		@Override
		public void onMessage(Object message) {
			ServerSendCommand command = (ServerSendCommand) message;
			// A null, failed or blank response leaves the balance views unchanged.
			if( command!=null && command.isIsrequest() && !StringUtils.isBlank(command.getValue()) )
			{
				System.out.println(command.getValue());
				MUser mUser = MyApp.gsontools.getGson().fromJson(command.getValue(), MUser.class);
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				// A zero cash field shows 0.0元 whatever the total balance is; otherwise the total
				// is formatted to one decimal, e.g. 12.0 becomes "12.0元".
				if(mUser.getXianJin() == 0)
				{
					accountBalance.setText("0.0元");
				}
				else 
				{	
					double fmoney =mUser.getYuEAll();					
					accountBalance.setText(decimalFormat.format(fmoney)+"元");
				}
				// A negative usable balance is displayed as 0.0元.
				if(mUser.getYuEKeYong()<0)
				{
					usebalance.setText("0.0元");
				}
				else
				{
					usebalance.setText(decimalFormat.format(mUser.getYuEKeYong())+"元");					
				}
			}
		}
		
		@Override
		public void onError(int arg0) {
		}
		
		@Override
		public void onEnd() {
			dg.remove();
		}
	}
	
	
	
	class ServerExecAlipay implements HanderAction
	{
		MyProgressDialog dg = new MyProgressDialog();
		@Override
		public void onStart() {
			dg.show(ChongzhiActivity.this, "请等待...正在为您请求数据...");
		}
		@Override
		public void onMessage(Object message) {
			// A null command means no response arrived; a response not flagged as a successful
			// request gets the retry toast instead.
			ServerSendCommand ssc = (ServerSendCommand) message;
			if( ssc==null )
			{
				MessageErr("网络通信失败");
			}
			else if( ssc.isIsrequest() )
			{
				try
				{
					String orderinfo = ssc.getValue();
					// start the pay.
					final String orderInfo = orderinfo;
					// The server's order string is signed and the signature is URL-encoded; both
					// are then joined in quoted form as orderInfo&sign="<sig>"&sign_type="RSA".
					String sign = sign(orderInfo);
					sign = URLEncoder.encode(sign, "UTF-8");
					final String info=orderInfo+"&sign=" + "\"" + sign + "\"" +getSignType();
					System.out.println(info+"MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
					// PayTask.pay blocks until the Alipay flow returns, so it runs off the main
					// thread and posts its result string to mHandler as message 1.
					Thread payThread = new Thread() {
						public void run() {
							PayTask alipay = new PayTask(ChongzhiActivity.this);
							String result = alipay.pay(info);
							Message mes = new Message();
							mes.what=1;
							mes.obj=result;
							mHandler.sendMessage(mes);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
							}
						}
					};
					payThread.start();
				} 
				catch(Exception e)
				{
					// Signing or encoding failures show the remote-call-failed string instead of
					// starting payment.
					Toast.makeText(ChongzhiActivity.this,
							R.string.remote_call_failed, Toast.LENGTH_SHORT)
							.show();
				}
			}
			else
			{
				Toast.makeText(ChongzhiActivity.this,
						"网络异常，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onError(int errorCode) {
			
		}
		
		@Override
		public void onEnd() {
			dg.remove();
		}

	}
	
	
	
	
	
	/**
	 * check whether the alipay partner and seller are configured.
	 * 
	 * @return
	 */
	private boolean checkInfo() {
		String partner = "YOUR_PARTNER_ID";
		String seller = "YOUR_PARTNER_ID";
		// Returns true only when both strings are non-null and non-empty.
		return partner != null && partner.length() > 0 && seller != null && seller.length() > 0;
	}

	private ProgressDialog mProgress = null;
	/**
	 * Created as a field while the activity is constructed, so it is bound to the main thread's
	 * looper and can show toasts and finish the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Result parses the pay result string, and its getResult code selects the toast. Only
			// 9000 closes the screen, and codes other than the five listed show nothing.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
				if(result.getResult().equals("9000"))
				{
					Toast.makeText(ChongzhiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					finish();
				}else if(result.getResult().equals("8000"))
				{
					Toast.makeText(ChongzhiActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				}else if(result.getResult().equals("4000"))
				{
					Toast.makeText(ChongzhiActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
				}else if(result.getResult().equals("4001"))
				{
					Toast.makeText(ChongzhiActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}else if(result.getResult().equals("6001"))
				{
					Toast.makeText(ChongzhiActivity.this, "用户中途取消支付操作", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Dismisses and clears mProgress if one exists; a failure to dismiss is only logged.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * get the sign type we use.
	 */
	String getSignType() {
		// Appended directly after the sign parameter, so the leading & is needed.
		return "&sign_type=" + "\"RSA\"";
	}

	/*
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content 待签名订单信息
	 */
	public static String sign(String content) {
		// Signs with RSA through Rsa.sign using the key string given here; the caller URL-encodes
		// the result before use.
		return Rsa.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	public static String getOutTradeNo() {
		// Builds a 15-character id from a 10-character MMddHHmmss timestamp followed by a random
		// int, e.g. "0312094501" + "1234567890" gives "031209450112345".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
