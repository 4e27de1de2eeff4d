package com.example.pinchuzudesign2.widge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirm dialog for calling a number: shows the title and the phone, and OK opens the dialer
 * (ACTION_DIAL) with that number. The caller shows it with getDialog().show().
 */
public class connectKF {
	private AlertDialog dialog;

	/**
	 * Only builds the dialog. ACTION_DIAL opens the dialer with the number filled in and needs no
	 * call permission.
	 */
	public connectKF(final Context context, String title, final String phone) {
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(phone)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// The phone goes into the tel: URI exactly as given.
						context.startActivity(new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phone)));
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	public AlertDialog getDialog() {
		return dialog;
	}
}
