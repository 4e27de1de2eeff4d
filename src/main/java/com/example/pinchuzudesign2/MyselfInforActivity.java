/*
 * Shows the logged-in user's profile (nickname, sex and head image) and lets the user replace the
 * head image with a camera shot or a gallery pick. onStart reads the user id from the "login"
 * preferences. onResume then requests the user record through SyncServerSendRecvJson, and
 * GetUserInfor fills the views and downloads the photo on a separate thread that hands the bitmap
 * to handler. A new image is scaled by CompressionBigBitmap and written as JPEG to
 * /sdcard/myImage/111.jpg. mBackgroundRunnable then uploads it with formfile on a new
 * HandlerThread and requests the profile again. The nickname and sex rows open their edit screens,
 * and back returns to MainActivity.
 */
package com.example.pinchuzudesign2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.Activity.PublicMessageActivity;
import com.example.pinchuzudesign2.publicFile.FormFile;
import com.example.pinchuzudesign2.publicFile.MUser;
import com.example.pinchuzudesign2.publicFile.SocketHttpRequester;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MMAlert;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.Base64;
import org.landelin.web.dao.ServerSendCommand;

public class MyselfInforActivity extends PublicMessageActivity implements View.OnClickListener {
	FormFile formfile,formfile2;
	/**
	 * map and formfile are built in onActivityResult just before mBackgroundRunnable is posted,
	 * and the runnable reads them on the upload thread.
	 */
	Map<String, String> map,map2;
	/**
	 * Bound to the looper of the most recent upload thread; it stays null until the first upload,
	 * which is why onDestroy guards its use with a try block.
	 */
	Handler mHandler;
	Button backButton, nextStep;
	TextView headView;
	RelativeLayout toplayout;
	RelativeLayout headimageLayout, nichengLayout, sexLayout;
	TextView nichengView, sexView;
	ImageView headimage;
	String nicheng;
	MUser mUser;
	/**
	 * Set in onStart from preferences; used as the "objid" of profile requests, as the upload's
	 * userid and file name, and in the photo URL.
	 */
	String userid;
	int state = 0;
	Bitmap bitmap = null,bitmap2 = null;
	String photo;
	byte[] imageBytes = null;
	int sex;
	/**
	 * Upload progress dialog: shown in onActivityResult and removed by mBackgroundRunnable on
	 * either outcome, or directly when storage is unavailable.
	 */
	MyProgressDialog dialog = new MyProgressDialog();
	/**
	 * 
	 * 工作线程，用于处理UI控件操作以外的工作
	 */
	Runnable mBackgroundRunnable = new Runnable() {
		public void run() {
			boolean flag=false;
			try
			{
				 // post reports success as a boolean; if it throws, flag stays false and the
				 // failure toast is shown.
				 flag = SocketHttpRequester.post(
						MyApp.instant.domainname2+"/pchuzu/user/uploadCkPic.action",
						map, formfile);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			System.out.println("是否上传成功"+flag);
			if(flag){
				Toast.makeText(MyselfInforActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				dialog.remove();
			}else{
				Toast.makeText(MyselfInforActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				dialog.remove();
			}
			  // The profile is fetched again after every upload, successful or not, so the stored
			  // photo name is reloaded and GetUserInfor downloads the current head image.
			  GetUserInfor getUser = new MyselfInforActivity.GetUserInfor();
			  SyncServerSendRecvJson syncjson = new SyncServerSendRecvJson(HttpState.getUser, getUser, 3);
			  Map<String, String> map = new HashMap<String, String>();
			  map.put("objid", userid);
			  syncjson.execute(map);
			  // The upload is this HandlerThread's only work, so its looper is quit and the thread ends.
			  Looper.myLooper().quit();
		}
	};

	/**
	 * Callback for the getUser request: onStart and onEnd show and remove this class's own dialog
	 * around the request, and onMessage applies the result to the views.
	 */
	class GetUserInfor implements HanderAction {
		MyProgressDialog dialog = new MyProgressDialog();
		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onMessage(Object object) {
			ServerSendCommand msg = (ServerSendCommand) object;
			// A null command means no response was received; a response whose isIsrequest is false
			// gets the "try later" toast instead.
			if (msg == null) {
				Toast.makeText(MyselfInforActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				if (msg.isIsrequest()) {
					System.out.println(msg.getValue()+"++++++++++++++++++++");
					// 获取成功后的操作
					Type listType = new TypeToken<MUser>() {
					}.getType();
					// The JSON value is parsed into MUser and kept in mUser, so later onResume
					// calls skip the fetch and the edit rows can pass on its name and sex.
					mUser = MyApp.gsontools.getGson().fromJson(msg.getValue(),
							listType);
					nichengView.setText(mUser.getName());
					// Sex code 0 shows 男, and every other value shows 女.
					if (mUser.getSex() == 0) {
						sexView.setText("男");
					} else {
						sexView.setText("女");
					}
					// Example: userid "42" and photo "42.jpg" give domainname2 +
					// "/pchuzu/image/42/42.jpg".
					String urlString=MyApp.instant.domainname2+"/pchuzu/image/"+userid+"/"+mUser.getPhoto();
					System.out.println(mUser.getPhoto()+"头像的存放地址为："+urlString);
					// An empty photo name means no uploaded image, so the default head drawable is
					// shown and no download starts.
					if (!mUser.getPhoto().equals("")) {
						headimage.setBackgroundDrawable(null);
				       // The download runs on its own thread because network I/O cannot run on the
				       // main thread; the result returns through handler.
				       new Thread() { 
					          public void run() { 
							try { 
								// 定义一个URL对象 
								URL url = new URL(urlString); 
								// 定义一个HttpURLConnection对象 
								HttpURLConnection conn = (HttpURLConnection) url 
										.openConnection(); 
								conn.setDoInput(true);
			 					conn.connect();
								// 得到输入流 
			 					InputStream inputStream = conn.getInputStream();
								try {
									BitmapFactory.Options opts = new BitmapFactory.Options();
									// A sample size of 2 halves each side, so a 400x400 image
									// decodes to 200x200 and uses a quarter of the memory.
									opts.inSampleSize = 2;// 缩小为1/2采样
									opts.inTempStorage = new byte[16 * 1024];// 分配足够的运行空间，避免频繁的GC
									
									// decodeStream returns null for data it cannot decode; the
									// message is still sent, and setImageBitmap then receives
									// null.
									bitmap2=BitmapFactory.decodeStream(inputStream,null,opts);
									
								} catch (Exception e) {
				                } 
								Message msg = new Message();
								msg.what = 0;
								msg.obj = bitmap2;
							
								handler.sendMessage(msg);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
					}else{
						headimage.setBackgroundResource(R.drawable.myheadimage);
					}
				}else{
					Toast.makeText(MyselfInforActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
			
		}

		@Override
		public void onStart() {
			dialog.show(MyselfInforActivity.this, "正在请求数据，请稍等...");

		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_myself_infor);
		findView();
		MyApp.instant.setContext(this);
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread; what 0
	 * carries the downloaded head bitmap.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				
				try {
					Bitmap bitmap2=(Bitmap) msg.obj;
					headimage.setImageBitmap(bitmap2);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must run after setContentView, because it looks up the views of activity_myself_infor; it
	 * hides the right title button and makes this activity the click listener for the rows and the
	 * back button.
	 */
	public void findView() {
		backButton = (Button) findViewById(R.id.head_left01);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		toplayout = (RelativeLayout) findViewById(R.id.titletop);
		headView.setBackgroundResource(R.drawable.myselfinfortopimage);
		nextStep.setVisibility(View.GONE);
		backButton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		toplayout.setBackgroundResource(R.drawable.myorderstopimage);
		headimage = (ImageView) findViewById(R.id.headimage);
		nichengLayout = (RelativeLayout) findViewById(R.id.nichenglayout);
		sexLayout = (RelativeLayout) findViewById(R.id.sexlayout);
		
		nichengView = (TextView) findViewById(R.id.nicheng);
		sexView = (TextView) findViewById(R.id.sex);
		nichengLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		headimageLayout = (RelativeLayout) findViewById(R.id.myheadimagelayout);
		headimageLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		// Falls back to an empty string when no id has been stored.
		userid=sp.getString("userid", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a new instance, or one whose fetch failed to set mUser, sends the request; a return
		// to an already loaded screen does not.
		if (mUser == null) {
			GetUserInfor getUser = new GetUserInfor();
			SyncServerSendRecvJson syncjson = new SyncServerSendRecvJson(
					HttpState.getUser, getUser, 3);
			Map<String, String> map = new HashMap<String, String>();
			map.put("objid", userid);
			syncjson.execute(map);
		}
	}

	@Override
	public void onClick(View v) {
		Intent myintent;
		Intent skipIntent;
		Intent intent01;
		switch (v.getId()) {
		case R.id.myheadimagelayout:
			// Item 0 of send_img_item3 takes a photo and item 1 picks from the gallery; any other
			// choice does nothing.
			MMAlert.showAlert(MyselfInforActivity.this, "",
					getResources().getStringArray(R.array.send_img_item3), null,
					new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
								doTakePhoto();
								break;
							case 1:
								doPickPhotoFromGallery();
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.nichenglayout:
			Bundle bundle = new Bundle();
			// The nickname editor gets the name and the numeric sex; with no loaded user it gets
			// an empty name and sex 0.
			if (mUser != null) {
				bundle.putString("nicheng", mUser.getName());
				bundle.putInt("sex", mUser.getSex());
			} else {
				bundle.putString("nicheng", "");
				bundle.putInt("sex", 0);
			}
			skipIntent = new Intent(this, ModifyNameActivity.class);
			skipIntent.putExtras(bundle);
			startActivity(skipIntent);
			finish();
			break;
		case R.id.sexlayout:
			Bundle bundle2 = new Bundle();
			// The sex editor gets the sex as the displayed text (男 or 女) rather than the numeric
			// code, plus the current name.
			if (mUser != null) {
				bundle2.putString("sex", sexView.getText().toString());
				bundle2.putString("name", mUser.getName());
			} else {
				bundle2.putString("sex", "");
				bundle2.putString("name", "");
			}
			intent01 = new Intent(this, SexModifyActivity.class);
			intent01.putExtras(bundle2);
			startActivity(intent01);
			finish();
			break;
		case R.id.head_left01:
			// Sends the "cmt.broadcast" broadcast, then opens MainActivity with flag 11 and
			// finishes; the hardware back key repeats these steps in dispatchKeyEvent.
			Bundle bundle01 = new Bundle();
			bundle01.putInt("flag", 11);
			Intent intent = new Intent("cmt.broadcast");
			sendBroadcast(intent);
			myintent = new Intent(this, MainActivity.class);
			myintent.putExtras(bundle01);
			startActivity(myintent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		Intent myintent;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 11);
				Intent intent = new Intent("cmt.broadcast");
				sendBroadcast(intent);
				myintent = new Intent(this, MainActivity.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
				// The back key-down is handled here and not passed to super, so the default back
				// handling does not also run; key-up and other keys go to super.
				flag = false;
			} else {
				flag = super.dispatchKeyEvent(event);
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	// 拍照获取图片
	public void doTakePhoto() {
		try {
			// 获取相机所拍摄的相片
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 3023 selects the camera branch in onActivityResult.
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相机", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 从相册获取图片
	 */

	public void doPickPhotoFromGallery() {
		// Request code 3021 selects the gallery branch in onActivityResult.
		try {
			// 实例化Intent
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			// 设置数据类型
			intent.setType("image/*");
			// 取得相片后返回本画面
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			MessageTip("找不到文件");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and no dialog is shown for them.
		if (resultCode == RESULT_OK) {
			int sdkVersion = Build.VERSION.SDK_INT;
			switch (requestCode) {
			case 3023:// 当选择拍照时调用
				final String msg = "正在上传头像,请稍等...";
				dialog.show(MyselfInforActivity.this, msg);
				String status = Environment.getExternalStorageState();
				// Only the camera branch checks that external storage is mounted before it writes
				// the file.
				if (!status.equals(Environment.MEDIA_MOUNTED)) {
					Log.v("TestFile", "SD卡不存在或不可用");
					Toast.makeText(this, "SD卡不存在或不可用", Toast.LENGTH_SHORT).show();
					dialog.remove();
					return;
				}
				Uri uri = data.getData();
				Bundle bundle = data.getExtras();
				// Without EXTRA_OUTPUT the camera returns only a small thumbnail, stored in the
				// result extras under "data".
				bitmap = (Bitmap) bundle.get("data");
				bitmap = CompressionBigBitmap(bitmap);

				System.out.println("bitmap=" + bitmap);
				FileOutputStream b = null;
				File file = new File("/sdcard/myImage/");
				file.mkdirs();// 创建文件夹
				// Both branches write to this same file, and the upload's FormFile points at it,
				// so the server gets the scaled image as JPEG at quality 100.
				String fileName = "/sdcard/myImage/111.jpg";
				try {
					b = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Clearing the background keeps the default head drawable from showing behind the
				// new image.
				headimage.setBackgroundDrawable(null);
				headimage.setImageBitmap(bitmap);
				map = new HashMap<String, String>();
				map.put("image", Base64.encodeBase64String(imageBytes));
				map.put("userid", userid);
				map.put("imageFileName", userid+".jpg");
				File file2 = new File("/sdcard/myImage/111.jpg");
				formfile = new FormFile(userid+".jpg", file2,
						"image", "application/octet-stream");
				// Each upload starts a new HandlerThread, so the post in mBackgroundRunnable stays
				// off the main thread; the runnable ends the thread when it is done.
				HandlerThread thread = new HandlerThread("MyHandlerThread");
				thread.start();
				mHandler = new Handler(thread.getLooper());
				mHandler.post(mBackgroundRunnable);
				break;
			// Unlike the camera branch, this branch does not check storage first; on an
			// IOException it skips the write and still uploads whatever file is at 111.jpg.
			case 3021:
				final String msg2 = "正在上传头像，请稍等...";
				dialog.show(MyselfInforActivity.this, msg2);
				Uri mImageCaptureUri = data.getData();
				// If the result has no URI the path stays empty. Opening it then throws
				// FileNotFoundException, which is caught below. A URI with no file path (null) is
				// read through the content resolver.
				String selectedImagePath="";
				if (mImageCaptureUri != null) {
					selectedImagePath = getPath(mImageCaptureUri);

				}	
				try {
					InputStream fis = selectedImagePath == null ? getContentResolver().openInputStream(
							mImageCaptureUri) : new FileInputStream(selectedImagePath);
					// The whole image is decoded before CompressionBigBitmap scales it down.
					Bitmap bitmap2 = BitmapFactory.decodeStream(fis);
					fis.close();
					String fileName2 = "/sdcard/myImage/111.jpg";
					bitmap2=CompressionBigBitmap(bitmap2);
					new File("/sdcard/myImage/").mkdirs();
					FileOutputStream b2 = new FileOutputStream(fileName2);
					bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, b2);// 把数据写入文件
					b2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				map = new HashMap<String, String>();
				map.put("image",Base64.encodeBase64String(imageBytes));
				map.put("userid", userid);
				map.put("imageFileName", userid+".jpg");
				System.out.println(selectedImagePath+"ssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
				File file3 = new File("/sdcard/myImage/111.jpg");
				formfile = new FormFile(userid+".jpg", file3,
						"image", "application/octet-stream");
				// Same upload sequence as the camera branch: a new HandlerThread per upload, with
				// mHandler rebound to its looper.
				HandlerThread thread2 = new HandlerThread("MyHandlerThread");
				thread2.start();
				mHandler = new Handler(thread2.getLooper());
				mHandler.post(mBackgroundRunnable);
				break;
			}
		}
	}

	/**
	 * Returns the file path in the MediaStore DATA column of the first row that the query for the
	 * URI returns.
	 */
	public String getPath(Uri uri) {
		
		String[] proj = { MediaStore.Images.Media.DATA };
		// android系统的数据库
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		// Document and other providers may give no cursor or no DATA column: there is no path then.
		if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
			return null;
		}
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 把游标移动到首位，使它总是处于第一个
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// Drops a pending upload that has not yet started; a runnable that is already running
			// is not stopped.
			mHandler.removeCallbacks(mBackgroundRunnable);
		}catch(Exception e){
		}
		try{
			if (headimage != null && headimage.getDrawable() != null) {
				// The drawable is detached from the view before its bitmap is recycled, so the
				// view never draws a recycled bitmap.
				bitmap2 = ((BitmapDrawable) headimage.getDrawable()).getBitmap();
				headimage.setImageDrawable(null);
				if (!bitmap2.isRecycled() && bitmap2!= null) {
					bitmap2.recycle();
					System.gc();
					bitmap2 = null;
				}
			}
		}catch(Exception e){
						
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
