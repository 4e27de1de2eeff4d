/*
 * Checks whether any network is connected and, when none is, shows a dialog that leads to the
 * wireless settings. The static check needs only a Context. checkNetwork builds the dialog on its
 * Activity argument, but its buttons act on the context field, which must be an Activity because
 * both buttons close it.
 */
package com.example.pinchuzudesign2.widge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;

public class IsInternet {
	public Context context;

	public IsInternet(Context context) {
		this.context = context;
	}

	/**
	 * Returns true at the first interface reported CONNECTED, and false when the connectivity
	 * service or its list is missing or nothing is connected.
	 */
	public static boolean isNetworkAvalible(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] net_info = connectivity.getAllNetworkInfo();
			if (net_info != null) {
				for (int i = 0; i < net_info.length; i++) {
					if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 定义向用户提示网络的方法
	 */
	public void checkNetwork(Activity activity) {
		if (!isNetworkAvalible(activity)) {
			TextView msg = new TextView(activity);
			msg.setText("当前网络不可用，是否设置网络！");
			new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("网络状态提示")
					.setView(msg)
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								// Opens the system wireless settings and finishes the stored
								// activity.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									context.startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
									((Activity) context).finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
									((Activity) context).finish();
								}
							}).create().show();
		}
	}
}
