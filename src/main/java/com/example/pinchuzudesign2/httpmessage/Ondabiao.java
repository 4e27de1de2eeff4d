/*
 * Reports the result of a meter check as a toast. A successful reply says metering is in progress,
 * an unsuccessful one reports a request timeout, and a null reply shows nothing. No progress
 * dialog is used.
 */
package com.example.pinchuzudesign2.httpmessage;

import android.content.Context;
import android.widget.Toast;

import com.example.pinchuzudesign2.publicFile.StartTaxiMeterFile;
import com.example.pinchuzudesign2.tools.HanderAction;

import org.landelin.web.dao.ServerSendCommand;

/**
 * 判断现在是否在打表中
 */
public class Ondabiao implements HanderAction{
	Context context;
	StartTaxiMeterFile startTaxiMeter;

	public Ondabiao(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onMessage(Object msg) {
		ServerSendCommand s = (ServerSendCommand) msg;
		if(s != null){
			if(s.isIsrequest()){
				Toast.makeText(context, "打表正在进行", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "网络请求超时", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void onEnd() {

	}

}
