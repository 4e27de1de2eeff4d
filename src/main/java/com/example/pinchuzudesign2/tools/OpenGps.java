package com.example.pinchuzudesign2.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Checks the GPS provider and, when it is off, offers to open the system location settings.
 * When GPS is on nothing is shown.
 */
public class OpenGps {

	public void openGPSSettings(final Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network location being on does not stop the dialog.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("GPS未开启")
				.setMessage("开启GPS可以更准确地定位，是否现在去设置？")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Settings opens without a result, so nothing checks GPS again when the
						// user comes back.
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
