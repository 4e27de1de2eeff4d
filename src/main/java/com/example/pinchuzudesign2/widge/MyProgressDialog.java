/*
 * Shows and removes a spinner dialog with a message that the user cannot cancel.
 */
package com.example.pinchuzudesign2.widge;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	private ProgressDialog progDialog = null;// 加载时出现的加载框

		public void show(Context ctx, String text) {
			// Each call creates a new dialog and replaces the held reference, so remove reaches
			// only the latest one.
			progDialog = new ProgressDialog(ctx);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);    
			progDialog.setIndeterminate(false);   
			progDialog.setCancelable(false);   
			progDialog.setMessage(text);   
			progDialog.show();    
			}
		public void remove(){
			// Any exception is swallowed, including the null reference when show was never called.
			try {
				progDialog.cancel();
				progDialog.dismiss();
			} catch (Exception ex) {
			}
		}

}
