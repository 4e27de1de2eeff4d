/*
 * Lets the user choose an address on a Baidu map, with the purpose picked by the "flag" extra: 3
 * and 4 fill the start and end of a planned trip, and 5 and 6 fill a home and a company address.
 * Typing or voice input requests suggestions while searchMode is 2. Picking a suggestion, or
 * arriving with an address, starts a POI city search (mode 3), and the locate button
 * reverse-geocodes the current fix (mode 1). The result callbacks set lat and lng, usually mark
 * the spot, and return searchMode to 2; on failure they zero the coordinates and set
 * noResultFound. The "next" button checks these fields, stores the address and coordinates in
 * shared preferences or intent extras, and finishes.
 */
package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.RouteSetActivity;
import com.example.pinchuzudesign2.tools.MyApp;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, POI results, suggestions and geocoding, so every
 * Baidu callback reads and writes the same mode fields; those fields decide which callback may act
 * on a reply.
 */
public class SearchAddrActivity extends Activity implements OnClickListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		OnGetGeoCoderResultListener {

	private MapView mapView;// 百度地图

	// 搜索相关
	PoiSearch mPoiSearch;// 检索并获取POI数据

	GeoCoder geoCodermSearch;
	SuggestionSearch mSuggestionSearch;// 获取联想关键词
	ArrayAdapter<String> suggestionString; // listview在搜索后需要及时改变之前的数组

	Button locposition;// 定位button

	private ListView listView;// 搜索出现的联想词listview
	public static String[] mStrSuggestions = new String[] {}; // 下拉搜索联想词数组

	/**
	 * Read from the intent in onStart and stays 0 when the extras are missing; then no onStart
	 * branch matches, and the back button returns to PlaceOrderActivity with flag 4.
	 */
	int flag = 0; // 前一页传递的值，用来区分
	/**
	 * Suggestion replies are used only in mode 2, POI results only in modes 3 and 4, and
	 * reverse-geocode results only in modes 1 and 5. Each handled result sets it back to 2 so
	 * typing resumes suggestions, and a failed POI or reverse-geocode result sets 2 in any mode.
	 */
	int searchMode = 0;// 判断是什么搜索类型 0：无需要搜索 1:根据经纬度获取地址信息 2：正在联想关键词 3：编辑框有地址，需要进行poi搜索
						// 4:
						// 编辑框内无地址，或者隐藏字符为地址,需要联想搜索,无需进行poi搜索，只需要获取经纬度信息即可 5：只获取定位信息和地址信息
	int isSearching = 0; // 1：正在进行搜索 0：没在搜索，空闲状态 --解决通过搜索联想词进行poi搜索时，会导致listview显示的问题。
	/**
	 * Set to 1 by a failed POI or reverse-geocode result and reset to 0 only by a successful POI
	 * result; "next" reads it only when lat or lng is 0, to choose between a not-found message and
	 * a still-locating one.
	 */
	int noResultFound = 0; // 1:没有搜索到结果 0：搜索到结果 --
							// 没有结果，也要让它的经纬度归0,不能以之前的经纬度为依据
	// 根据以上标志，可以进行地址判断。
	String goaddr = "";
	String addressString = ""; // 前一页面传递过来的地址

	TextView headView;
	Button backButton;
	Button nextStep;
	EditText address;
	RelativeLayout titleiamge; // top图片
	RelativeLayout voiceView; // 语音
	LinearLayout liner;

	Marker marker;
	View popview;
	BaiduMap mBaiduMap;

