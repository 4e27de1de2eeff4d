/*
 * Process-wide state for the app. onCreate publishes the instance through the static instant,
 * builds one shared GSONTOOLS, reads the two server addresses from string resources and starts the
 * crash handler. Screens read and write the order, trip, location and shared-view fields through
 * plain getters and setters, register with addActivity2 so exit can finish them together, and
 * speak through one lazily built TextToSpeech. Small values such as the voice flag, client id,
 * user id and pushed message live in private SharedPreferences. Positions arrive through
 * myListener once a LocationClient is handed in with setlocClient and configured with
 * setLocationOption.
 */
package com.example.pinchuzudesign2.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.R;

import java.util.ArrayList;
import java.util.List;

import org.landelin.web.dao.GSONTOOLS;

/**
 * The application: the state the screens share (current screen, order and trip, location,
 * shared views), the open screens, the server address and the voice.
 */
public class MyApp extends Application {
	/**
	 * Null until onCreate runs; after that it lets code without a Context reach the shared state.
	 */
	public static MyApp instant;
	/**
	 * Built once in onCreate, so every screen shares the same GSONTOOLS instance.
	 */
	public static GSONTOOLS gsontools;
	/**
	 * Static so that getLocData can be static too; the instance method setLocData writes this one
	 * shared value.
	 */
	private static MyLocationData locData;

