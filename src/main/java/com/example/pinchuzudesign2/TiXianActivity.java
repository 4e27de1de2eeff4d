/*
 * Runs the withdrawal screen: it reads the stored user id, asks the server for that user's record,
 * and fills the form with the total and withdrawable balances, name, bank and account number. The
 * withdraw button checks the typed amount against keTi and shows a confirmation dialog, and only
 * its OK button sends the withdrawal request. GetUserInfor and TiXian are the async callbacks for
 * those two requests; both show a progress dialog in onStart and remove it in onEnd. The header
 * back button and the hardware back key both broadcast "cmt.broadcast" and return to MainActivity
 * with flag 11. The two callbacks and the click handler share ls, keTi and kaihu.
 */
package com.example.pinchuzudesign2;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.Activity.PublicMessageActivity;
import com.example.pinchuzudesign2.publicFile.MUser;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.landelin.web.dao.ServerSendCommand;
import org.landelin.web.dao.StaticValue;

public class TiXianActivity extends PublicMessageActivity implements
		OnClickListener {
	/**
	 * The user id from the "login" preferences, or empty if none is stored; it is sent as "objid"
	 * when loading and as "userid" when withdrawing.
	 */
	String useridString = "";
	Button backButton, nextStep;
	TextView headView;
	RelativeLayout topLayout;
	EditText jinE;
	EditText realName;
	EditText accountNum;
	Spinner bankName;
	/**
	 * The bank name picked in the spinner, captured when the confirmation dialog is built and sent
	 * as "yhmc" if the user confirms.
	 */
	String kaihu;
	Button tixianbtn;
	TextView accountType, yuE, tixianyuE;
	/**
	 * Spinner entries: index 0 is the Alipay account entry, followed by the values of
	 * StaticValue.BANK_CODE in its key iteration order. GetUserInfor matches the user's bank name
	 * against this list to choose the selection.
	 */
	private List<String> ls;
	ArrayAdapter<String> adapter;
	ScrollView scrollView;
	/** The withdrawable balance as loaded, unrounded; 0 until the user record arrives. */
	double keTi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_ti_xian);
		findView();
		MyApp.instant.setContext(this);
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		useridString = sharedPreferences.getString("userid", "");
		// The reply arrives asynchronously through GetUserInfor. Until it does, keTi is 0, so any
		// positive amount is rejected as insufficient.
		GetUserInfor getUserInfor = new GetUserInfor();
		SyncServerSendRecvJson syn = new SyncServerSendRecvJson(
				HttpState.getUser, getUserInfor, 3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("objid", useridString);
		syn.execute(map);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}

	public void findView() {
		backButton = (Button) findViewById(R.id.head_left01);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.tixiantopimage);
		yuE = (TextView) findViewById(R.id.yuE);
		jinE = (EditText) findViewById(R.id.jine);
		realName = (EditText) findViewById(R.id.realName);
		accountNum = (EditText) findViewById(R.id.accountNum);
		bankName = (Spinner) findViewById(R.id.spinner2);
		tixianbtn = (Button) findViewById(R.id.tixianbtn);
		accountType = (TextView) findViewById(R.id.accountNumText);
		tixianyuE = (TextView) findViewById(R.id.tixianyuE);
		tixianbtn.setOnClickListener(this);
		// The right-hand header button is not used on this screen.
		nextStep.setVisibility(View.GONE);
		backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		backButton.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.titletop);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		// Returning false lets the scroll view still handle the touch after the keyboard is
		// hidden.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		ls = new ArrayList<String>();
		ls.add("支付宝账户");
		for (String str : StaticValue.BANK_CODE.keySet()) {
			ls.add(StaticValue.BANK_CODE.get(str));
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ls);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankName.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The listener is set again on every onStart. Position 0 (Alipay) gets the Alipay label,
		// and every other position gets the bank-card label. It also fires after GetUserInfor
		// calls setSelection.
		bankName.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int location, long arg3) {
				if (location == 0) {
					accountType.setText("支付宝号：");
				} else {
					accountType.setText("银行卡号：");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bundle with flag 11 goes only on the MainActivity intent; the broadcast carries no
		// extras. dispatchKeyEvent repeats the same steps for the back key.
		case R.id.head_left01:
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 11);
			Intent broadcast = new Intent("cmt.broadcast");
			sendBroadcast(broadcast);
			Intent intent = new Intent(TiXianActivity.this, MainActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			TiXianActivity.this.finish();
			break;
		case R.id.tixianbtn:// 提现操作
			// Checks run in this order: empty, not a number, more than keTi, empty account. For
			// example, with keTi 50.0, "abc" gives the format message, "60" gives insufficient
			// balance, and "40" with an empty account asks for the card number.
			if (jinE.getText().toString().equals("")) {
				MessageErr("提现金额不能为空");
			} else if (!NumberUtils.isParsable(jinE.getText().toString())) {
				MessageErr("提现金额格式不正确");
			} else if (keTi < Double.parseDouble(jinE.getText()
					.toString())) {
				MessageErr("可提现余额不足");
			} else if (accountNum.getText().toString().equals("")) {
				MessageErr("请输入银行卡号");
			} else {// 调用提现的方法体
				// Read here so the request uses the selection shown in the dialog, even if the
				// spinner changes before OK is pressed.
				kaihu = adapter.getItem(bankName.getSelectedItemPosition());
				System.out.println(bankName);
				// The dialog lists the four values to confirm; tapping a list item does nothing,
				// and only the positive button sends the request.
				AlertDialog.Builder builder = new Builder(this)
						.setTitle("提示")
						.setItems(
								new String[] {
										"提现金额：" + jinE.getText().toString() + "元",
										"真实姓名：" + realName.getText().toString(),
										"银行开户行：" + bankName.getSelectedItem(),
										"用行卡号：" + accountNum.getText().toString() },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 提现的发送数据
										TiXian tiXian = new TiXian();
										// The amount goes to the server exactly as typed, not
										// rounded. The response is handled by TiXian.onMessage.
										SyncServerSendRecvJson synTiXian = new SyncServerSendRecvJson(
												HttpState.tixianApply, tiXian, 3);
										Map<String, String> map = new HashMap<String, String>();
										map.put("userid", useridString);
										map.put("jine",
												jinE.getText().toString());
										map.put("rname",
												realName.getText().toString());
										map.put("yhmc", kaihu);
										map.put("kahao",
												accountNum.getText().toString());
										synTiXian.execute(map);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				builder.show();
			}
			break;
		default:
			break;
		}
	}

	// Back key returns to the main screen instead of the default handling
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is intercepted. Returning false after finish keeps it
		// from the default handling; other keys and the up event go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 11);
			Intent broadcast = new Intent("cmt.broadcast");
			sendBroadcast(broadcast);
			Intent intent = new Intent(TiXianActivity.this, MainActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			TiXianActivity.this.finish();
			return false;
		}
		return super.dispatchKeyEvent(event);

	}

	// ************************提现***********************************
	class TiXian implements HanderAction {
		/**
		 * Progress dialog shown while the withdrawal request runs, from onStart until onEnd.
		 */
		MyProgressDialog dialog = new MyProgressDialog();
		@Override
		public void onMessage(Object str) {
			ServerSendCommand command = (ServerSendCommand) str;
			// A null command gives a network error toast. A true isIsrequest shows the server's
			// text and returns to MainActivity with flag 11. Any other reply shows the retry toast
			// and keeps the form.
			if (command == null) {
				Toast.makeText(TiXianActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else if (command.isIsrequest()) {
				System.out.println(command.getValue());
				MessageTip(command.getValue());
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 11);
				Intent intent = new Intent(TiXianActivity.this,
						MainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				TiXianActivity.this.finish();
			} else {
				Toast.makeText(TiXianActivity.this, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(int str) {
		}

		@Override
		public void onStart() {
			dialog.show(TiXianActivity.this, "正在提交数据，请稍等...");
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
	}

	/**
	 * Callback for the user-record request sent in onCreate. On success it parses the JSON value
	 * into an MUser, fills the balances, name, bank and account, and sets keTi; a progress dialog
	 * covers the request.
	 */
	class GetUserInfor implements HanderAction {
		MyProgressDialog dg = new MyProgressDialog();

		@Override
		public void onMessage(Object str) {
			ServerSendCommand command = (ServerSendCommand) str;
			// A null command is ignored silently, so the form stays empty and keTi stays 0.
			if (command == null) {
			} else if (command.isIsrequest()) {
				// A blank value leaves the form unchanged as well.
				if (!StringUtils.isBlank(command.getValue())) {
					System.out.println(command.getValue());
					Type type = new TypeToken<MUser>() {
					}.getType();
					MUser user = MyApp.gsontools.getGson().fromJson(
							command.getValue(), type);
					// One decimal place, so 12.34 is shown as "12.3". The balance check in onClick
					// uses the unrounded keTi instead of this text.
					DecimalFormat df = new DecimalFormat("0.0");
					System.out
							.println(user.getYinHangName().equals("支付宝账户")
									+ "KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK"
									+ user.getYinHangName());
					// The Alipay name or an empty bank name both get the Alipay label; any other
					// name gets the bank-card label.
					if (user.getYinHangName().equals("支付宝账户")) {
						accountType.setText("支付宝号：");
					} else if (user.getYinHangName().equals("")) {
						accountType.setText("支付宝号：");
					} else {
						accountType.setText("银行卡号：");
					}
					yuE.setText(df.format(user.getYuEAll()) + "元");
					tixianyuE.setText(df.format(user.getYuEKeTi()) + "元");
					// This unrounded value is what onClick compares the typed amount against.
					keTi = user.getYuEKeTi();
					realName.setText(user.getName());
					System.out.println("银行开户行：" + user.getYinHangName());
					// The last matching index wins. If the user's bank name is not in ls, the
					// position stays 0, the Alipay entry.
					int bankPosition = 0;
					for (int i = 0; i < ls.size(); i++) {
						if (ls.get(i).equals(user.getYinHangName())) {
							bankPosition = i;
						}
					}
					// Selecting the position can fire the onItemSelected listener, which may
					// relabel accountType by position. A bank name not found in ls then shows the
					// Alipay label.
					bankName.setSelection(bankPosition);
					accountNum.setText(user.getYinHangKa());
				}
			} else {
				Toast.makeText(TiXianActivity.this, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(int str) {
		}

		@Override
		public void onStart() {
			dg.show(TiXianActivity.this, "正在为您请求数据，请稍等...");
		}

		@Override
		public void onEnd() {
			dg.remove();
		}
	}
}
