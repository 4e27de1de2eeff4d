/*
 * Declares a service contract with start, stop and a state query, plus a Message call bound to
 * Android views.
 */
package com.example.pinchuzudesign2.service;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

public interface ISmsService {
	public void start();
	
	public void stop();
	
	public boolean isStarted();
	
	public void Message(Context context,Button verification, TextView showstring,String name1,String phone1);

}