	/**
	 * Both addresses stay null until onCreate loads them from string resources.
	 */
	public String domainname;
	public String domainname2;
	/** Keeps each position the location client reports, as the splash's listener does. */
	public BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null report leaves both the last location and locData as they were.
			if (location == null) {
				return;
			}
			setMyLocation(location);
			// Accuracy is the report's radius, while the direction is the constant 100 and is not
			// taken from the report.
			setLocData(new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		}
	};

	/**
	 * Only exit removes entries, so every registered screen stays referenced here until exit runs.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	/**
	 * The screen most recently passed to setContext; null until the first call.
	 */
	private Activity context;
	private int publicflag;
	private LocationClient locClient;
	private BDLocation myLocation;
	private String myposition = "";
	private String cityString = "";
	private String orderidString = "";
	private String orderid = "";
	private String currentorderid = "";
	private String pcode = "";
	private String gotimeString = "";
	private String myoid = "";
	private String hisoid = "";
	private boolean paycash;
	private int payType;
	private String perdictmoney = "";
	/**
	 * Holds placeholder text until setDriverPhone stores a real number.
	 */
	private String driverPhone = "订单处理中";
	private int stateF;
	private boolean jC;
	/**
	 * Null until setDateStrings is called.
	 */
	private String[] dateStrings;
	/**
	 * flag, dingweiflag and dabiaoflag start true; gpsflag starts false.
	 */
	private boolean flag = true;
	private boolean dingweiflag = true;
	private boolean dabiaoflag = true;
	private boolean gpsflag;
	private MapView mapView;
	/**
	 * Declared as a TextView, but setNotifyBox accepts only a RadioButton, and getNotifyBox
	 * returns it typed as a TextView.
	 */
	private TextView notifyBox;
	private Button centerRadiobtn;
	private TextView spacetime;
	private ImageView rideState;
	private TextView aaddress;
	private TextView baddress;
	private RadioButton dituBox;
	private String homeAddr = "";
	private String companyAddr = "";
	private String gotime = "";
	private String backtime = "";
	private String messageContent = "";
	private String myclientID = "";
	/**
	 * Created on the first callclick with non-null text and reused after that.
	 */
	private TextToSpeech tts;

	@Override
	public void onCreate() {
		super.onCreate();
		instant = this;
		gsontools = new GSONTOOLS();
		domainname = getString(R.string.domainname);
		domainname2 = getString(R.string.domainname2);
		// Runs after the fields above are set, so the crash handler starts with instant and the
		// addresses already filled.
		CrashHandler.getInstance().init(this);
	}

	public void addActivity2(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every screen that registered itself. */
	public void exit() {
		// Finishing every screen and then clearing the list means a second exit call does nothing
		// and drops the references.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** Reads the text aloud; callers that heed the voice setting check it first. */
	public void callclick(final String text, Context context) {
		// Null text returns before the speech engine is built.
		if (text == null) {
			return;
		}
		if (tts == null) {
			// The engine cannot speak until it has initialised, so the first text is spoken from
			// onInit; the status argument is not checked.
			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
				}
			});
		} else {
			// QUEUE_FLUSH drops anything still being spoken, so only the newest text is heard.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void stopVoice() {
		// Does nothing before the first callclick has built the engine.
		if (tts != null) {
			tts.stop();
		}
	}

	/** "1" when the voice is off. */
	public String getVoiceState() {
		// Returns "" when no flag was ever stored.
		return getSharedPreferences("voicestate", MODE_PRIVATE).getString("flag", "");
	}

	public void storeClientId(String clientId) {
		// commit writes synchronously; its boolean result is ignored here.
		getSharedPreferences("client", MODE_PRIVATE).edit().putString("clientid", clientId).commit();
	}

	public String getstoreClientId() {
		return getSharedPreferences("client", MODE_PRIVATE).getString("clientid", "");
	}

	public String getUserid() {
		// Returns "" when no user id has been stored under the login preferences.
		return getSharedPreferences("login", MODE_PRIVATE).getString("userid", "");
	}

	/** Keeps a pushed message until the notices tab is opened, and tells the main screen to mark that tab. */
	public void setMessage(String message) {
		// Only one message is kept, so a newer push overwrites an unread one.
		getSharedPreferences("othermessage", MODE_PRIVATE).edit().putString("message", message).commit();
		// The message is committed before the broadcast, so a receiver that reads the preference
		// already sees the new text.
		sendBroadcast(new Intent("notify.notice"));
	}

	/**
	 * Needs setlocClient to have been called first, because locClient is used directly.
	 */
	public void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for latitude and longitude in Baidu's coordinate system, matching the Baidu
		// map classes used here.
		option.setCoorType("bd09ll");
		// The client reports a position every 5000 ms, that is every 5 seconds, to the registered
		// listener.
		option.setScanSpan(5000);
		// The address flag asks for address details with each report.
		option.setIsNeedAddress(true);
		locClient.setLocOption(option);
	}

	public static MyLocationData getLocData() {
		return locData;
	}

	public void setLocData(MyLocationData locData) {
		// Writes the static field, so the value is shared across all uses of MyApp.
		MyApp.locData = locData;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		// Keeps a strong reference to the screen until it is replaced.
		this.context = context;
	}

	public int getPublicflag() {
		return publicflag;
	}

	public void setPublicflag(int publicflag) {
		this.publicflag = publicflag;
	}

	public LocationClient getlocClient() {
		return locClient;
	}

	public void setlocClient(LocationClient locClient) {
		// Stored only; registering myListener and starting the client happen elsewhere.
		this.locClient = locClient;
	}

	public BDLocation getMyLocation() {
		return myLocation;
	}

	public void setMyLocation(BDLocation myLocation) {
		this.myLocation = myLocation;
	}

	public String getMyposition() {
		return myposition;
	}

	public void setMyposition(String myposition) {
		this.myposition = myposition;
	}

	public String getCityString() {
		return cityString;
	}

	public void setCityString(String cityString) {
		this.cityString = cityString;
	}

	public String getOrderidString() {
		return orderidString;
	}

	public void setOrderidString(String orderidString) {
		this.orderidString = orderidString;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCurrentorderid() {
		return currentorderid;
	}

	public void setCurrentorderid(String currentorderid) {
		this.currentorderid = currentorderid;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public void setGotimeString(String gotimeString) {
		this.gotimeString = gotimeString;
	}

	public String getMyoid() {
		return myoid;
	}

	public void setMyoid(String myoid) {
		this.myoid = myoid;
	}

	public String getHisoid() {
		return hisoid;
	}

	public void setHisoid(String hisoid) {
		this.hisoid = hisoid;
	}

	public boolean isPaycash() {
		return paycash;
	}

	public void setPaycash(boolean paycash) {
		this.paycash = paycash;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPerdictmoney() {
		return perdictmoney;
	}

	public void setPerdictmoney(String perdictmoney) {
		this.perdictmoney = perdictmoney;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public int getStateF() {
		return stateF;
	}

	public void setStateF(int stateF) {
		this.stateF = stateF;
	}

	/**
	 * Stored here with no getter.
	 */
	public void setJC(boolean jC) {
		this.jC = jC;
	}

	public String[] getDateStrings() {
		return dateStrings;
	}

	public void setDateStrings(String[] dateStrings) {
		this.dateStrings = dateStrings;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isDingweiflag() {
		return dingweiflag;
	}

	public void setDingweiflag(boolean dingweiflag) {
		this.dingweiflag = dingweiflag;
	}

	public boolean isDabiaoflag() {
		return dabiaoflag;
	}

	public void setDabiaoflag(boolean dabiaoflag) {
		this.dabiaoflag = dabiaoflag;
	}

	public boolean isGpsflag() {
		return gpsflag;
	}

	public void setGpsflag(boolean gpsflag) {
		this.gpsflag = gpsflag;
	}

	public MapView getMapView() {
		return mapView;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	public TextView getNotifyBox() {
		return notifyBox;
	}

	public void setNotifyBox(RadioButton notifyBox) {
		this.notifyBox = notifyBox;
	}

	public Button getCenterRadiobtn() {
		return centerRadiobtn;
	}

	public void setCenterRadiobtn(Button centerRadiobtn) {
		this.centerRadiobtn = centerRadiobtn;
	}

	public TextView getSpacetime() {
		return spacetime;
	}

	public void setSpacetime(TextView spacetime) {
		this.spacetime = spacetime;
	}

	public ImageView getRideState() {
		return rideState;
	}

	public void setRideState(ImageView rideState) {
		this.rideState = rideState;
	}

	public TextView getAaddress() {
		return aaddress;
	}

	public void setAaddress(TextView aaddress) {
		this.aaddress = aaddress;
	}

	public TextView getBaddress() {
		return baddress;
	}

	public void setBaddress(TextView baddress) {
		this.baddress = baddress;
	}

	public RadioButton getDituBox() {
		return dituBox;
	}

	public void setDituBox(RadioButton dituBox) {
		this.dituBox = dituBox;
	}

	public String getHomeAddr() {
		return homeAddr;
	}

	public void setHomeAddr(String homeAddr) {
		this.homeAddr = homeAddr;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public void setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
	}

	public String getGotime() {
		return gotime;
	}

	public void setGotime(String gotime) {
		this.gotime = gotime;
	}

	public String getBacktime() {
		return backtime;
	}

	public void setBacktime(String backtime) {
		this.backtime = backtime;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMyclientID() {
		return myclientID;
	}

	public void setMyclientID(String myclientID) {
		this.myclientID = myclientID;
	}
}
