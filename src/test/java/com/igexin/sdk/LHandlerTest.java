/*
 * Builds the push SDK's main service with a package-added intent and records an install of that
 * package as a row in the service's message table. It then delivers the intent and runs the main
 * looper. The handler must report that install once, using the row's app, message and task ids,
 * and must delete the row.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import com.example.pinchuzudesign2.AppTestRunner;

/**
 * The push SDK's handler {@link l}, driven through the service that hands it its intents.
 */
@RunWith(AppTestRunner.class)
public class LHandlerTest {

	@Test
	public void packageAddedForRecordedInstallIsReportedAndForgotten() {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad"));
		ServiceController<SdkMainService> controller = Robolectric.buildService(SdkMainService.class, added).create();
		SdkMainService service = controller.get();
		ContentValues row = new ContentValues();
		row.put("key", "APPINSTALL_com.example.ad");
		row.put("info", "{\"is_autostart\":\"false\"}");
		row.put("appid", "app1");
		row.put("messageid", "msg1");
		row.put("taskid", "task1");
		// The row's key carries the same package name as the intent's data URI, so the added
		// package and the recorded install refer to the same app.
		service.y.a("table_message2", row);

		controller.startCommand(0, 1);
		// Idling the main looper runs any work the service posted there, so the report and the
		// deletion are done before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// In the report, the field between the app id and the message id is empty.
		assertEquals(Arrays.asList("10080,app1,,msg1,task1,17258000"), service.reports);
		Cursor left = service.y.a("table_message2", new String[] { "key" }, new String[] { "APPINSTALL_com.example.ad" }, null, null);
		assertEquals(0, left.getCount());
		left.close();
	}
}
