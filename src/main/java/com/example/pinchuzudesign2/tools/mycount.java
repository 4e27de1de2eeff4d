/*
 * Counts down and, when time runs out, opens MatchTypeActivity with flag 3 and finishes the screen
 * that created it.
 */
package com.example.pinchuzudesign2.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.pinchuzudesign2.Activity.MatchTypeActivity;

public class mycount extends CountDownTimer {
	TextView count;
	Context context;
	public  mycount (Context context,long millisInFuture, long countDownInterval,TextView count) {
		super(millisInFuture, countDownInterval);
		this.count=count;
		this.context=context;
		
	}

	@Override
	public void onFinish() {
		Bundle bundle=new Bundle();
		bundle.putInt("flag", 3);
		Intent intent=new Intent(context,MatchTypeActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		// The cast needs the context passed to the constructor to be an Activity; any other
		// Context throws ClassCastException here.
		Activity activity=(Activity)context;
		activity.finish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The text is blanked on every tick.
		count.setText( "");;
	}

	
}
