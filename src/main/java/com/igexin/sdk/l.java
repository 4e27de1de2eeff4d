/*
 * Reacts to messages posted to the SDK's main service, choosing work by the message code: 11000
 * hands the intent back to the service, 11001 dispatches on the intent's action, 11002 reacts to a
 * network change and 11003 runs a check. For 11001, package-installed events look up and remove a
 * stored install record, report it and may launch the app. Package-removed, bind and unbind events
 * call into the service with a package or app id. Notification, install, SMS and execute actions
 * cancel notifications, start activities or restart the service. Every branch works through the
 * service instance from SdkMainService.u() and its database helper y.
 */
package com.igexin.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.b.a.a.b.n;

class l extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        SdkMainService localService = SdkMainService.u();
        // The cast runs for every message code, so obj must be an Intent or null even for 11002
        // and 11003, which never read it.
        Intent mIntent = (Intent)msg.obj;

        if(msg.what == 11000)
        {
            // Nothing else happens for this code; the second argument is always false here.
            SdkMainService.u().a(mIntent, false);
        }
        else if(msg.what == 11001)
        {
            String action = mIntent.getAction();

            if("android.intent.action.PACKAGE_ADDED".equals(action))
            {
    			// The data string has the form "package:com.example.app"; taking everything after
    			// the first colon gives "com.example.app". Without a colon the event is ignored.
    			String packageName = mIntent.getDataString();
    			int p = packageName.indexOf(":");
    			if (p != -1)
    			{
    				packageName = packageName.substring(p + 1);
    	            boolean installRecorded = false;//table_message2里是否有该包名的安装记录
    	            Cursor c = null;
    				try
    				{
    					// Only a row whose key is "APPINSTALL_" plus the package name matches, so
    					// installs without such a row produce no report or launch. Only the first
    					// matching row is read.
    					c = localService.y.a("table_message2", new String[] { "key" }, new String[] { "APPINSTALL_" + packageName }, null, null);
                        if ((c != null) && (c.moveToFirst()))
                        {
                        	installRecorded = true;
                            String info = c.getString(c.getColumnIndex("info"));

                            boolean autoStart = false;
                            try
                            {
                                JSONObject jsonobject = new JSONObject(info);
                                // getString throws when is_autostart is absent and JSONObject
                                // throws on malformed text; both land in the catch and leave
                                // autoStart false, so the app is reported but not launched.
                                autoStart = "true".equalsIgnoreCase(jsonobject.getString("is_autostart"));
                            }
                            catch (JSONException ex)
                            {
                                ex.printStackTrace();
                            }

                            String appId = c.getString(c.getColumnIndex("appid"));
                            String messageId = c.getString(c.getColumnIndex("messageid"));
                            String taskId = c.getString(c.getColumnIndex("taskid"));

                            // The task record is filled from the stored ids, with the f slot taken
                            // from a shared constant and the e slot from a fixed value, then sent
                            // with each report code.
                            n taskInfo = new n();
                            taskInfo.a(appId);
                            taskInfo.f(sdk.b.a.a.c.d_2.m);
                            taskInfo.c(messageId);
                            taskInfo.d(taskId);
                            taskInfo.e("17258000");
                            //APP安装回调，上报，码段10080
                            localService.a(taskInfo, "10080");

                            if (autoStart)
                            {
                                // The open report below is sent before any launch attempt, so it
                                // goes out even when starting the app fails.
                                Intent launch = localService.getPackageManager().getLaunchIntentForPackage(packageName);
                                //APP开启回调，上报，码段：10090
                                localService.a(taskInfo, "10090");
                                // The result of b picks the launch route: a PendingIntent that is
                                // sent, or a direct startActivity from the service.
                                if (localService.b(packageName))
                                {
                                    PendingIntent pending = PendingIntent.getActivity(localService, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);

                                    try
                                    {
                                    	// A cancelled PendingIntent is dropped without a retry.
                                    	pending.send();
                                    }
                                    catch (PendingIntent.CanceledException ex)
                                    {

                                    }
                                }
                                else
                                {
        			                localService.startActivity(launch);
                                }
                            }
                        }
    				}
                    catch (Exception e)
                    {

                    }
                    finally
                    {
                        // Closing in finally releases the cursor on every path, including the
                        // exceptions swallowed above.
                        if (c != null)
                        {
                            c.close();
                        }
                    }
                    //如果是真的安装过，那么设置回调后，删除table_message2表里的这项信息
                    if(installRecorded)
                    {
                        // installRecorded is set before any reporting or launching, so the record
                        // is deleted even when those later steps threw. The same package therefore
                        // never triggers a second report.
                        localService.y.a("table_message2", new String[]{"key"}, new String[]{"APPINSTALL_" + packageName});
                    }
    			}
            }
            else if("android.intent.action.PACKAGE_REMOVED".equals(action))
            {
    			String packageName = mIntent.getDataString();
    			int p = packageName.indexOf(":");
    			if (p != -1)
    			{
    				packageName = packageName.substring(p + 1);
    				// The extracted package name is mapped through i; h runs only when that
    				// mapping gives a non-empty result.
    				packageName = localService.i(packageName);

    				if (packageName != null && !"".equals(packageName))
    				{
    					localService.h(packageName);
    				}
    			}
            }
            else if("com.gexin.action.bind".equals(action))
            {
                // getExtras must not be null here; a missing extras bundle throws before the try
                // block.
                String appId = mIntent.getExtras().getString("appID");
                boolean isExists = false;
                Cursor cursor = null;
                try
                {
                    // f runs only when table_appinfo already holds a row for this appID; unknown
                    // ids are ignored.
                    cursor = localService.y.a("table_appinfo", new String[]{"appid"}, new String[]{appId}, null, null);
                    isExists = cursor != null && cursor.getCount() > 0;
                    if (isExists)
                    {
                        localService.f(appId);
                    }
                }
                catch (Exception ex)
                {
                	
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            else if("com.gexin.action.unbind".equals(action))
            {
                String appId = mIntent.getExtras().getString("appID");
                boolean isExists = false;
                Cursor cursor = null;
                try
                {
                    cursor = localService.y.a("table_appinfo", new String[]{"appid"}, new String[]{appId}, null, null);
                    isExists = cursor != null && cursor.getCount() > 0;
                    if (isExists)
                    {
                        // Unbind ends in the same h call that the package-removed branch uses.
                        localService.h(appId);
                    }
                }
                catch (Exception ex)
                {
                	
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            else if(localService.getPackageName().equals(action))//来自通知的broadcast：取消该通知并执行对应动作
            {
                Bundle extras = mIntent.getExtras();
                String msgId = extras.getString("msgId");
                String groupId = extras.getString("groupId");
                // getInt returns 0 for a missing key, so a notification without notifID cancels
                // notification id 0.
                int nextActionId = extras.getInt("nextActionId");
                int notifID = extras.getInt("notifID");
                String jsonobjstr = extras.getString("jsonobjstr");

                NotificationManager notificationManager = (NotificationManager)localService.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifID);

                // The extras go on in the order group id, message id, action id as a string, then
                // the JSON text.
                localService.a(groupId, msgId, String.valueOf(nextActionId), jsonobjstr);
            }
            else if("com.igexin.sdk.action.INSTALL".equals(action))
            {
                Bundle extras = mIntent.getExtras();
                String appId = extras.getString("appId");
                // The install flow runs only for the app id held in the shared constant l; any
                // other app id is ignored.
                if (sdk.b.a.a.c.d_2.l.equals(appId))
                {
                	String appKey = extras.getString("appKey");
                    String messageId = extras.getString("messageId");
                    String taskId = extras.getString("taskId");
                    String msgAddress = extras.getString("msgAddress");
                    n taskInfo = new n();

                    taskInfo.a(appId);
                    taskInfo.f(appKey);
                    taskInfo.c(messageId);
                    taskInfo.d(taskId);
                    taskInfo.e(msgAddress);

                  //安装apk开始回调 10070
                    localService.a(taskInfo, "10070");

                    Uri uri = Uri.parse(extras.getString("uri"));
                    Intent downloadInstall = new Intent(Intent.ACTION_VIEW);
                    // The APK MIME type makes the system package installer handle the URI.
                    downloadInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the activity is started from a service context,
                    // not from an activity.
                    downloadInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localService.startActivity(downloadInstall);
                }
            }
            else if("com.igexin.sdk.action.mmssms".equals(action))
            {
                Bundle extras = mIntent.getExtras();
                int notifyID = extras.getInt("notifID");

                NotificationManager notifManager = (NotificationManager)localService.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.cancel(notifyID);

                Intent i = new Intent(Intent.ACTION_MAIN);
                // These flags reuse an existing messaging task rather than stacking a new copy on
                // top of it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setType("vnd.android-dir/mms-sms");

                localService.startActivity(i);
            }
            else if("com.igexin.sdk.action.execute".equals(action))
            {
                Bundle extras = mIntent.getExtras();
                String taskId = extras.getString("taskid");
                String messageId = extras.getString("messageid");
                String appId = extras.getString("appid");
                String pkgName = extras.getString("pkgname");
                String jsonObj = extras.getString("jsonobjstr");

                if (localService != null)
                {
					// The key acts as a once-only marker: taskId "t1" gives "EXEC_t1", and a
					// second broadcast with the same task finds the row and does nothing.
					String key = "EXEC_" + taskId;

					ContentValues values = new ContentValues();
					values.put("taskid", taskId);
					values.put("appid", appId);
					values.put("key", key);
					Time t = new Time();
					t.setToNow();
					// The first eight characters of the RFC 2445 format are the year, month and
					// day digits, so only the day is stored.
					values.put("createtime", t.format2445().substring(0, 8));

					Cursor cursor = null;
					try
					{
						cursor = localService.y.a("table_message2", new String[] { "key" }, new String[] { key }, null, null);
						// A null cursor skips both the insert and the restart. The row is inserted
						// before the package check, so tasks aimed at other packages are also
						// marked as seen.
						if (cursor != null && cursor.getCount() == 0)
						{
							localService.y.a("table_message2", values);
							if (pkgName.equals(localService.getPackageName()))
							{
								if (messageId != null && taskId != null)
								{
									// SdkMainService is started again with the action and ids as
									// extras, and it does the execution itself.
									Intent execute = new Intent(localService.getApplicationContext(), SdkMainService.class);
									execute.putExtra("action", "com.igexin.sdk.action.execute");
									execute.putExtra("taskid", taskId);
									execute.putExtra("messageid", messageId);
									execute.putExtra("jsonobjstr", jsonObj);
									localService.getApplicationContext().startService(execute);
								}
							}
						}
					}
					catch (Exception e)
					{

					}
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
				}
            }
        }
        else if(msg.what == 11002)//网络变化，需要重新连接
        {
        	// Without a connection object there is nothing to reconnect, so the whole
        	// network-change handling is skipped.
        	if (sdk.c.a.b.d_2.c() == null) {
        		return;
        	}
        	
        	sdk.b.a.a.f.d.a_2.a().a(sdk.b.a.a.f.d.c_2.NETWORK_SWITCH);
			// The J flag chooses between resetting and reconnecting, and a throttled send on the
			// current link.
			if(!sdk.b.a.a.c.h_2.J)
			{
				localService.x().a = 0L;
				if (SdkMainService.u() != null && SdkMainService
						.u().b != null && SdkMainService.f() != null)
				{
					// The reconnect needs the service, its b field and f() to all be present;
					// otherwise only the field reset above takes effect.
					sdk.c.a.b.d_2.c().a(new sdk.b.a.a.f.d_2());
					sdk.c.a.b.d_2.c().d();
				}
	        }else {
				// Throttle: with P set at time t, a change at t+3000 ms is skipped and one at
				// t+6000 ms sends. P is updated before the null checks, so a skipped send still
				// restarts the 5-second window.
				if (System.currentTimeMillis() - sdk.b.a.a.c.h_2.P > 5000L)
				{
					sdk.b.a.a.c.h_2.P = System.currentTimeMillis();
					
					//距上次发送超过5秒时才发送
					if (SdkMainService.u() != null && SdkMainService.u().b != null && SdkMainService.f() != null)
						SdkMainService.u().x().a("H-" + sdk.b.a.a.c.h_2.h(), new sdk.a.a.a.a.a.c_2());
					
				}
			}
        }else if(msg.what == 11003){
        	// Builds a checker on the service and runs its c check.
        	a_2 checker = new a_2(localService);
			boolean checkFailed = !checker.c();
			if (checkFailed) {
				
			}
        }
    }
}
