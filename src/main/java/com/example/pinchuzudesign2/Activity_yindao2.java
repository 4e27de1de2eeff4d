/*
 * Shows a static screen under a shared title bar, restyling the bar's header, background and back
 * button and hiding its right-hand button; tapping back simply closes the screen.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity_yindao2 extends Activity implements View.OnClickListener {
	Button backButton,nextStep;
	TextView headView;
	RelativeLayout topImageLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_yindao);
		backButton=(Button) findViewById(R.id.head_left01);
		nextStep=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		topImageLayout=(RelativeLayout) findViewById(R.id.titletop);
		backButton.setOnClickListener(this);
		// The shared title layout includes a right-hand button this screen has no use for, so it
		// is set to GONE and takes no space.
		nextStep.setVisibility(View.GONE);
		headView.setBackgroundResource(R.drawable.helptopimage);
		topImageLayout.setBackgroundResource(R.drawable.myorderstopimage);
		backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left01:
			this.finish();
			break;

		default:
			break;
		}
	}
}
