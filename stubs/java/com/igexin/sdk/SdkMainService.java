/* Stand-in for the Getui push SDK's main service com.igexin.sdk.SdkMainService (not in the repo). */
package com.igexin.sdk;

import java.util.ArrayList;
import java.util.List;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.IBinder;

import sdk.b.a.a.b.n;

/**
 * The push SDK's service as far as its handler {@link l} uses it. A start intent with an action (a broadcast
 * handed on to the SDK) goes to the handler as 11001, one without (the SDK's own command) as 11000. Its
 * records live in SQLite ({@link #y}); the reports, bindings and commands it would send to the push server
 * are kept in {@link #reports}. It never connects, so {@link #b} and {@link #f()} stay null.
 */
public class SdkMainService extends Service {

	private static SdkMainService instance;

	Db y;

	/** The server connection; none in this stand-in. */
	Object b;

	/** What would have gone to the push server, one comma-separated line each, oldest first. */
	final List<String> reports = new ArrayList<String>();

	private final Sender sender = new Sender();

	private Handler handler;

	static SdkMainService u() {
		return instance;
	}

	/** The server session; none in this stand-in. */
	static Object f() {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		y = new Db(this);
		handler = new l();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.obtainMessage(intent.getAction() != null ? 11001 : 11000, intent).sendToTarget();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		y.close();
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Runs one of the SDK's own commands. */
	void a(Intent command, boolean fromNotification) {
		reports.add("command," + command.getStringExtra("action") + "," + command.getStringExtra("taskid"));
	}

	/** Reports a task event under its code. */
	void a(n task, String code) {
		reports.add(code + "," + task.appId + "," + task.appKey + "," + task.messageId + "," + task.taskId + "," + task.action);
	}

	/** Reports the action taken on a notification. */
	void a(String groupId, String msgId, String actionId, String json) {
		reports.add("notification," + groupId + "," + msgId + "," + actionId);
	}

	/** Whether the package's app is running. */
	boolean b(String packageName) {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/** The app id recorded for a package, or null. */
	String i(String packageName) {
		Cursor c = y.a("table_appinfo", new String[] { "packagename" }, new String[] { packageName }, null, null);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndex("appid")) : null;
		} finally {
			c.close();
		}
	}

	/** Binds an app to this client. */
	void f(String appId) {
		reports.add("bind," + appId);
	}

	/** Unbinds an app from this client. */
	void h(String appId) {
		reports.add("unbind," + appId);
	}

	Sender x() {
		return sender;
	}

	/**
	 * Sends to the push server.
	 */
	class Sender {

		/** When it last sent. */
		long a;

		void a(String data, sdk.a.a.a.a.a.c_2 packet) {
			reports.add("send," + data);
		}
	}

	/**
	 * The SDK's database: look-ups, deletes and inserts by column values, all as query parameters.
	 */
	static class Db extends SQLiteOpenHelper {

		Db(Context context) {
			super(context, "igexin_standin.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE table_message2 (key TEXT, info TEXT, appid TEXT, messageid TEXT, taskid TEXT, createtime TEXT)");
			db.execSQL("CREATE TABLE table_appinfo (appid TEXT, packagename TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		Cursor a(String table, String[] keys, String[] values, String[] columns, String orderBy) {
			return getReadableDatabase().query(table, columns, where(keys), values, null, null, orderBy);
		}

		void a(String table, String[] keys, String[] values) {
			getWritableDatabase().delete(table, where(keys), values);
		}

		void a(String table, ContentValues values) {
			getWritableDatabase().insert(table, null, values);
		}

		private static String where(String[] keys) {
			StringBuilder where = new StringBuilder();
			for (String key : keys) {
				where.append(where.length() == 0 ? "" : " AND ").append(key).append("=?");
			}
			return where.toString();
		}
	}
}