	/**
	 * Stays null until the first successful reverse geocode; "next" checks null together with
	 * empty text to decide whether only the hint can name the address.
	 */
	String strInfor; // 反地理编码所查询到的地址信息
	String cityString; // 反地理编码所查询到的所在城市名
	String timeType;
	private double currentlat;
	private double currentlng;
	/**
	 * Both stay 0 until a POI or reverse-geocode result arrives, and every suggestion-mode edit
	 * resets them to 0, so "next" treats 0 in either one as "no coordinates yet".
	 */
	private double lat = 0; // 获取的相对应的纬度坐标
	private double lng = 0;// 获取的相对应的经度坐标
	int width;
	int height;
	private TextView popTextView;
	String text="" ;//定义语音输入框内容
	/**
	 * Taken only from the first non-empty reverse-geocoded address and never changed afterwards,
	 * so for flag 3 "next" can tell whether the hint still shows that first located address.
	 */
	String myPosition="";//记录首次获取的地址
			// 定义语音听写监听器
	RecognizerDialogListener recoListener = new RecognizerDialogListener() {
		// Keeps the first result's text up to the first "。"; an empty list or null text throws,
		// the exception is swallowed, and text keeps its previous value for onEnd.
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			try {
				text = results.get(0).text.split("。")[0];
			} catch (Exception e) {
			}
		}

		
		// Only a session that ends without an error writes text. Setting mode 2 first makes the
		// insert fire the TextWatcher, which requests suggestions for the spoken phrase.
		public void onEnd(SpeechError error) {
			if (error == null) {
				// 设置搜索模式
				searchMode = 2;
				if (!address.getText().toString().equals("")) {
					address.setText("");
				}
				address.setText("");// 多调一次尝试解决语音输入空字联想los
										// 语音多判断输入并fix多余字符
				address.getText().insert(0, text);
			}
		}

	};

	// 内部函数-重写onCreate方法（）
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 允许堆栈管理
		MyApp.instant.addActivity2(this);
		setContentView(R.layout.activity_search_addr);// 加载布局
		findView();// 找到控件的id
		// 初始化联想词和POI搜索类
		mSuggestionSearch = SuggestionSearch.newInstance();
		mPoiSearch = PoiSearch.newInstance();
		// init反地理编码类
		geoCodermSearch = GeoCoder.newInstance();
		// 结果监听，其中OnGetPoiSearchResultListener
		// city，keyword分别是城市，搜索关键字，需要自己设置
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// All three search objects report back to this activity. The adapter starts empty and is
		// refilled only by onGetSuggestionResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 解析反地理编码结果监听
		geoCodermSearch.setOnGetGeoCodeResultListener(this);

		MyApp.instant.setContext(this);
		suggestionString = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);
		listView.setAdapter(suggestionString);

		// 获取当前屏幕的大小
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）

		// Tapping a marker rebuilds the info window from the current text, or from the hint when
		// the text is empty.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				popshow();
				return true;
			}

		});
	}

	// 视图配置方法（）
	public void findView() {
		mapView = (MapView) findViewById(R.id.bmapView);// 得到mapView
		listView = (ListView) findViewById(R.id.arrayadaptercontent);
		address = (EditText) findViewById(R.id.address);// 得到地址编辑框id
		backButton = (Button) findViewById(R.id.head_left01);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		locposition = (Button) findViewById(R.id.locposition);// 定位button
		locposition.setOnClickListener(this);// 定位
		titleiamge = (RelativeLayout) findViewById(R.id.titletop);// 顶部
		voiceView = (RelativeLayout) findViewById(R.id.yuyin);// 语音
		voiceView.setOnClickListener(this);// 语音输入
		backButton.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		// 初始化百度地图
		mBaiduMap = mapView.getMap();
		// The map starts at zoom 18; later results only move the center with newLatLng, so this
		// zoom level is kept.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);

	}

	// 根据前一页面传递的标志初始化界面并发起搜索
	protected void onStart() {
		// Runs on every return to the screen, not only the first. In the flag 3 and 4 branches,
		// the skipNextSearch flag set by onStop skips the lookup once and is reset to 0.
		super.onStart();
		MyApp.instant.setMapView(mapView);
		// 设置当前页面标志
		MyApp.instant.setPublicflag(19);
		try {
			Intent intent = getIntent();
			// 取得前一页面传递过来的标记
			flag = intent.getExtras().getInt("flag");
			// 时间类型
			timeType = intent.getExtras().getString("time");
			addressString = intent.getExtras().getString("zyaddress");// 获取编辑框地址
		} catch (Exception e) {

		}
		// 前一页面为计划行程（上车和下车地址设置）
		if (flag == 3) {
			titleiamge.setBackgroundResource(R.drawable.zytopimage);
			headView.setBackgroundResource(R.drawable.zyaddrimage);// title
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);// 返回btn
			nextStep.setBackgroundResource(R.drawable.zynextstep);
			if (addressString == null || addressString.equals("")) {
				// With no address passed in, the start point defaults to the reverse-geocoded
				// current fix; if building that request throws, the field only gets a manual-entry
				// hint.
				if (skipNextSearch != 1) {
					try {
						// 设置搜索模式
						searchMode = 1;
						geoCodermSearch
								.setOnGetGeoCodeResultListener(SearchAddrActivity.this);
						LatLng locationL = new LatLng(
								MyApp.getLocData().latitude,
								MyApp.getLocData().longitude);
						// 实例化反地理编码option类
						ReverseGeoCodeOption reoption = new ReverseGeoCodeOption()
								.location(locationL);
						// 发起反地理编码检索
						geoCodermSearch.reverseGeoCode(reoption);
					} catch (Exception e) {
						address.setHint("输入上车地点");
					}

				} else {
					skipNextSearch = 0;
				}

			} else {
				if (skipNextSearch != 1) {
					// 设置搜索标志,并进行poi检索
					isSearching = 1;
					// isSearching is set together with mode 3 so that the text writes below, if
					// they fire the watcher, keep mode 3 instead of switching back to suggestions;
					// this lets onGetPoiResult accept the reply.
					searchMode = 3;
					// An empty city from MyApp falls back to a fixed default city; every POI and
					// suggestion request in this class uses the same fallback.
					if (MyApp.instant.getCityString().equals("")) {
						mPoiSearch
								.searchInCity((new PoiCitySearchOption())
										.city("北京").keyword(addressString));
					} else {
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city(MyApp.instant.getCityString()).keyword(
										addressString));
					}

					// 对其进行赋值operation（请紧随此需要写在搜索之后）
					address.setText("");// 防止文本框多字
					address.getText().insert(0, addressString);
					// 不在更新经纬度，使用之前的
				} else {
					skipNextSearch = 0;
				}
			}
		} else if (flag == 4) {
			titleiamge.setBackgroundResource(R.drawable.zytopimage);
			headView.setBackgroundResource(R.drawable.zyaddrimage2);// title
			backButton.setBackgroundResource(R.drawable.zybackbtn_bg);// 返回btn
			nextStep.setBackgroundResource(R.drawable.zynextstep);// 下一步
			// The end point has no locate button, so it gets coordinates only from a POI search.
			locposition.setVisibility(View.GONE);
			if (addressString == null || addressString.equals("")) {
				address.setHint("请选择大厦或小区");
				// 联想搜索
				searchMode = 2;
			} else {
				if (skipNextSearch != 1) {
					// 设置搜索标志,并进行poi检索
					isSearching = 1;
					searchMode = 3;
					if (MyApp.instant.getCityString().equals("")) {
						mPoiSearch
								.searchInCity((new PoiCitySearchOption())
										.city("北京").keyword(addressString));
					} else {
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city(MyApp.instant.getCityString()).keyword(
										addressString));
					}

					// 对其进行赋值operation（请紧随此需要写在搜索之后）
					address.setText("");// 防止文本框多字
					address.getText().insert(0, addressString);
					// 不在更新经纬度，使用之前的
				} else {
					skipNextSearch = 0;
				}

			}
		} else if (flag == 5) {
			// Home and company addresses start empty in suggestion mode, so the first keystroke
			// already requests suggestions.
			titleiamge.setBackgroundResource(R.drawable.myorderstopimage);// title
			headView.setBackgroundResource(R.drawable.homeaddreimage);// title
			backButton.setBackgroundResource(R.drawable.canclemotifybtn_bg);// 取消
			nextStep.setBackgroundResource(R.drawable.storebtn_bg);
			address.setHint("请输入上车地址");// 联想搜索
			searchMode = 2;
		} else if (flag == 6) {
			titleiamge.setBackgroundResource(R.drawable.myorderstopimage);// title
			headView.setBackgroundResource(R.drawable.companyaddrimage);// title
			backButton.setBackgroundResource(R.drawable.canclemotifybtn_bg);// 取消
			nextStep.setBackgroundResource(R.drawable.storebtn_bg);
			address.setHint("请选择大厦或小区");// 联想搜索
			searchMode = 2;
		}
		// In mode 2, each edit shows the suggestion list over the map and sends the whole current
		// text as the keyword. Outside mode 2, an edit made while no POI or locate request is
		// pending (isSearching 0) only switches back to mode 2, so the next edit requests
		// suggestions; edits during a pending request leave the mode alone.
		address.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 文本框内容改变后，显示联想关键字列表
				System.out.println("文本框的地址为："
						+ address.getText().toString());
				// 如果不是正在进行poi搜索，则当改变值的时候，切换为联想状态。
				if (searchMode == 2) {
					listView.setVisibility(View.VISIBLE);
					mapView.setVisibility(View.GONE);					
					// 联想时清空之前获取的经纬度
					lat = 0;
					lng = 0;
					searchMode = 2;
					// 设置联想搜索的城市，联想词参数等。
					if (MyApp.instant.getCityString().equals("")) {
						mSuggestionSearch
								.requestSuggestion((new SuggestionSearchOption())
										.keyword(address.getText().toString())
										.city("北京"));
					} else {
						mSuggestionSearch
								.requestSuggestion((new SuggestionSearchOption())
										.keyword(
												address.getText().toString())
										.city(MyApp.instant
												.getCityString()));
					}
				}else if(isSearching!=1){
					searchMode=2;
				}
			}

			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			
			public void afterTextChanged(Editable s) {

			}
		});
		// 对listview条目进行事件注册
		listView.setOnItemClickListener(new OnItemClickListener() {
			// 设置条目点击后，进行config变量
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击条目后，关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
				// The chosen text is written while still in mode 2, so it fires one more
				// suggestion request and zeroes lat and lng. Switching to mode 3 afterwards makes
				// onGetSuggestionResult ignore that reply, and onGetPoiResult takes the first POI
				// for this keyword.
				address.setText("");// 放置文本框多字
				// 获取点击的item里面的文字
				address.getText().insert(0,
						listView.getItemAtPosition(position).toString());
				listView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				// poi检索开始。
				// 设置搜索标志,并进行poi检索
				isSearching = 1;
				searchMode = 3;
				if (MyApp.instant.getCityString().equals("")) {
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(
							"北京").keyword(
							listView.getItemAtPosition(position).toString()));

				} else {
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(
							MyApp.instant.getCityString()).keyword(
							listView.getItemAtPosition(position).toString()));
				}

			}
		});
	}

	// method--根据poi检索结果初始化地图的经纬度位置
	private void areaandjw(PoiInfo info) {
		// clear() removes the previous marker, so only one marker is on the map; the marker field
		// then holds the new one for popshow, and the map-loaded callback also shows its info
		// window.
		mBaiduMap.clear();
		// 经度为横坐标
		lng = info.location.longitude;
		// 纬度为纵坐标
		lat = info.location.latitude;
		// 放置标志mark
		LatLng pointLng = new LatLng(lat, lng);
		// 构建Markeroption对象
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.popimage1);
		// 展示图片
		OverlayOptions option = new MarkerOptions().position(pointLng)
				.icon(bitmap).zIndex(9).draggable(true);
		marker = (Marker) (mBaiduMap.addOverlay(option));
		// 改变mapview中地图中点位置
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pointLng));
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			
			public void onMapLoaded() {
				popshow();
			}
		});
	}

	// 方法
	// 根据反地理编码结果，在地图上标出位置
	private void areaandjw2(ReverseGeoCodeResult info) {
		// Marks the spot the same way as areaandjw, but from a reverse-geocode result. The info
		// window label is the hint set just before this call, because the caller has cleared the
		// text.
		mBaiduMap.clear();
		// 经度为横坐标
		lng = info.getLocation().longitude;
		// 纬度为纵坐标
		lat = info.getLocation().latitude;
		// 放置标志mark
		LatLng pointLng = new LatLng(lat, lng);
		// 构建Markeroption对象
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.popimage1);
		// 展示图片
		OverlayOptions option = new MarkerOptions().position(pointLng)
				.icon(bitmap).zIndex(9).draggable(true);
		marker = (Marker) (mBaiduMap.addOverlay(option));
		// 改变mapview中地图中点位置
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pointLng));
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			
			public void onMapLoaded() {
				popshow();
			}
		});

	}

	
	public void onClick(View v) {
		// 完成后的转向
		switch (v.getId()) {
		case R.id.locposition:// 定位按钮

			try {
				// isSearching is set before the request so that the text clearing in
				// onGetReverseGeoCodeResult does not switch the mode to 2 before that callback
				// checks for mode 1.
				isSearching = 1;
				// 设置搜索模式
				searchMode = 1;
				geoCodermSearch
						.setOnGetGeoCodeResultListener(SearchAddrActivity.this);
				LatLng ptCurrent = new LatLng(MyApp.getLocData().latitude,
						MyApp.getLocData().longitude);
				// 实例化反地理编码option类
				ReverseGeoCodeOption option = new ReverseGeoCodeOption()
						.location(ptCurrent);
				// 发起反地理编码检索
				geoCodermSearch.reverseGeoCode(option);
			} catch (Exception e) {
				// No lookup was sent, so typing goes back to suggestions.
				isSearching = 0;
				searchMode = 2;
				address.setHint("输入上车地点");

			}
			break;
		// 语音请求
		case R.id.yuyin:
			listView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
			// The list is hidden and the map shown while the dialog runs; the recognized text
			// comes back through recoListener.
			RecognizerDialog isrDialog = new RecognizerDialog(
					SearchAddrActivity.this, "appid=YOUR_IFLYTEK_APPID");
			isrDialog.setEngine("sms", null, null);
			isrDialog.setListener(recoListener);
			isrDialog.show();
			break;
		case R.id.head_left01: // back back被点击后关闭当前界面
			// 当flag不为个人信息设置标志的时候，返回初始的界面
			if (flag == 5 || flag == 6) {
				Bundle bundle3 = new Bundle();// 定义Bundle对象
				bundle3.putInt("flag", flag);
				if (flag == 5) {
					bundle3.putString("homeAddr", "");
				} else {
					bundle3.putString("companyAddr", "");
				}
				Intent intent = new Intent(SearchAddrActivity.this,
						RouteSetActivity.class);
				intent.putExtras(bundle3);
				startActivity(intent);
				finish();
			} else {
				// 返回初始界面
				Bundle bundle = new Bundle();// 定义Bundle对象
				bundle.putString("time", timeType);
				if (flag == 3) {
					bundle.putInt("flag", 3);
				} else {
					bundle.putInt("flag", 4);
				}
				Intent intent = new Intent(SearchAddrActivity.this,
						PlaceOrderActivity.class);
				// 将Bundle对象放到希图中
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.hander_right01:// next
			// 要判断非个人中心的时候，地址是否为空，即没有定位信息前能否点击“下一步”
			if (flag == 5 || flag == 6) {
				if (address.getText().toString().equals("")) {
					if (flag == 5) {
						Toast.makeText(SearchAddrActivity.this, "请输入上车地点",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SearchAddrActivity.this, "请选择大厦或小区",
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
			}
			// With no located address and no text, a hint that is empty or still one of the two
			// prompt texts means no address is known, and any other hint passes. If reading the
			// hint throws, the same message is shown.
			if (strInfor == null & address.getText().toString().equals("")) {
				try {
					if (address.getHint().toString().equals("")) {
						Toast.makeText(SearchAddrActivity.this, "路线不能为空",
								Toast.LENGTH_SHORT).show();
						return;

					} else if (address.getHint().toString().equals("请输入上车地点")) {
						// 上车地址没获取到，要求重选
						Toast.makeText(SearchAddrActivity.this, "路线不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (address.getHint().toString().equals("请输入下车地点")) {
						Toast.makeText(SearchAddrActivity.this, "路线不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}

				} catch (Exception e) {
					Toast.makeText(SearchAddrActivity.this, "路线不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
			// 经纬度为0，代表还没有获得地址的经纬度信息
			if (lat == 0 || lng == 0) {
				if (noResultFound == 1) {
					Toast.makeText(SearchAddrActivity.this, "没有此地址，请重新选择地址",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 抛出定位中
				Toast.makeText(SearchAddrActivity.this, "正在获取经纬度，请稍等",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 编辑框为空时，使用定位得到的地址作为全局的当前位置
			if (address.getText().toString().equals("")) {
				try {
					if (MyApp.instant.getMyposition().equals("")) {

						MyApp.instant.setMyposition(strInfor);// 设置全局的当前位置（用于行程）
					}
				} catch (Exception e) {
					if (MyApp.instant.getMyposition() == null) {
						MyApp.instant.setMyposition(strInfor);// 设置全局的当前位置（用于行程）
					}
				}
			}
			// Coordinates are stored as decimal strings built by concatenation, for example 39.9
			// becomes "39.9".
			if (flag == 3) {// 跳转转行
				Bundle bundle = new Bundle();
				// 定义数据存储库
				SharedPreferences sharedPreferences = getSharedPreferences(
						"zystart", Activity.MODE_PRIVATE);
				// Empty text with a located address: if the hint is still the first located
				// address, it is saved as the start point; otherwise flag 8 is sent and nothing is
				// written to "zystart".
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// 定义Bundler对象
				// 关于上车地址，只要是用户输入了就不是当前地址，不用显示定位信息
				if (strInfor != null & address.getText().toString().equals("")) {
					// 原始地址
					if (myPosition.equals(address.getHint().toString())) {
						bundle.putInt("flag", flag);
						editor.putString("startaddr", address.getHint()
								.toString());
						editor.putString("zylat", new String(lat + ""));
						editor.putString("zylng", new String(lng + ""));
						editor.commit();// 提交属性值
					} else {
						// 可以直接到place-中修改地址
						bundle.putInt("flag", 8);

					}
				} else {
					// Typed text, or no located address: the text is saved, or the hint when the
					// text is empty, together with the current coordinates.
					bundle.putInt("flag", flag);
					if (address.getText().toString().equals("")) {
						editor.putString("startaddr", address.getHint()
								.toString());
					} else {
						editor.putString("startaddr", address.getText()
								.toString());
					}
					editor.putString("zylat", new String(lat + ""));
					editor.putString("zylng", new String(lng + ""));
					editor.commit();// 提交属性值
				}
				// 添加参数到bundler
				bundle.putString("time", timeType);
				// 创建Intent
				Intent intent = new Intent(SearchAddrActivity.this,
						PlaceOrderActivity.class);
				// 将Bundle对象放到希图中
				intent.putExtras(bundle);
				// 进行跳转
				startActivity(intent);
				finish();
				// 跳转转行
			} else if (flag == 4) {// 跳转行
				// The end point always writes its coordinates and the text or hint to "zyend",
				// with no first-position check.
				Bundle bundle = new Bundle();
				// 添加参数到bundler
				bundle.putInt("flag", flag);
				// 定义数据存储库
				SharedPreferences sharedPreferences = getSharedPreferences(
						"zyend", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("zylat", new String(lat + ""));
				editor.putString("zylng", new String(lng + ""));
				if (address.getText().toString().equals("")) {
					editor.putString("endaddr", address.getHint().toString());
				} else {
					editor.putString("endaddr", address.getText().toString());
				}
				editor.commit();// 提交属性值
				// 添加参数到bundler
				bundle.putString("time", timeType);
				// 创建Intent
				Intent intent = new Intent(SearchAddrActivity.this,
						PlaceOrderActivity.class);
				// 将Bundle对象放到希图中
				intent.putExtras(bundle);
				// 进行跳转
				startActivity(intent);
				finish();
			} else if (flag == 5) {
				// 把当前编辑框的内容存到homeaddr
				Bundle bundle2=new Bundle();			
				// Home and company use extras instead of preferences; coordinates go under keys
				// ending in _b for home and _e for company.
				bundle2.putString("homeAddr", address.getText().toString());
				bundle2.putInt("flag", flag);
				bundle2.putString("lng_b", new String(lng + ""));
				bundle2.putString("lat_b", new String(lat + ""));
				// 创建intent对象
				Intent intent2 = new Intent(SearchAddrActivity.this,
						RouteSetActivity.class);
				// 开启intent
				intent2.putExtras(bundle2);
				startActivity(intent2);
				finish();
			} else if (flag == 6) {
				// 把当前编辑框的内容存到companyAddr
				Bundle bundle2=new Bundle();	
				bundle2.putString("companyAddr", address.getText().toString());
				bundle2.putInt("flag", flag);
				bundle2.putString("lng_e", new String(lng + ""));
				bundle2.putString("lat_e", new String(lat + ""));
				// 创建intent对象
				Intent intent2 = new Intent(SearchAddrActivity.this,
						RouteSetActivity.class);
				// 开启intent
				intent2.putExtras(bundle2);
				startActivity(intent2);
				finish();
			}
			break;
		default:
			break;

		}
	}

	
	/**
	 * Back is acted on at key down: flags 5 and 6 only finish, and other flags open
	 * PlaceOrderActivity with no extras. The event is still passed to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (flag == 5 || flag == 6) {
					finish();
				} else {
					Intent intent = new Intent(SearchAddrActivity.this,
							PlaceOrderActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}
		return super.dispatchKeyEvent(event);
	}

	protected void onPause() {
		// 在activity执行onPause时执行mapView.onPause （）,实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		// 在activity执行onResume时执行mapView.onResume（）,实现地图生命周期管理
		mapView.onResume();
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
		// Makes the next onStart skip its search once, so returning from another screen keeps the
		// address and coordinates already found instead of searching again.
		hasResult = 0;
		skipNextSearch = 1;
	}

	protected void onDestroy() {
		// 销毁联想词搜索/兴趣点检索/反地理编码
		mSuggestionSearch.destroy();
		mPoiSearch.destroy();
		geoCodermSearch.destroy();
		mBaiduMap.clear();
		mBaiduMap.hideInfoWindow();
		mapView.onDestroy();
		super.onDestroy();
	}

	
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// A null or failed result clears the coordinates and marks "not found", so "next" reports
		// a missing address instead of waiting for one.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {			
			searchMode = 2;
			isSearching = 0;
			// 恢复正常搜索地址
			Toast.makeText(SearchAddrActivity.this, "没有查询结果",
					Toast.LENGTH_SHORT).show();
			// lat,lng 恢复0值
			lat = 0;
			lng = 0;
			noResultFound = 1;	
		} else if (searchMode == 1|| searchMode==5) {
			// 获取详细反地理编码信息，城市信息
			if (arg0 != null) {
				// The city is kept only in cityString; the searches read their city from MyApp
				// instead.
				strInfor = arg0.getAddress();
				cityString = arg0.getAddressDetail().city;
				// 设置地址信息为取得的地址
				if (strInfor.equals("")) {
					address.setHint("请输入上车地点");
				} else {
					// Clearing the text makes the hint (the located address) visible. It also
					// fires the TextWatcher, which keeps the current mode only while isSearching
					// is 1.
					if (!address.getText().toString().equals("")) {
						address.setText("");
					}
					if(myPosition.equals("")){
						myPosition=strInfor;
					}
					address.setHint(strInfor);
				}
				if(searchMode == 1){
					// 在地图上标出位置
					areaandjw2(arg0);
				}

				// 只获取经纬度信息
				if (searchMode == 5) {
					// Mode 5 takes the coordinates without moving the map or adding a marker.
					lng = arg0.getLocation().longitude;
					lat = arg0.getLocation().latitude;
				}
				searchMode = 2;
				hasResult = 1;
				isSearching = 0;
			}

		}
	}

	
	/**
	 * A null reply or a null suggestion list keeps the old list and only shows a toast. Otherwise
	 * the list is cleared before refilling so it matches the latest reply, and entries with a null
	 * key are skipped.
	 */
	public void onGetSuggestionResult(SuggestionResult res) {
		if (searchMode == 2) {

			if (res == null || res.getAllSuggestions() == null) {
				Toast.makeText(SearchAddrActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			suggestionString.clear(); // 清空数据--参数设置
			for (SuggestionInfo info : res.getAllSuggestions()) {
				if (info.key != null)
					suggestionString.add(info.key);// .加字符串到adapter中
			}
			suggestionString.notifyDataSetChanged();// 刷新adapter
			searchMode = 2;
			hasResult = 1;
		}
	}

	
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	int hasResult = 0;
	int skipNextSearch = 0;// 标记是否跳过此次搜索，经过view不显示时跳过一次搜索操作

	
	/**
	 * A null result or a null POI list counts as "not found" in any mode, even when no POI search
	 * is pending.
	 */
	public void onGetPoiResult(PoiResult res) {
		if (res == null || res.getAllPoi() == null) {
			// 设置drawable默认值
			searchMode = 2;
			isSearching = 0;
			lat = 0;
			lng = 0;
			noResultFound = 1;
			Toast.makeText(SearchAddrActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (searchMode == 3 || searchMode == 4) {// 进行poi查找的过程之中
			// 检查是否有第一个结果
			try {
				// Reading the first POI's latitude tests for an empty list or a POI without a
				// location; either one throws, and the catch treats it as "not found".
				double test = (res.getAllPoi().get(0)).location.latitude;
			} catch (Exception e) {
				// 恢复联想标志
				searchMode = 2;
				isSearching = 0;	
				lat = 0;
				lng = 0;
				noResultFound = 1;
				// 恢复正常搜索地址
				Toast.makeText(SearchAddrActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// 有poi检索的结果，展示之。
			areaandjw(res.getAllPoi().get(0));
			// Only the first POI is used, and this is the only place where noResultFound returns
			// to 0.
			searchMode = 2;
			hasResult = 1;
			isSearching = 0;
			noResultFound = 0;
		}
	}

	
	/**
	 * Returns early until a result has placed a marker. The label is drawn as a button bitmap and
	 * anchored at the marker with a y offset of -47; hiding the old window first keeps only one on
	 * the map.
	 */
	public void popshow() {
		if (marker == null) {
			return;
		}	
		mBaiduMap.hideInfoWindow();
		// 创建InfoWindow显示的View
		Button button = new Button(getApplicationContext());
		if (address.getText().toString().equals("")) {
			button.setText(address.getHint().toString());
		} else {
			button.setText(address.getText().toString());

		}
		button.setTextColor(Color.BLACK);
		button.setBackgroundResource(R.drawable.tip_pointer_button_normal);
		// 定义用于显示该点的地图中的绝对地理位置
		LatLng ll = marker.getPosition();
		// 获取该点的屏幕坐标
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		// 将屏幕坐标点向上偏移
		p.y -= height / 15;
		// 偏移后的点对应的地理位置
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		// 创建InfoWindow
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(button), ll, -47, null);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

}
