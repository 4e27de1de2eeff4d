/*
 * Process-wide uncaught-exception handler kept as one lazily created instance: once init registers
 * it as the default handler, an unhandled throwable on any thread is logged with that thread's
 * name and id, marked as main-thread or other-thread, and then the process is killed.
 */
package com.example.pinchuzudesign2.tools;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    public static final String TAG = "CrashHandler";
    private Context mContext;


    private CrashHandler() {}

    private static class CrashHolder{
         /**
          * Created by the class loader the first time getInstance reads this holder, which gives a
          * single instance without locking.
          */
         static final CrashHandler crashHandler = new CrashHandler();

    }


    public  static   CrashHandler getInstance() {
        return  CrashHolder.crashHandler;
    }

    public void  init(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {


        Log.d(TAG, "uncaughtException--->thread" + thread + " name: " + thread.getName() + " id: " + thread.getId() + "exception--->" + ex);
        String threadName = thread.getName();
        if("main".equals(threadName)) {
            Log.d(TAG,"在主线程的崩溃！");
        } else {
            Log.d(TAG,"在子线程中崩溃!");
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    }
