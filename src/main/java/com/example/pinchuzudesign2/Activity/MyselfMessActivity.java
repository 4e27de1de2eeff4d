/*
 * Shows the signed-in user's account page. On every start it reads the phone and user id saved in
 * the "login" preferences, asks the server for the user record, and fills in the nickname, balance
 * and avatar. The reply comes back through GetUserInfor, which parses it into mUser. When a photo
 * name is present, GetUserInfor downloads the image on a worker thread and passes the decoded
 * Bitmap to handler, so the ImageView is set on the main thread. The bitmap field is shared by
 * that thread, handler and onDestroy. Row taps open other screens or share a page to WeChat
 * through iwxapi, which onCreate creates and registers.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.HeChengexplainActivity;
import com.example.pinchuzudesign2.MyselfInforActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.RouteSetActivity;
import com.example.pinchuzudesign2.SetUpActivity2;
import com.example.pinchuzudesign2.SuggestionActivity;
import com.example.pinchuzudesign2.TiXianActivity;
import com.example.pinchuzudesign2.publicFile.MUser;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.ImageDownloader;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.MMAlert;
import com.example.pinchuzudesign2.widge.MyProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

public class MyselfMessActivity extends Activity implements View.OnClickListener{

	LinearLayout liner1;
	Button nextStep,backButton;
	RelativeLayout r1,r2,r3,r4,r5,r6,r7;
	TextView nicheng,headView,moneyView;
	ImageView myHeadImage;
	Bitmap bitmap;
	TextView myphone;
	String userid;
	RelativeLayout routeLayout;
	RelativeLayout topLayout;
	
	MUser mUser;
	private IWXAPI iwxapi;
	/**
	 * The same id is passed to createWXAPI and to registerApp, so changing it here changes both.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * These are indexes into the share choice list, compared with whichButton in the r5 handler: 0
	 * sends to a chat and 1 to the timeline, while 2 has no case and does nothing.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;
	/**
	 * This is the side in pixels of the square share thumbnail; the logo is scaled to 150x150
	 * whatever its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers itself with the app-wide MyApp and records flag 8 and this
        // context as current. onResume repeats the last two so they are restored when the user
        // comes back from another screen.
        MyApp.instant.addActivity2(this);
        setContentView(R.layout.activity_myself_mess);
        MyApp.instant.setPublicflag(8);
        MyApp.instant.setContext(this);
        findView();
        
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		 iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);

		// 将应用的appId注册到微信
		iwxapi.registerApp(APP_ID);
        
    }

	/**
	 * This binds the layout's views and routes their clicks to this activity's onClick, so it must
	 * run after setContentView. The head image has no case there and falls to the default branch.
	 */
	public void findView()
	{
		liner1=(LinearLayout)findViewById(R.id.liner1);
		
		r1=(RelativeLayout)findViewById(R.id.r1);
		r2=(RelativeLayout)findViewById(R.id.r2);
		r3=(RelativeLayout)findViewById(R.id.r3);
		r4=(RelativeLayout)findViewById(R.id.r4);
		r5=(RelativeLayout)findViewById(R.id.r5);
		r6=(RelativeLayout)findViewById(R.id.r6);
		r7=(RelativeLayout)findViewById(R.id.r7);
		routeLayout=(RelativeLayout)findViewById(R.id.routeplanlayout);
		
		headView=(TextView)findViewById(R.id.headtext);
		backButton=(Button)findViewById(R.id.head_left01);
		nextStep=(Button)findViewById(R.id.hander_right01);
		
		topLayout=(RelativeLayout)findViewById(R.id.titletop);
		topLayout.setBackgroundResource(R.drawable.myorderstopimage);
		
		headView.setBackgroundResource(R.drawable.myselftopimage);
		
		myphone=(TextView)findViewById(R.id.myphone);
		myHeadImage=(ImageView)findViewById(R.id.myheadimage);
		nicheng=(TextView)findViewById(R.id.nicheng);
		moneyView=(TextView) findViewById(R.id.money);
		myHeadImage.setOnClickListener(this);

		
		nextStep.setBackgroundResource(R.drawable.setbtn_bg);
		nextStep.setOnClickListener(this);
	    
		// The left title button is hidden, so this screen's header has no back button.
		backButton.setVisibility(View.GONE);
		
		liner1.setOnClickListener(this);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		r3.setOnClickListener(this);
		r4.setOnClickListener(this);
		r5.setOnClickListener(this);
		r6.setOnClickListener(this);
		r7.setOnClickListener(this);
		routeLayout.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// This runs on every start, not only on creation, so the profile is fetched again each
		// time the screen becomes visible. Missing preferences read as empty strings, and the
		// request then goes out with an empty objid.
		SharedPreferences pref=getSharedPreferences("login", Context.MODE_PRIVATE);
		 String myphoneString=pref.getString("phone", "");
		 userid=pref.getString("userid", "");
		 myphone.setText(myphoneString);
		 
		  GetUserInfor userInfor=new GetUserInfor();
		  SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.getUser, userInfor, 3);
		  Map<String, String> map=new HashMap<String, String>();
		  map.put("objid", userid);
		  json.execute(map);
	}

	/**
	 * This is the callback for the user lookup. A progress dialog is shown in onStart and removed
	 * in onEnd. In onMessage, a null command counts as a network failure and a command whose
	 * isIsrequest is false as a server failure; otherwise its JSON value is parsed into mUser.
	 */
	class GetUserInfor implements HanderAction
	{
		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onMessage(Object message) {
			ServerSendCommand command=(ServerSendCommand) message;
			if(command==null)
			{
				Toast.makeText(MyselfMessActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			else if(command.isIsrequest())
			{
				System.out.println(command.getValue()+"++++++++++++++++++++");
                // TypeToken captures MUser as a reflective Type so the shared Gson from
                // MyApp.gsontools can build the object from the value string.
                Type type =new TypeToken<MUser>(){}.getType();
                mUser=MyApp.gsontools.getGson().fromJson(command.getValue(), type);
                // When getXianJin is exactly 0.0, the label shows 0.0元 directly. Otherwise
                // getYuEAll is formatted with one decimal place: 12.34 becomes 12.3 and 7 becomes
                // 7.0.
                if(mUser.getXianJin()==0.0)
                {
                	moneyView.setText("0.0元");
                }
                else
                {
                	 DecimalFormat    df   = new DecimalFormat("0.0");
                   moneyView.setText(df.format(mUser.getYuEAll())+"元");
                }
               
                nicheng.setText(mUser.getName());
                
                // The avatar address joins the domain, /pchuzu/image/, the user id and the photo
                // file name, so user 42 with photo a.jpg gives domain/pchuzu/image/42/a.jpg.
                String urlString=MyApp.instant.domainname2+"/pchuzu/image/"+userid+"/"+mUser.getPhoto();
                
                // An empty photo name means there is nothing to download, so the bundled default
                // head image is shown instead.
                if(!mUser.getPhoto().equals(""))
                {
                    ImageDownloader imagedown=new ImageDownloader();
               	 myHeadImage.setBackgroundDrawable(null);
                   // Android forbids network access on the main thread, so the download runs here
                   // and the result is handed to handler rather than set on the view.
                   new Thread()
          	         {
                 	@Override
                 	public void run()
                 	{
                 		try
                 			{
                 				URL downurl=new URL(urlString);
                 				HttpURLConnection con=(HttpURLConnection) downurl.openConnection();
                 				con.setDoInput(true);
                 				con.connect();
                 				InputStream inputstream=con.getInputStream();
                 				//回收Bitmap空间
                 				try
               					{
               					// Any earlier avatar bitmap is recycled before a new one is
               					// decoded, so repeated starts do not hold several images in
               					// memory.
               					if(bitmap!=null&&!bitmap.isRecycled())
               					{
               						bitmap.recycle();
               						bitmap=null;
               						System.gc();
               					} 					
               					}
               					catch(Exception ex){}
               				
                 				try {
                 					 
                          	          BitmapFactory.Options options = new BitmapFactory.Options();
                          	          // A sample size of 2 decodes at half width and half height,
                          	          // a quarter of the pixels, so a 600x400 photo becomes
                          	          // 300x200. The 16 KB buffer is scratch space the decoder
                          	          // reuses while reading.
                          	          options.inSampleSize = 2;
                          	          options.inTempStorage = new byte[16 * 1024];

               					 	// A decode failure is swallowed, so the message below can
               					 	// carry a null or stale bitmap.
               					 	bitmap=BitmapFactory.decodeStream(inputstream, null, options);
               					} catch (Exception e) {
               				}
                 				Message msg=new Message();
                 				// The code 0 matches the only case handled by handler.
                 				msg.what=0;
                 				msg.obj=bitmap;
                 				handler.sendMessage(msg);
                 				
                 				
                 			} 
                 			catch (MalformedURLException e) {
                 				e.printStackTrace();
                 			} catch (IOException e) {
                 				e.printStackTrace();
                 			}
                 		
                 	
                 	}
                 }.start();
            }
       else
       {
    	   myHeadImage.setBackgroundResource(R.drawable.myheadimage);
       }
			}
			else
			{
				Toast.makeText(MyselfMessActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(int errorCode) {
			
		}
		@Override
		public void onStart() {
			dialog.show(MyselfMessActivity.this, "正在请求数据，请稍等...");
		}
		@Override
		public void onEnd() {
			dialog.remove();
			
		}
		
	}
	
	/**
	 * This handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views. Code 0 stores the bitmap in the shared field
	 * and displays it; other codes are ignored.
	 */
	Handler handler = new Handler()
	{
		 @Override
		 public void handleMessage(Message msg) 
		 {
			 super.handleMessage(msg);
			 switch (msg.what) {
			case 0:
				try {
					bitmap=(Bitmap) msg.obj;
					myHeadImage.setImageBitmap(bitmap);
				} catch (Exception e) {
					break;
				}
				
				break;
			default:
				break;
			}
		 }
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApp.instant.setPublicflag(8);
        MyApp.instant.setContext(this);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.liner1:
			Bundle b = new Bundle();
			Intent intent1 = new Intent(this, MyselfInforActivity.class);
			startActivity(intent1);
			break;
		
		case R.id.routeplanlayout:
			Intent intent7 = new Intent(this, RouteSetActivity.class);
			startActivity(intent7);
            break;
            
		case R.id.r1:
            Bundle b2=new Bundle();
            b2.putInt("flag", 1);
			Intent intent = new Intent(this, HistoryOrdersActivity.class);
			intent.putExtras(b2);
			startActivity(intent);
			break;
		case R.id.r3:
			Intent intent3 = new Intent(this, TiXianActivity.class);
			startActivity(intent3);
			break;
		case R.id.r4:
			Bundle b4 = new Bundle();
			b4.putInt("type", 2);
			Intent intent4 = new Intent(this, ChongzhiActivity.class);
			intent4.putExtras(b4);
			startActivity(intent4);
			break;
		case R.id.r5:
			// This shows a choice list built from R.array.send_img_item_wx; the picked index
			// arrives as whichButton.
			MMAlert.showAlert(this, getString(R.string.send_img_wx), this
					.getResources().getStringArray(R.array.send_img_item_wx),
					null, new MMAlert.OnAlertSelectId() {
				@Override
				public void onClick(int whichButton) {
					
					String text = "畅途出行";
					String text2="6折拼出租！会省钱的打车软件！打车更快捷、更智能！";
			
					String url = "http://www.share.example/taxi.jsp";
					iwxapi.getWXAppSupportAPI();
					switch (whichButton) {
					case MMAlertSelect1:// 分享给微信好友
						// Sending to a chat only needs WeChat installed, while the timeline branch
						// below also checks isWXAppSupportAPI.
						if (!(iwxapi.isWXAppInstalled())) {
							Toast.makeText(MyselfMessActivity.this, "未安装微信,请先安装微信",
									Toast.LENGTH_SHORT).show();
							return;
						}
						
						// The logo is decoded, scaled to the thumbnail size, and the full-size
						// copy is recycled at once. bmpToByteArray with true then recycles the
						// thumbnail after converting it, so neither bitmap may be used afterwards.
						Bitmap bmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.logo05);
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = url;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.description = text2;
						msg.title = text;
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
								THUMB_SIZE, true);
						bmp.recycle();
						msg.thumbData = Util.bmpToByteArray(thumbBmp, true);// 设置缩略图

						// No scene is set here, so the SDK's default chat scene applies; the
						// timeline branch sets WXSceneTimeline explicitly.
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						// sendReq only reports whether the request was handed to WeChat, and the
						// result is only printed.
						boolean iswx = iwxapi.sendReq(req);
						System.out.println("测试微信是否调用成功：" + iswx);
						break;
					case MMAlertSelect2:// 分享到微信朋友圈
						iwxapi.getWXAppSupportAPI();
						if (!iwxapi.isWXAppInstalled()|| !iwxapi.isWXAppSupportAPI())
						 {
							Toast.makeText(MyselfMessActivity.this,
									"微信版本不支持或未安装微信", Toast.LENGTH_SHORT).show();
							return;
						}
						
						Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
								R.drawable.logo05);
						WXWebpageObject webpage1 = new WXWebpageObject();
						webpage1.webpageUrl = url;
						WXMediaMessage msg1 = new WXMediaMessage(webpage1);
						msg1.description = text2;
						msg1.title = text;
						Bitmap thumbBmp1 = Bitmap.createScaledBitmap(bmp1, THUMB_SIZE,
								THUMB_SIZE, true);
						bmp1.recycle();
						msg1.thumbData = Util.bmpToByteArray(thumbBmp1, true);// 设置缩略图

						SendMessageToWX.Req req1 = new SendMessageToWX.Req();
						req1.transaction = buildTransaction("webpage");
						req1.message = msg1;
						req1.scene = SendMessageToWX.Req.WXSceneTimeline;
						boolean iswx1 = iwxapi.sendReq(req1);
						System.out.println("测试微信是否调用成功：" + iswx1);
						break;
					default:
						break;
					}
				}
			});
			break;
		case R.id.r6:
			Intent intent6 = new Intent(this, SuggestionActivity.class);
			startActivity(intent6);
			break;
		case R.id.r7:
			Bundle b3=new Bundle();
			b3.putInt("flag", 1);
			Intent hechengIntent = new Intent(this, HeChengexplainActivity.class);
			hechengIntent.putExtras(b3);
			startActivity(hechengIntent);
			break;
		case R.id.r2:
            Bundle helpbundle=new Bundle();
            helpbundle.putInt("flag", 6);
            Intent helpintent=new Intent(this, PassengerKnowActivity.class);
            helpintent.putExtras(helpbundle);
            startActivity(helpintent);
            break;
		case R.id.hander_right01:
			Intent intent8 = new Intent(this, SetUpActivity2.class);
			startActivity(intent8);
			break;
	
		default:
			break;
		}
	}
	/**
	 * This builds a transaction tag by appending the current time in milliseconds to type, giving
	 * "webpage" followed by the millisecond count; a null type yields just the number. Two shares
	 * in the same millisecond would get the same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The avatar bitmap is recycled if it is still live, so its pixel memory is released
			// when the activity is destroyed; any exception here is ignored.
			if (bitmap!=null&&(!bitmap.isRecycled())) {
        		bitmap.recycle();
        		bitmap=null;
        		System.gc();
			}
		} catch (Exception e) {
		}
		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
