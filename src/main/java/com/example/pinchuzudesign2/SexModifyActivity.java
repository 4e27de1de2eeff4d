/*
 * A screen for picking a sex from two rows. It reads the current sex and the user's name from the
 * launching Intent, marks the matching row and moves the mark when a row is tapped. On confirm it
 * sends sex 0 or 1, userid and name to the server, and UpdateUserInfor returns to
 * MyselfInforActivity once the reply confirms it. The current choice is kept only as which
 * ImageView carries the choosesex background; no field records it.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

//修改性别类
public class SexModifyActivity extends Activity implements View.OnClickListener{
TextView headView;//标题头部栏
RelativeLayout manLayout;//男士布局
RelativeLayout womanLayout;//女士布局
ImageView chooseMan;// 选择男士icon
ImageView chooseWoman;//选择女士icon
TextView manView;//男士
TextView womanView;//女士
/**
 * Compared with manView's text; any other value marks the woman row.
 */
String sexString="";//传入的性别
RelativeLayout topLayout;//顶部布局
Button backButton;//返回按钮
Button nextStep;//确定按钮
String userid;//用户ID
/**
 * Sent back unchanged with the update, so the name is kept while the sex changes.
 */
String name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_sex_modify);
		findView();
		MyApp.instant.setContext(this);
	}
	
	//添加组建
	public void findView()
	{
		backButton=(Button) findViewById(R.id.head_left01);
		nextStep=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		manLayout=(RelativeLayout) findViewById(R.id.man);
		womanLayout=(RelativeLayout) findViewById(R.id.woman);
		headView.setBackgroundResource(R.drawable.sextopimage);
		backButton.setBackgroundResource(R.drawable.canclemotifybtn_bg);
		chooseMan=(ImageView) findViewById(R.id.chooseman);
		chooseWoman=(ImageView) findViewById(R.id.choosewoman);
		manView=(TextView) findViewById(R.id.mantext);
		womanView=(TextView) findViewById(R.id.womantext);
		topLayout=(RelativeLayout) findViewById(R.id.titletop);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		nextStep.setBackgroundResource(R.drawable.storebtn_bg);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextStep.setOnClickListener(this);
	}
	//生命周期
	protected void onStart() {
		super.onStart();
		// "" when no login is saved.
		userid=getSharedPreferences("login", MODE_PRIVATE).getString("userid", "");//获取用户ID
		Intent intent=getIntent();//获取性别
		// The launching Intent must carry extras with a "sex" string, because sexString is
		// dereferenced below; a missing "name" leaves name null.
		sexString=intent.getExtras().getString("sex");
		name=intent.getExtras().getString("name");
		//根据已经选中性别进行icon的设置
		if(sexString.equals(manView.getText().toString()))
		{
			chooseMan.setBackgroundResource(R.drawable.choosesex);
			// Clearing the other icon leaves exactly one row marked, which the confirm step relies
			// on.
			chooseWoman.setBackgroundDrawable(null);
		}else{
			chooseWoman.setBackgroundResource(R.drawable.choosesex);
			chooseMan.setBackgroundDrawable(null);
		}
	}
	//点击事件
	public void onClick(View v)
	{
		switch (v.getId()) {
		//选择男人
		case R.id.man:
			chooseMan.setBackgroundResource(R.drawable.choosesex);
			chooseWoman.setBackgroundDrawable(null);
			break;
		//选择女人
		case R.id.woman:
			chooseWoman.setBackgroundResource(R.drawable.choosesex);
			chooseMan.setBackgroundDrawable(null);
			break;
		//返回显示框性别
		case R.id.head_left01:
			// Cancel goes back without sending anything.
			Intent intent=new Intent(SexModifyActivity.this, MyselfInforActivity.class);
			startActivity(intent);
			finish();
			break;
		//点击确定按钮后发送数据到服务器
		case R.id.hander_right01:
			 int sex=0;
			// When the man row is marked, its background matches and sex stays 0. When the woman
			// row is marked, chooseMan.getBackground() is null, so the comparison throws, and the
			// catch checks chooseWoman and sets 1.
			try {
			//判断哪个选项被选中了，0是男，1是女。
				if(chooseMan.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.choosesex).getConstantState()))
				{
					sex=0;
				}
			} catch (Exception e) {
				if(chooseWoman.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.choosesex).getConstantState()))
				{
					sex=1;
				}
			}
			UpdateUserInfor updateUser=new UpdateUserInfor();
			//更新用户信息
			SyncServerSendRecvJson syncht=new SyncServerSendRecvJson(HttpState.updateUser, updateUser, 3);
			Map<String, String> map=new HashMap<String, String>();
			// Sent as the string "0" or "1".
			map.put("sex", sex+"");
			map.put("userid", userid);
			map.put("name",name);
			syncht.execute(map);
			break;
		}
     }
      
	//更新用户信息类
     class UpdateUserInfor implements HanderAction
     {
		@Override
		public void onStart() {
			
		}

		@Override
		public void onMessage(Object message) {
			// A null message means no reply arrived.
			ServerSendCommand command=(ServerSendCommand) message;
			if(command==null)
			{
				Toast.makeText(SexModifyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			else if(command.isIsrequest())
			{
				System.out.println(command.getValue()+"+++++++++++++++++");
				Toast.makeText(SexModifyActivity.this, "修改成功"+command.getValue(), Toast.LENGTH_SHORT).show();
				// On success a new MyselfInforActivity is started and this screen finished; on
				// failure the user stays here to try again.
				Intent intent=new Intent(SexModifyActivity.this, MyselfInforActivity.class);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(SexModifyActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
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
