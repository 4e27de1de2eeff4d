package com.example.pinchuzudesign2.widge;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a plain message dialog with an icon and an OK button that closes it.
 */
public class BaseHelper {
	public static void showDialog(Activity context, String title, String message, int icon) {
		// The OK button gets a null listener, yet clicking it still closes the dialog.
		new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
