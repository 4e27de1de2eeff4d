/*
 * Shows the detail of one bill. onCreate binds the views and reads orderid and billType from the
 * launching Intent. It then sends them as billObjid and billType through SyncServerSendRecvJson.
 * The inner orderDetail handler shows a progress dialog while the request runs and fills the views
 * from the reply. billType is the one piece of state shared by onCreate, onStart and the handler.
 * It decides both which layout onStart makes visible and which views the handler fills.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.publicFile.TaxiBillDetail1;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.yzh.web.bean.TaxiBillDetail;

/**
 * Acts as its own click listener; findView registers it only on the back button, so onClick only
 * ever sees head_left01.
 */
public class ZyorderDetailActivity extends Activity  implements View.OnClickListener {

	TextView headView;
	/**
	 * Bill type code from the Intent; "4", "5", "6" and "7" are handled. onStart and the reply
	 * handler both call equals on it, so a missing extra (null) throws there.
	 */
	String  billType;
	TextView  orderidView,combineTime,goaddr,offAddr,diastance,combinedis,detourdis,pincarPrice;//拼车订单
	TextView orderState;//提现订单
	TextView  jieEview,txorderid,txDateview;
	TextView getmoneyType;
	Button nextStep;
	RelativeLayout topLayout;
	TextView czorderid,czDateView,czJinE,czWayView,czOrderState,fareView;
	Button   backButton;
	LinearLayout detailLayout01,detailLayout02,detailLayout03;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zyorder_detail);
		findView();
		MyApp.instant.setContext(this);
		MyApp.instant.setPublicflag(21);
		Intent intent=getIntent();
		// getExtras() is null for an Intent started without extras, so callers must supply both
		// orderid and billType.
		String orderid=intent.getExtras().getString("orderid");
	     billType=intent.getExtras().getString("billType");
		orderDetail orderDetail=new orderDetail();
		//网络交互获取订单详情
		SyncServerSendRecvJson detailint=new SyncServerSendRecvJson(HttpState.getTaxiBillDetail,orderDetail,12);
		// The server receives the bill id under billObjid; the reply reaches
		// orderDetail.onMessage, which casts it to ServerSendCommandOrder.
		Map<String, String>map=new HashMap<String, String>();
		map.put("billObjid", orderid);
		map.put("billType", billType);
		detailint.execute(map);
	}
	
	/**
	 * Must run after setContentView, because findViewById searches that layout, and before
	 * onStart, which reads the three detail layouts. It also hides the header's right button and
	 * wires the back button.
	 */
	public void findView()
	{
		headView=(TextView) findViewById(R.id.headtext);
		headView.setBackgroundResource(R.drawable.accountdetail);
		orderidView=(TextView) findViewById(R.id.orderid);
		combineTime=(TextView) findViewById(R.id.combintime);
		goaddr=(TextView) findViewById(R.id.goaddress);
		offAddr=(TextView) findViewById(R.id.offaddr);
		nextStep=(Button) findViewById(R.id.hander_right01);
		nextStep.setVisibility(View.GONE);
		diastance=(TextView) findViewById(R.id.distance);
		combinedis=(TextView) findViewById(R.id.combinedis);
		detourdis=(TextView) findViewById(R.id.detourdis);
		pincarPrice=(TextView) findViewById(R.id.pincarprice);
		topLayout=(RelativeLayout) findViewById(R.id.titletop);
		backButton=(Button) findViewById(R.id.head_left01);
		backButton.setOnClickListener(this);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		//订单详情布局
		detailLayout01=(LinearLayout) findViewById(R.id.detaillayout0);
		detailLayout02=(LinearLayout) findViewById(R.id.detaillayout1);
		getmoneyType=(TextView)findViewById(R.id.getmoneytype);
		//提现记录布局
		detailLayout03=(LinearLayout) findViewById(R.id.detaillayout2);
		fareView=(TextView) findViewById(R.id.faretextview);
		//提现详情
		txorderid=(TextView) findViewById(R.id.txorderid);
		txDateview=(TextView) findViewById(R.id.txdate);
		jieEview=(TextView) findViewById(R.id.txyuE);
		orderState=(TextView) findViewById(R.id.txorderstate);
		//充值详情
		czorderid=(TextView) findViewById(R.id.czorderid);
		czDateView=(TextView) findViewById(R.id.czdate);
		czJinE=(TextView) findViewById(R.id.czje);
		czWayView=(TextView) findViewById(R.id.czway);
		czOrderState=(TextView) findViewById(R.id.czorderstate);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Type 4 shows detailLayout03, 5 shows detailLayout01, and 6 or 7 share detailLayout02;
		// any other code leaves all three at the visibility the XML gives them.
		if (billType.equals("4")) {
			detailLayout03.setVisibility(View.VISIBLE);
			detailLayout01.setVisibility(View.GONE);
			detailLayout02.setVisibility(View.GONE);
		}else if(billType.equals("5")){
			detailLayout03.setVisibility(View.GONE);
			detailLayout01.setVisibility(View.VISIBLE);
			detailLayout02.setVisibility(View.GONE);
		}else if(billType.equals("6")||billType.equals("7"))
		{
			detailLayout03.setVisibility(View.GONE);
			detailLayout01.setVisibility(View.GONE);
			detailLayout02.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left01:
			finish();
			break;

		default:
			break;
		}
		
	}

	//查询订单详情
	class orderDetail implements HanderAction{

		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onStart() {
			dialog.show(ZyorderDetailActivity.this, "正在请求数据，请稍等...");

		}

		@Override
		public void onMessage(Object msg) {
			// A null reply shows one network toast; a reply whose isIsrequest() is false shows the
			// other toast and leaves every view unchanged.
			ServerSendCommandOrder command=(ServerSendCommandOrder) msg;
			if (command==null) {
				Toast.makeText(ZyorderDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else {
				if (command.isIsrequest()) {
					//提现、充值订单详情
					 if (billType.equals("4") ||billType.equals("6")|| billType.equals("7")) {
						TypeToken<TaxiBillDetail> token=new TypeToken<TaxiBillDetail>() {};
						Type type=token.getType();
						TaxiBillDetail billDetail=MyApp.gsontools.getGson().fromJson(command.getValue(), type);
						if (billType.equals("4")) {
							txorderid.setText(billDetail.getOrdnum());
							txDateview.setText(billDetail.getTime());
							jieEview.setText(billDetail.getMoney()+"元");
							// State 0 shows 未完成 (not finished); every other value, including
							// negatives, shows 已完成.
							if (billDetail.getState()==0) {
								orderState.setText("未完成");
							}else {
								orderState.setText("已完成");
							}
						}
						else {
							//充值详情Taxi
							czorderid.setText(billDetail.getOrdnum());
							czDateView.setText(billDetail.getTime());
							czJinE.setText(billDetail.getMoney()+"元");
							// 6 and 7 differ only in the payment-way label; the state text follows
							// the same zero-or-not rule as type 4.
							if (billType.equals("6")) {
								czWayView.setText("支付宝充值");
							}else {
								czWayView.setText("活动赠送");
							}
							if (billDetail.getState()==0) {
								czOrderState.setText("未完成");
							}else {
								czOrderState.setText("已完成");
							}
						}
					}
					//拼车订单详情
					if (billType.equals("5")) {
						TypeToken<TaxiBillDetail1> token=new TypeToken<TaxiBillDetail1>() {};
						Type type=token.getType();
						TaxiBillDetail1 taxiBillDetail=MyApp.gsontools.getGson().fromJson(command.getValue(), type);
						 orderidView.setText(taxiBillDetail.getOrderNum());
						 combineTime.setText(taxiBillDetail.getTime());
					      //上车地点
						    if (taxiBillDetail.getShangChe().length>1) {
						    	goaddr.setText(taxiBillDetail.getShangChe()[0]+" "+taxiBillDetail.getShangChe()[1]);
							}else {
								goaddr.setText(taxiBillDetail.getShangChe()[0]);
							}
						    //下车地点
						    if (taxiBillDetail.getXiaChe().length>1) {
						    	offAddr.setText(taxiBillDetail.getXiaChe()[0]+" "+taxiBillDetail.getXiaChe()[1]);
							}else{
								offAddr.setText(taxiBillDetail.getXiaChe()[0]);
							}
						    
						    // Distances are shown as returned, with only km appended.
						    diastance.setText(taxiBillDetail.getDistance()+"km");
						    combinedis.setText(taxiBillDetail.getDistanceHc()+"km");
						    detourdis.setText(taxiBillDetail.getDistanceRao()+"km");
						    // Both branches show getShouru() as the amount; paying in cash only
						    // changes the label to 平台返还 instead of 拼车费用.
						    if (taxiBillDetail.isPayCash()) {
						    	pincarPrice.setText(taxiBillDetail.getShouru()+"元");
						    	fareView.setText("平台返还：");
							}
						    else {
						    	 pincarPrice.setText(taxiBillDetail.getShouru()+"元");
							     fareView.setText("拼车费用：");
							}
						    
					}
					
				}else {
					Toast.makeText(ZyorderDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
			
		}

		@Override
		public void onError(int rspCode) {

		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

	}
	
}
