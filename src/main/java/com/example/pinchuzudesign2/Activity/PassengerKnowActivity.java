/*
 * Shows one web page in a WebView, chosen by the "flag" extra of the starting intent. Most flags
 * load a fixed page under the app's domain. Flag 5 loads a caller-given URL and title, and flag 8
 * builds an order code page from the "pcode" and "orderid" extras. For flag 8 alone, onStart runs
 * a ten-second countdown on a Timer and then starts a HandlerThread whose loop asks for the order
 * state every ten seconds while mRunning is true; the back paths and onDestroy stop it. Back
 * presses for flags 4, 5 and 6 broadcast "cmt.broadcast" and open MainActivity with a flag extra.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.httpmessage.OrderState;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.connectKF;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PassengerKnowActivity extends Activity implements View.OnClickListener {

	/**
	 * Built once when the class is first initialized, so domainname must already hold its value by
	 * then, and later changes to it are not seen here.
	 */
	private static String HTML_GUANYU = MyApp.instant.domainname + "/pchuzu/html/notice.html";
	private static String HTML_GUANYU1 = MyApp.instant.domainname + "/pchuzu/html/Case.html";
	private static String HTML_GUANYU2 = MyApp.instant.domainname + "/pchuzu/html/Joints.html";
	private static String HTML_GUANYU3 = MyApp.instant.domainname + "/pchuzu/html/regck.jsp";
	private static String HTML_GUANYU4 = MyApp.instant.domainname + "/pchuzu/html/helpck.jsp";
	private static String HTML_GUANYU6 = MyApp.instant.domainname + "/pchuzu/html/7zhd.html";
	private static String HTML_GUANYU7 = MyApp.instant.domainname + "/pchuzu/html/rlf.html";
	private static String HTML_GUANYU8 = MyApp.instant.domainname + "/pchuzu/html/helpCenter.jsp";
	private static String HTML_GUANYU9 = MyApp.instant.domainname + "/pchuzu/order/getErWeiMa.action?pcode=2014033115341718";
	private static String HTML_GUANYU10 = MyApp.instant.domainname + "/pchuzu/html/jcHcjf.html";
	private static String HTML_GUANYU11 = MyApp.instant.domainname + "/pchuzu/html/jcgsfsm.html";
	
	WebView view;
	Button backButton,nextStep;
	TextView headView;
	RelativeLayout topImageLayout;

	/**
	 * Stays 1 when reading the extras fails, which shows the notice page with the customer-service
	 * button.
	 */
	int flag = 1;
	
	String urlString = "";
	
	String orderid = "";
	
	String pcode = "";
	
	String title = "";
	
	Timer timer;
	
	Handler mHandler;
	
	/**
	 * Volatile because it is written on the main and timer threads and read by the polling loop on
	 * the HandlerThread.
	 */
	private volatile boolean mRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_passenger_know);

		MyApp.instant.setContext(PassengerKnowActivity.this);
		
		MyApp.instant.setPublicflag(12);
		
		findView();
		
		InitData();
		
		
	}
	
	public void findView(){
		
		backButton = ((Button)findViewById(R.id.head_left01));
		
		nextStep = (Button)findViewById(R.id.hander_right01);

		headView = ((TextView)findViewById(R.id.headtext));
		
		topImageLayout = ((RelativeLayout)findViewById(R.id.titletop));
		
		backButton.setOnClickListener(this);
		
		nextStep.setVisibility(View.GONE);
		
		view = (WebView) findViewById(R.id.activity_text_view);
	}
	
	@SuppressWarnings("deprecation")
	protected void InitData(){
		
		// With no extras, getExtras() returns null, and the NullPointerException lands in the
		// empty catch, leaving flag at 1. Extras without a "flag" key give 0 from getInt, which
		// selects the Case page. Once one read throws, the remaining reads are skipped.
		try{
			flag = getIntent().getExtras().getInt("flag");
			if(flag == 8)
			{
				orderid = getIntent().getExtras().getString("orderid");
				pcode = getIntent().getExtras().getString("pcode");
			}
			
			if(flag == 5)
			{
				title = getIntent().getExtras().getString("title");
			}
			
			// Read for every flag, but only the flag 5 branch uses it.
			urlString = getIntent().getExtras().getString("url");
		}catch(Exception e)
		{
			
		}
		
		
		view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A flag with no branch here, such as 12, loads no page and leaves the header as the
		// layout draws it.
		if(flag == 0){
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			headView.setBackgroundResource(R.drawable.plandeclaretopimage);
			view.loadUrl(HTML_GUANYU1);
		}else if(flag == 1){
			headView.setBackgroundResource(R.drawable.passagertopimage);
			topImageLayout.setBackgroundResource(R.drawable.myorderstopimage);
			// Flag 1 is the only branch that hides the back button and turns the right button into
			// the customer-service button handled in onClick.
			backButton.setVisibility(View.GONE);
			nextStep.setVisibility(View.VISIBLE);
			nextStep.setBackgroundResource(R.drawable.connctkf_bg);
			nextStep.setOnClickListener(this);
			view.loadUrl(HTML_GUANYU);
		}else if(flag == 2){
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			headView.setBackgroundResource(R.drawable.jointstratetopimage);
			view.loadUrl(HTML_GUANYU2);
		}else if(flag == 3){
			headView.setBackgroundResource(R.drawable.registertopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			view.loadUrl(HTML_GUANYU3);
		}else if(flag == 4){
			headView.setBackgroundResource(R.drawable.helptopimage);
			topImageLayout.setBackgroundResource(R.drawable.myorderstopimage);
			backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
			view.loadUrl(HTML_GUANYU4);
		}else if(flag == 5){
			
			// Flag 5 writes the caller's title as white text instead of using a header image.
			headView.setText(title); 
			headView.setTextColor(Color.WHITE);
			headView.setTextSize(20);
			topImageLayout.setBackgroundResource(R.drawable.myorderstopimage);
			backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
			view.loadUrl(urlString);
		}else if(flag == 6){
			headView.setBackgroundResource(R.drawable.helpcenter);
			topImageLayout.setBackgroundResource(R.drawable.myorderstopimage);
			backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
			view.loadUrl(HTML_GUANYU8);
		}else if(flag == 7){
			headView.setBackgroundResource(R.drawable.activitynotesview);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			view.loadUrl(HTML_GUANYU6);
		}else if(flag == 9){
			headView.setBackgroundResource(R.drawable.raoluheadview);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			view.loadUrl(HTML_GUANYU7);
		}
		else if(flag == 8){
			
			// This local shadows the static field of the same name, so the page gets the pcode and
			// orderid from the intent instead of the code in the static string.
			String HTML_GUANYU9 = MyApp.instant.domainname + "/pchuzu/order/getErWeiMa.action?pcode="+pcode+"&oid="+orderid;
			
			headView.setBackgroundResource(R.drawable.codetextview);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			view.loadUrl(HTML_GUANYU9);
		}else if(flag == 10){
			headView.setBackgroundResource(R.drawable.jifeishuomingview);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			view.loadUrl(HTML_GUANYU10);
		}else if(flag == 11){
			headView.setBackgroundResource(R.drawable.gaosuheadshow);
			topImageLayout.setBackgroundResource(R.drawable.zytopimage);
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
			view.loadUrl(HTML_GUANYU11);
		}
			
	}
	
	/**
	 * Countdown in seconds before polling starts; onStart resets it to 10 and the timer task
	 * lowers it once a second.
	 */
	int i = 10;
	
	// 轮询订单状态，每 10 秒一次
	Runnable mBackgroundRunnable = new Runnable()  
	{  
		     
	    @Override  
	    public void run()  
	    {  
	        // Rechecked after each sleep, so clearing mRunning ends the loop within one 10-second
	        // wait.
	        while (mRunning)  
	        {  
	        	OrderState order = new OrderState(PassengerKnowActivity.this,3);
                SyncServerSendRecvJson httpConnThread2 = new SyncServerSendRecvJson(HttpState.getMyOrderState, order,10);
                Map<String, String> value2 = new HashMap<String, String>();
                // The order id kept by MyApp wins when it is set; the intent's orderid is used
                // only while that is empty.
                if (MyApp.instant.getOrderidString().equals("")){
                	value2.put("oid", orderid);
                }else{
                	value2.put("oid", MyApp.instant.getOrderidString());
                }
                httpConnThread2.execute(value2);
                try {  
                       // Sleeping here blocks only the HandlerThread, not the UI thread; an
                       // interrupt is printed and the loop goes on.
                       Thread.sleep(10000);  
                } catch (InterruptedException e) {  
                       e.printStackTrace();  
                }  
	        }  
	    }  
	};
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		
		case R.id.head_left01:
			// Flag 5 returns to MainActivity with flag 0, and flags 4 and 6 return with 11; the
			// broadcast goes out before the activity starts.
			if(flag == 4 || flag == 5 || flag == 6){
				Bundle bundle1=new Bundle();
				if(flag == 5){
					bundle1.putInt("flag", 0);
				}else{
					bundle1.putInt("flag", 11); 
				}
				Intent intentBroadcast2 = new Intent("cmt.broadcast");

				sendBroadcast(intentBroadcast2);
				
				Intent intent1=new Intent(PassengerKnowActivity.this,MainActivity.class);
				
				intent1.putExtras(bundle1);
				
				startActivity(intent1);
				
				finish();
			}else if(flag == 8){
				
				// Sends one more order-state request, with 4 as the second OrderState argument
				// instead of the loop's 3, then stops the countdown and polling; this branch does
				// not call finish.
				OrderState order = new OrderState(PassengerKnowActivity.this,4);
                SyncServerSendRecvJson httpConnThread2 = new SyncServerSendRecvJson(HttpState.getMyOrderState, order,10);
                Map<String, String> value2 = new HashMap<String, String>();
                if (MyApp.instant.getOrderidString().equals("")){
                	value2.put("oid", orderid);
                }else{
                	value2.put("oid", MyApp.instant.getOrderidString());
                }
                httpConnThread2.execute(value2);
				// If the press comes before the countdown ends, mHandler is still null. The
				// exception it raises is caught after the timer is cancelled and mRunning is
				// cleared.
				try{
					timer.cancel();
					mRunning = false;
					mHandler.removeCallbacks(mBackgroundRunnable);  
					mHandler.getLooper().quit();
				}catch(Exception e){
					
				}
			}else{
				finish();
			}
			break;
		
		// The button is visible only for flag 1; it opens a dialog to call the company phone
		// number from resources.
		case R.id.hander_right01:
			
			connectKF kefu = new connectKF(PassengerKnowActivity.this, "确认拨打客服电话", getResources().getString(R.string.companyphone));
			kefu.getDialog().show();
			
			break;
		}
		
	}
	
	 //webView定义返回方式
	@Override  
	   public boolean dispatchKeyEvent(KeyEvent event) {  
	     // The back key is handled on its down event with the same flag cases as the back button.
	     // Flag 8 again sends the order-state request and stops polling without finishing.
	     if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){  
	        	  if(flag == 4 || flag == 6){
	        		  Bundle bundle1=new Bundle();
						
						bundle1.putInt("flag", 11); 

						Intent intentBroadcast2 = new Intent("cmt.broadcast");

						sendBroadcast(intentBroadcast2);
						
						Intent intent1=new Intent(PassengerKnowActivity.this,MainActivity.class);
						
						intent1.putExtras(bundle1);
						
						startActivity(intent1);
						
						finish();
				  }else if(flag == 8){
						
					  OrderState order = new OrderState(PassengerKnowActivity.this,4);
		                SyncServerSendRecvJson httpConnThread2 = new SyncServerSendRecvJson(HttpState.getMyOrderState, order,10);
		                Map<String, String> value2 = new HashMap<String, String>();
		                if (MyApp.instant.getOrderidString().equals("")){
		                	value2.put("oid", orderid);
		                }else{
		                	value2.put("oid", MyApp.instant.getOrderidString());
		                }
		                httpConnThread2.execute(value2);
						try{
							timer.cancel();
							mRunning = false;
							mHandler.removeCallbacks(mBackgroundRunnable);  
							mHandler.getLooper().quit();
						}catch(Exception e){
							
						}
					}else if(flag == 5){
						Bundle bundle1=new Bundle();
						bundle1.putInt("flag", 0);
						
	
						Intent intentBroadcast2 = new Intent("cmt.broadcast");
	
						sendBroadcast(intentBroadcast2);
						
						Intent intent1=new Intent(PassengerKnowActivity.this,MainActivity.class);
						
						intent1.putExtras(bundle1);
						
						startActivity(intent1);
						
						finish();
					}
					else{
						
						finish();
					}
	          // Once handled here, the down event is not passed to super.
	          return false;  
	          
	     } else {  
	          return super.dispatchKeyEvent(event);  
	     }  
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The timer is created only for flag 8 and only when polling is not already running, so a
		// return through onStart does not start a second loop. A countdown left from an earlier
		// start is cancelled, and the count starts again from 10.
		if( flag == 8 && !mRunning){
			
			if (timer != null) {
				timer.cancel();
			}
			i = 10;
			timer = new Timer();
			// The first tick comes after one second and then one each second, so i reaches 0 on
			// the tenth tick, about ten seconds after onStart.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {

					i--;
					if(i == 0){
						
						// Runs on the Timer's thread. The new HandlerThread gets its own looper,
						// so the blocking polling loop stays off the main thread, and cancelling
						// the timer afterwards keeps a second thread from being made.
						HandlerThread thread = new HandlerThread("MyHandlerThread");  
					    thread.start();  
					    mHandler = new Handler(thread.getLooper());  
					    
					    //把后台线程传到传入handler对象  
					    mRunning = true; 
					    mHandler.post(mBackgroundRunnable);  
					    timer.cancel();
					}
					
				}
			}, 1000, 1000);
			
		}
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Set again on each resume so the app-wide context and flag point at this screen whenever
		// it returns to the front.
		MyApp.instant.setContext(PassengerKnowActivity.this);
		
		MyApp.instant.setPublicflag(12);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the countdown and the polling loop; removeCallbacks does not interrupt a loop that
		// is already running, so clearing mRunning is what ends it, and quitting the looper then
		// ends its thread.
		try{
			timer.cancel();
			mRunning = false;
			mHandler.removeCallbacks(mBackgroundRunnable);  
			mHandler.getLooper().quit();
		}catch(Exception e){
			
		}
	}

}
