/*
 * Runs the app's startup screen. When the network is up, it starts a location client that keeps
 * publishing fixes into MyApp, and a worker thread fetches the server's version text. That reply
 * reaches handler2 on the main thread, which either offers an update or calls loginset to move on
 * after a one-second timer. If the user accepts the update, downFile streams the package to
 * external storage and reports percentages to handler. At 100, update checks the package signature
 * and opens the installer; a failure falls back to loginset. pd, count, size and index are shared
 * between the download thread and these handlers.
 */
package com.example.pinchuzudesign2.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.widge.IsInternet;
import com.igexin.slavesdk.MessageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity_welcom extends PublicMessageActivity {
	LocationClient mLocationClient;
	MyLocationData myLocData;
	private BDLocation myLocation;

	ProgressDialog pd = null;
	/**
	 * File name of the downloaded package in the external storage root; downFile writes this path
	 * and update reads the same one.
	 */
	String UPDATE_SERVERAPK = "ApkUpdateAndroid.apk";
	String result = "";
	MyLocationData locData = null;
	// 震动服务
	private Vibrator mVibrator01 = null;
	/**
	 * Raw server version text, written by the worker thread in onCreate and shown again in the
	 * update dialog by doNewVersionUpdate.
	 */
	String value = "";
	// 当前下载进度（百分比）
	private int index = 0;
	/** 下载文件总大小，用于计算当前完成进度 */
	private int size = 1;
	/**
	 * Running total of bytes written by downFile, the numerator of the download percentage.
	 */
	int count = 0;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_welcom);
		IsInternet is = new IsInternet(this);
		// Without a network only the IsInternet check runs, so neither the location client, the
		// push setup nor the version request is started from here.
		if (!IsInternet.isNetworkAvalible(MainActivity_welcom.this)) {
			is.checkNetwork(MainActivity_welcom.this);
		} else {
			MessageManager.getInstance().initialize(getApplicationContext());
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new MyLocationListenner());
			setLocationOption();
			// Fixes are delivered to MyLocationListenner, repeating at the 5000 ms scan span set
			// in setLocationOption.
			mLocationClient.start();
			mLocationClient.requestLocation();
			MyApp.instant.setlocClient(mLocationClient);

			// 从服务器获取最新版本信息，与本机版本比对
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The network call runs off the main thread; its result goes as msg.obj with
					// what 0 to handler2, which compares versions on the main thread.
					value = HttpConnection.invoke(0, "");
					Message msg = new Message();
					msg.obj = value;
					msg.what = 0;
					handler2.sendMessage(msg);
				}
			}).start();
		}

	}

	public void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);// 设置GPS发起定位请求的间隔
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				
			case 0:
				String value = (String) msg.obj;
				System.out.println(value + "-------------"
						+ getCurrentVersion());

				if (value == null || value.equals("")) {
					loginset();
				} else {
					// 只比较版本号中的数字部分
					String value2 = value.trim().split("本", 2)[0].trim();
					String s = "\\d";
					Pattern p = Pattern.compile(s);
					Matcher ma = p.matcher(value2);
					StringBuffer stb = new StringBuffer();
					while (ma.find()) {
						stb.append(ma.group());
					}
					Matcher ma2 = p.matcher(getCurrentVersion());
					StringBuffer stb2 = new StringBuffer();
					while (ma2.find()) {
						stb2.append(ma2.group());
					}
					if (!stb2.toString().equals(stb.toString()))
						doNewVersionUpdate();
					else
						loginset();

				}
			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Runs on the main thread. The download thread sends what == 1 with the percentage
				// it had reached in arg1.
				pd.setProgress(msg.arg1);
				// Values below 100 only advance the bar; reaching 100 closes the dialog and hands
				// over to update().
				if (msg.arg1 >= 100) {

					pd.cancel();
					String rs = "下载完成";
					Toast.makeText(MainActivity_welcom.this, rs,
							Toast.LENGTH_SHORT).show();

					update();

				}
			} else if (msg.what == 2) {
				// The download failed: startup goes on without the update.
				pd.cancel();
				Toast.makeText(MainActivity_welcom.this, "下载失败",
						Toast.LENGTH_SHORT).show();
				loginset();
			}
		};
	};

	/**
	 * Picks the next screen from the "markSign" entry in the "mark" preferences. A missing or
	 * empty entry starts MyCount2 (Activity_yindao); anything else starts MyCount (MainActivity).
	 * Both launch after one second.
	 */
	public void loginset() {
		SharedPreferences sp = getSharedPreferences("mark",
				Activity.MODE_PRIVATE);

		if (sp.getString("markSign", "").equals("")) {
			MyCount2 r = new MyCount2(1000, 1000);
			r.start();
		} else {
			MyCount r = new MyCount(1000, 1000);
			r.start();
		}

	}

	/**
	 * 获取当前软件版本，并保存到SharedPreferences
	 */
	public String getCurrentVersion() {
		PackageManager pm = this.getPackageManager();
		// Stays empty if the package lookup fails, so the caller then compares against an empty
		// digit string; on success the name is also saved under "version" in the "versionName"
		// preferences.
		String curVersionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			curVersionName = info.versionName;

			SharedPreferences sp = getSharedPreferences("versionName",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("version", curVersionName);
			editor.commit();

		} catch (NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		return curVersionName;
	}

	/**
	 * Shows the local version and the raw server text. "更新" builds the non-cancelable horizontal
	 * progress dialog before calling downFile, which calls pd.show() and so needs pd to exist
	 * already. "暂不更新" continues through loginset.
	 */
	public void doNewVersionUpdate() {
		String verName = getCurrentVersion();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本：");
		sb.append(verName);
		sb.append("，发现版本：");
		sb.append(value);
		sb.append("，是否更新");
		System.out
				.println(sb.toString() + "-------------------------");
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 更新
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						pd = new ProgressDialog(MainActivity_welcom.this);
						pd.setTitle("正在下载");
						pd.setMessage("请稍后。。。");
						pd.setCancelable(false);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						downFile(getString(R.string.update_url));

					}
				})
				// 稍后更新
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								loginset();
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	/**
	 * Downloads urlStr on a new thread into UPDATE_SERVERAPK, overwriting any earlier file.
	 * Progress reaches the dialog only through handler messages, because views may be touched only
	 * on the main thread.
	 */
	public void downFile(final String urlStr) {
		pd.show();

		new Thread() {
			public void run() {
				URL url = null;
				try {
					url = new URL(urlStr);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) url.openConnection();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// getContentLength gives -1 when the reply carries no length; both the percentage
				// formula and the final size check below handle that case.
				size = connection.getContentLength();

				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					is = connection.getInputStream();
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								UPDATE_SERVERAPK);
						fileOutputStream = new FileOutputStream(file);

						// Reads in 4096-byte blocks and posts one what == 1 message per block.
						byte[] b = new byte[4096];

						int charb = -1;

						while ((charb = is.read(b)) != -1) {
							fileOutputStream.write(b, 0, charb);
							count += charb;

							// Multiplying by 100L keeps the product in long. For example,
							// 30,000,000 bytes × 100 would overflow int. With 2,048,000 of
							// 4,096,000 bytes read, index is 50. An unknown length (-1, as
							// for a chunked reply) leaves it at 0 until the end.
							index = size > 0 ? (int) ((count * 100L) / size) : 0;
							Message message = new Message();
							message.what = 1;
							message.arg1 = index;
							handler.sendMessage(message);

						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// With an unknown length every message carried 0, so a closing 100 is sent to
					// let handler close the dialog and call update.
					if (size <= 0) {
						handler.sendMessage(handler.obtainMessage(1, 100, 0));
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
					connection.disconnect();
				}
			};

		}.start();

	}

	/**
	 * obtainMessage gives what == 0, and handler acts only on what == 1 and 2, so this message
	 * triggers nothing there.
	 */
	public void down() {
		new Thread() {
			public void run() {

				Message message = handler.obtainMessage();
				handler.sendMessage(message);

			}
		}.start();
	}

	// 安装下载后的apk
	public void update() {

		// Runs on the main thread after a complete download. A package that fails the signature
		// check is deleted, and startup goes on through loginset instead of installing.
		File apkFile = new File(Environment.getExternalStorageDirectory(),
				UPDATE_SERVERAPK);
		if (!isSignedLikeThisApp(apkFile)) {
			apkFile.delete();
			Toast.makeText(MainActivity_welcom.this, "安装包校验失败",
					Toast.LENGTH_SHORT).show();
			loginset();
			return;
		}

		// Hands the file to the system installer and finishes this screen, so startup does not
		// continue here after the install prompt.
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
		System.out.println("成功成功。。。。。。。。。。。。。。。。");

	}

	/**
	 * Accepts the archive only if it parses, has at least one signature, declares this app's
	 * package name, and its signature array equals the installed app's element by element in the
	 * same order. An unparsable file makes getPackageArchiveInfo return null, which rejects it.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * One-shot delay: with total and interval both 1000 ms, onTick does nothing and onFinish opens
	 * MainActivity without finishing this activity.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(MainActivity_welcom.this,
					MainActivity.class);
			startActivity(intent);

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Same one-second delay as MyCount but opens Activity_yindao; loginset chooses it when no
	 * markSign is stored.
	 */
	class MyCount2 extends CountDownTimer {
		public MyCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(MainActivity_welcom.this,
					Activity_yindao.class);
			startActivity(intent);

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * 定位监听，收到位置时保存到MyApp并打印坐标
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Uses the fix's radius as accuracy and a fixed direction of 100; both the raw fix and
			// this data replace the copies in MyApp on every fix.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			myLocation = location;
			MyApp.instant.setMyLocation(myLocation);
			MyApp.instant.setLocData(locData);
			System.out.println(mLocationClient + "locdata+++++++++++++"
					+ locData);
			System.out.println("返回的经纬度坐标为：" + locData.latitude + "-----------"
					+ locData.longitude);
			System.out.println("mylocation返回的经纬度坐标为："
					+ myLocation.getLatitude() + "-----------"
					+ myLocation.getLongitude());

		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * 位置提醒监听，触发时震动
	 */
	public class NotifyLister extends BDNotifyListener {
		public void onNotify(BDLocation mlocation, float distance) {
			mVibrator01.vibrate(3000);

		}
	}

}
