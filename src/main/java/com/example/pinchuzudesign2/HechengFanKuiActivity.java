/*
 * Collects either ordinary feedback with a satisfaction rating or a complaint about a driver for
 * one order, and submits it to the server. Two radio buttons switch the form between these modes
 * by showing one set of fields and hiding the other. onStart reads the order id from the launching
 * intent and the user id from the login preferences. The submit button checks the complaint
 * fields, builds a parameter map and passes it to SyncServerSendRecvJson with tijiaooption as the
 * callback, which shows a progress dialog while the request runs and closes the screen on success.
 */
package com.example.pinchuzudesign2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.PublicMessageActivity;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.example.pinchuzudesign2.widge.ViewId;
import com.example.pinchuzudesign2.widge.connectKF;

import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

public class HechengFanKuiActivity extends PublicMessageActivity implements View.OnClickListener{
	@ViewId(id = R.id.headtext)
	TextView headtext;
	@ViewId(id = R.id.hander_right01)
	Button connctKF;
	@ViewId(id = R.id.tijiaobtn)
	Button tijiaobtn;
	@ViewId(id = R.id.jobnum)
	EditText jobnum;
	@ViewId(id = R.id.content)
	EditText content;
	@ViewId(id = R.id.chepainum)
	EditText chepainum;
	@ViewId(id = R.id.suggestcontent)
	EditText suggestcontent;
	@ViewId(id = R.id.satisfaction_r1)
	RadioButton satisfaction_r1;
	@ViewId(id = R.id.general_r2)
	RadioButton general_r2;
	@ViewId(id = R.id.yawp_r3)
	RadioButton yawp_r3;
	@ViewId(id = R.id.head_left01)
	Button backButton;
	@ViewId(id = R.id.titletop)
	RelativeLayout titletop;
	@ViewId(id = R.id.normal)
	RadioButton normal;
	@ViewId(id = R.id.weigui)
	RadioButton weigui;
	@ViewId(id = R.id.suggest_text)
	TextView suggest_text;
	@ViewId(id = R.id.satisfaction_text)
	TextView satisfaction_text;
	@ViewId(id = R.id.satisfaction)
	RadioGroup satisfaction;
	@ViewId(id = R.id.weiguilayout)
	LinearLayout weiguilayout;
	@ViewId(id = R.id.group)
	RadioGroup group;
	/**
	 * Both ids are filled in onStart; userid falls back to an empty string when no login is
	 * stored.
	 */
	String userid="";
	String orderid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hecheng_fan_kui);
		headtext.setBackgroundResource(R.drawable.jcoptiontopimage);
		connctKF.setBackgroundResource(R.drawable.connectkfbtn_bg);
		backButton.setBackgroundResource(R.drawable.zybackbtn_bg);
		titletop.setBackgroundResource(R.drawable.zytopimage);
		connctKF.setOnClickListener(this);
		tijiaobtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		normal.setOnClickListener(this);
		weigui.setOnClickListener(this);
		// Ordinary feedback is the starting mode; white text marks the selected mode in both
		// branches of onClick.
		normal.setChecked(true);
		normal.setTextColor(Color.WHITE);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent=this.getIntent();
		// The launching intent must carry extras, since getExtras() is dereferenced directly; a
		// missing orderid key leaves orderid null.
		orderid=intent.getExtras().getString("orderid");
		SharedPreferences pres=getSharedPreferences("login", MODE_PRIVATE);
		 userid=pres.getString("userid", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal:
			// Ordinary mode shows the rating group and suggestion field and hides the complaint
			// block; complaint mode does the reverse.
			normal.setTextColor(Color.WHITE);
			weigui.setTextColor(Color.BLACK);
			weiguilayout.setVisibility(View.GONE);
			satisfaction.setVisibility(View.VISIBLE);
			satisfaction_text.setVisibility(View.VISIBLE);
			suggest_text.setVisibility(View.VISIBLE);
			suggestcontent.setVisibility(View.VISIBLE);
			break;
		case R.id.weigui:
			normal.setTextColor(Color.BLACK);
			weigui.setTextColor(Color.WHITE);
			weiguilayout.setVisibility(View.VISIBLE);
			satisfaction.setVisibility(View.GONE);
			satisfaction_text.setVisibility(View.GONE);
			suggest_text.setVisibility(View.GONE);
			suggestcontent.setVisibility(View.GONE);
			break;
		case R.id.hander_right01:
			connectKF connec=new connectKF(this, "确认拨打客服电话", getResources().getString(R.string.companyphone));
			connec.getDialog().show();
			break;
			case R.id.head_left01:
				HechengFanKuiActivity.this.finish();
				break;
			case R.id.tijiaobtn:
				// a complaint needs both its content and the driver's plate number
				if(weigui.isChecked()){
					// break leaves the whole switch, so a failed check shows its toast and nothing
					// is sent.
					if(content.getText().toString().equals("")){
						Toast.makeText(this, "提交内容不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					if(chepainum.getText().toString().equals("")){
						Toast.makeText(this, "司机车牌号不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				tijiaooption opt=new tijiaooption();
				SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.tousu, opt, 6);
				Map<String, String> map=new HashMap<String, String>();
				// The content value comes from whichever text field belongs to the selected mode;
				// the plate number and job number are sent in both modes.
				if(normal.isChecked()){
					map.put("content", suggestcontent.getText().toString());
				}else{
					map.put("content", content.getText().toString());
				}
				map.put("cph", chepainum.getText().toString());
				map.put("gonghao", jobnum.getText().toString());
				map.put("userid", userid);
				map.put("orderid", orderid);
				// Any state other than the first two buttons checked, including the third or none,
				// is sent as -1; the rating is sent even in complaint mode, where its group is
				// hidden.
				if(satisfaction_r1.isChecked()){
					map.put("satisfaction", "1");
				}else if(general_r2.isChecked()){
					map.put("satisfaction", "0");
				}else{
					map.put("satisfaction", "-1");
				}
				json.execute(map);
				break;
		default:
			break;
		}
	}
	/**
	 * Callback for the submission: a null command is reported as a network error, isIsrequest true
	 * gives a thank-you toast and closes the screen, and otherwise a failure toast lets the user
	 * submit again.
	 */
	class tijiaooption implements HanderAction{
		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onMessage(Object message) {
			ServerSendCommand command=(ServerSendCommand) message;
			if(command==null){
				Toast.makeText(HechengFanKuiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else {
				if(command.isIsrequest()){
					Toast.makeText(HechengFanKuiActivity.this, "提交成功，谢谢您的反馈~", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(HechengFanKuiActivity.this, "提交失败，请重新提交~", Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		public void onError(int errorCode) {

		}
		@Override
		public void onStart() {
			dialog.show(HechengFanKuiActivity.this, "正在提交数据，请稍等...");
		}
		@Override
		public void onEnd() {
			dialog.remove();
		}
	}
}
