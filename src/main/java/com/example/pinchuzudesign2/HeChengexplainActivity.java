/*
 * Shows explanatory text for one of five topics chosen by radio buttons, fetching each text from
 * the server and optionally reading it aloud through MyApp. getMessage shows a progress dialog and
 * starts a background thread that fetches the text and posts it to handler, which puts it in
 * voicecontent and removes the dialog on the UI thread. onCreate loads the first topic silently;
 * later taps load and speak the chosen topic. Leaving by the title bar button or the back key
 * stops playback and, when the screen was opened with flag 1, sends a broadcast and reopens
 * MainActivity with flag 11.
 */
package com.example.pinchuzudesign2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.Activity.PublicMessageActivity;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.XRTextView;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.example.pinchuzudesign2.widge.ViewId;

public class HeChengexplainActivity extends PublicMessageActivity implements View.OnClickListener{
	@ViewId(id = R.id.headtext)
	TextView headView;
	@ViewId(id = R.id.hander_right01)
	Button nextButton;
	@ViewId(id = R.id.head_left01)
	Button backButton;
	@ViewId(id = R.id.titletop)
	RelativeLayout topImageLayout;
	@ViewId(id = R.id.juli)
	RadioButton juli;
	@ViewId(id = R.id.zhineng)
	RadioButton zhineng;
	@ViewId(id = R.id.jinyinjian)
	RadioButton jinyinjian;
	@ViewId(id = R.id.qihua)
	RadioButton qihua;
	@ViewId(id = R.id.batong)
	RadioButton batong;
	@ViewId(id = R.id.voicecontent)
	XRTextView voicecontent;
	@ViewId(id = R.id.group)
	RadioGroup group;
	XRTextView rTextView;
	/**
	 * One dialog instance is shared by every request; each getMessage call shows it and each
	 * handled message removes it.
	 */
	MyProgressDialog dialog=new MyProgressDialog();
	float width;
	String content;
	/**
	 * Read from the launching intent in onStart; 1 means leaving should return to MainActivity
	 * instead of just closing.
	 */
	int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hechengfapiao);
		headView.setBackgroundResource(R.drawable.debitnoteview);
		topImageLayout.setBackgroundResource(R.drawable.zytopimage);
		nextButton.setVisibility(View.GONE);
		backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
		juli.setOnClickListener(this);
		zhineng.setOnClickListener(this);
		jinyinjian.setOnClickListener(this);
		qihua.setOnClickListener(this);
		batong.setOnClickListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any exception from stopping playback is swallowed so that closing the screen
				// still goes ahead.
				try {
					MyApp.instant.stopVoice();
				} catch (Exception e) {
				}			
				if(flag==1){
					 // The bundle with flag 11 goes only to the MainActivity intent; the broadcast
					 // is sent without extras.
					 Bundle bundle=new Bundle();
					 bundle.putInt("flag", 11);						
					 Intent broadCast =new Intent("cmt.broadcast"); 						
					     sendBroadcast(broadCast);		
						Intent backToMain=new Intent(HeChengexplainActivity.this,MainActivity.class);
						backToMain.putExtras(bundle);
						startActivity(backToMain);	
						HeChengexplainActivity.this.finish();
				}else{
					HeChengexplainActivity.this.finish();
				}

			}
		});
        rTextView=new XRTextView(this,25, getResources().getColor(R.color.blue),5,5,5,5);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width=dm.widthPixels;	
        getMessage("jl", 0);
	}
	@Override
	protected void onStart() {
		super.onStart();
		try {
			Bundle bundle=getIntent().getExtras();
			// getExtras returns null when the intent has no extras, and the NullPointerException
			// from getInt is caught, giving flag 0.
			flag=bundle.getInt("flag");
		} catch (Exception e) {
			flag=0;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is handled here; the key-up and all other keys go through the
		// normal dispatch.
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			try {
				MyApp.instant.stopVoice();
			} catch (Exception e) {
			}			
			if(flag==1){
				 Bundle bundle=new Bundle();
				 bundle.putInt("flag", 11);						
				 Intent broadCast =new Intent("cmt.broadcast"); 						
				     sendBroadcast(broadCast);		
					Intent backToMain=new Intent(HeChengexplainActivity.this,MainActivity.class);
					backToMain.putExtras(bundle);
					startActivity(backToMain);	
					finish();
			}else{
				HeChengexplainActivity.this.finish();
			}

			// super is not called for Back, so the default back handling does not run; the screen
			// is finished above instead.
			return false ;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
	@Override
	public void onClick(View v) {
		// Each case checks its own button and clears the other four by hand, then requests that
		// topic with voice playback.
		switch (v.getId()) {
		case R.id.juli:
			juli.setChecked(true);
			zhineng.setChecked(false);
			jinyinjian.setChecked(false);
			qihua.setChecked(false);
			batong.setChecked(false);
			getMessage("jl", 1);
			break;
		case R.id.zhineng:
			juli.setChecked(false);
			zhineng.setChecked(true);
			jinyinjian.setChecked(false);
			qihua.setChecked(false);
			batong.setChecked(false);
			getMessage("zn", 1);
			break;
		case R.id.jinyinjian:
			juli.setChecked(false);
			zhineng.setChecked(false);
			jinyinjian.setChecked(true);
			qihua.setChecked(false);
			batong.setChecked(false);
			getMessage("jyj", 1);
			break;
		case R.id.qihua:
			juli.setChecked(false);
			zhineng.setChecked(false);
			jinyinjian.setChecked(false);
			qihua.setChecked(true);
			batong.setChecked(false);
			getMessage("qh", 1);
			break;
		case R.id.batong:
			juli.setChecked(false);
			zhineng.setChecked(false);
			jinyinjian.setChecked(false);
			qihua.setChecked(false);
			batong.setChecked(true);
			getMessage("bt", 1);
			break;
		default:
			break;
		}
	}
	/**
	 * Runs on the UI thread; what 0 updates the text and reads it aloud (unless the screen was
	 * left meanwhile), what 1 updates it silently and rechecks the first topic.
	 */
	private Handler handler=new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				content=(String) msg.obj;
				voicecontent.setText(content);
				dialog.remove();
				if (!isFinishing()) {
					MyApp.instant.callclick(voicecontent.getText().toString(),HeChengexplainActivity.this);
				}
				break;
			case 1:
				content=(String) msg.obj;
				voicecontent.setText(content);
				dialog.remove();
				// Case 1 comes only from the initial load in onCreate, so this marks the first
				// topic as selected at startup.
				juli.setChecked(true);
				break;
			default:
				break;
			}
		}
	};
	// i==0 is the initial load (no voice playback), otherwise the text is read aloud
	public void getMessage(final String mes,final int i){
		dialog.show(this, "正在请求数据请稍等...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking network call runs off the UI thread; views are updated only after
				// the result is posted to handler.
				content=HttpConnection.invoke(1, mes);
				Message msg=new Message();
				msg.obj=content;
				// The mapping is inverted: i 0 becomes what 1, the silent case, and any other i
				// becomes what 0, the spoken case.
				if(i==0){
					msg.what=1;
				}else {
					msg.what=0;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
