/*
 * Counts down for millisInFuture milliseconds in countDownInterval steps once start() is called,
 * and at the end makes the given button clickable again; each tick only writes a line to standard
 * output.
 */
package com.example.pinchuzudesign2.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.example.pinchuzudesign2.widge.MyProgressDialog;

public class Count2 extends CountDownTimer {
	Button placeorderbtn;
	Context context;
	MyProgressDialog dialog=new MyProgressDialog();
	
	public Count2(Context context,Button placeorderbtn,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.context=context;
		this.placeorderbtn=placeorderbtn;
			}

	@Override
	public void onFinish() {
		placeorderbtn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		System.out.println("我来过了.....");
	}
}
