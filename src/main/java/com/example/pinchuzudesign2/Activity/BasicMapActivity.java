/*
 * Shows a map centred on the location that MyApp holds, keeps redrawing the location marker on a
 * background loop while the activity is visible, and fills an ad gallery from a server reply.
 * onCreate and findView set up the map. onStart reads the launch intent and registers the SDK
 * error receiver. onResume recentres the map, starts the loop if none is running, and asks for the
 * latest ads. The notification callback parses that reply into mes and data and rebuilds the
 * gallery, and a tap on a gallery item opens PassengerKnowActivity with that ad's page. onStop and
 * onDestroy clear mRunning so the loop ends and its thread's looper quits.
 */
package com.example.pinchuzudesign2.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Advertise;
import com.example.pinchuzudesign2.publicFile.Advertisement;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.widge.AdGallery;
import com.example.pinchuzudesign2.widge.AdGalleryHelper;
import com.example.pinchuzudesign2.widge.ViewId;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

public class BasicMapActivity extends PublicMessageActivity implements View.OnClickListener,AdGallery.OnAdItemClickListener{
    MapView mapView;
    BaiduMap mBaiduMap;
    LatLng geoPoint1;
    String orderid;
    Handler mHandler;
    Button nextStep,backButton,locposition,connection;
    /**
     * Holds the "flag" extra from the launch intent; it keeps its last value when the intent
     * carries no extras.
     */
    int state=0;
    TextView goTime,taxiNumView,driverNameView,headView,goaddreView;
    TextView orderIdView,countdown,startAddEndAddr,chufaTime;
    ImageView headImage;
    @ViewId(id = R.id.noticelayout)
    RelativeLayout noticelayout;
    Thread thread;
    /**
     * Volatile because the main thread writes it and the background loop reads it.
     */
    private volatile boolean mRunning = false;
    String gpsflag="";
    boolean existNotice=false;
    /**
     * Sized to mes.size() in onMessage and filled by makeInitData in the same order as mes, so
     * gallery positions match indexes in mes.
     */
    private Advertise[] data;

    /**
     * Runs on the background HandlerThread started in onResume and loops until mRunning is false
     * or a later resume has started a newer loop, then ends its thread. Every 3000 ms it clears
     * the map's overlays and resets the location marker from MyApp's latest data.
     */
    Runnable mBackgroundRunnable = new Runnable() {

        public void run() {

            // Comparing loopers makes an older loop exit once onResume has replaced mHandler with
            // the handler of a newer HandlerThread.
            while(mRunning && Looper.myLooper()==mHandler.getLooper()){
                mBaiduMap.clear();
                mBaiduMap.setMyLocationData(MyApp.instant.getLocData());
                mBaiduMap.getProjection();
                try {
                    // Sets the refresh period; an interrupt is only logged, and the loop goes on
                    // to its next check.
                    Thread.sleep(3000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Quitting the looper ends the HandlerThread once the loop is left; without this, each
            // started loop would leave a thread running.
            Looper.myLooper().quit();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate( savedInstanceState);
        MyApp.instant.addActivity2(this);
        setContentView(R.layout.activity_basic_map);
        // These MyApp settings are set again in onResume, so they point at this activity whenever
        // it returns to the front.
        MyApp.instant.setPublicflag(0);
        MyApp.instant.setContext(this);
        findView();
    }

    public void findView() {
        headView=(TextView)findViewById(R.id.headtext);
        backButton=(Button)findViewById(R.id.head_left01);
        nextStep=(Button)findViewById(R.id.hander_right01);
        backButton.setVisibility(View.GONE);
        nextStep.setVisibility(View.GONE);
        mapView=(MapView)findViewById(R.id.bmapView);
        locposition=(Button)findViewById(R.id.locposition);
        locposition.setOnClickListener(this);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // The starting zoom; later recentring uses newLatLng, which moves only the centre and
        // keeps this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the map view that MyApp holds, if there is one, while this activity is started.
        if(MyApp.instant.getMapView()!=null){
            MyApp.instant.getMapView().setVisibility(View.GONE);
        }
        try{
            Intent it=this.getIntent();
            // If getExtras returns null the call throws, and the empty catch leaves state and
            // orderid unchanged.
            state=it.getExtras().getInt("flag");
            orderid=it.getExtras().getString("orderid");
        }catch(Exception e){

        }
        // register only once; onDestroy unregisters the single receiver
        if (mReceiver == null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("permission check error");
            iFilter.addAction("network error");
            mReceiver = new SDKReceiver();
            registerReceiver(mReceiver, iFilter);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
        MyApp.instant.setPublicflag(0);
        MyApp.instant.setContext(this);

        // With no location data the map keeps its previous centre.
        if(MyApp.instant.getLocData()!=null) {
            double locate1=MyApp.instant.getLocData().latitude;
            double locate2=MyApp.instant.getLocData().longitude;
            geoPoint1 = new LatLng(locate1,locate2);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint1));
        }
        // The loop is started only when a location exists and no loop is running, so repeated
        // resumes do not start a second thread; a loop still sleeping from before the last stop
        // ends at its next check. If the location is null here, no loop starts on this resume.
        if(MyApp.instant.getMyLocation()!=null && mRunning==false){
            // This HandlerThread is local; it is reached later only through mHandler and its
            // looper, which the loop quits.
            HandlerThread thread  = new HandlerThread("MyHandlerThread");
            thread.start();
            Looper looper=thread.getLooper();
            mHandler = new Handler(looper);
            // mRunning is set before posting, so the loop cannot find it still false, and the
            // runnable is posted once, so the while-loop alone keeps it alive.
            mRunning=true;
            mHandler.post(mBackgroundRunnable);
        }
        HanderAction notice=new notification();
        // Asks for the latest ads on every resume; notification.onMessage handles the reply.
        SyncServerSendRecvJson task=new SyncServerSendRecvJson(HttpState.getLastAdv,notice,5);
        // The request is sent with an empty parameter map.
        Map<String, String> map = new HashMap<String, String>();
        task.execute(map);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The loop sees this only at its next check, up to 3000 ms later; removeCallbacks drops
        // the runnable only if it has not started yet.
        mRunning = false;
        try{
            // The catch covers mHandler still being null when no loop was ever started.
            mHandler.removeCallbacks(mBackgroundRunnable);
        }catch(Exception e){

        }
        mBaiduMap.clear();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.locposition:
                    // The button recentres only when a location is known; otherwise a tap does
                    // nothing.
                    if (MyApp.instant.getLocData() != null) {
                        double locate1=MyApp.instant.getLocData().latitude;
                        double locate2=MyApp.instant.getLocData().longitude;
                        geoPoint1 = new LatLng(locate1,locate2);

                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint1));
                    }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Repeats the onStop shutdown so the loop and its looper end even if onStop did not run
        // first.
        mRunning = false;
        try{
            mHandler.removeCallbacks(mBackgroundRunnable);
        }catch(Exception e){

        }
        mBaiduMap.clear();
        // Stops the gallery's automatic switching before the activity goes away.
        if(adGalleryHelper != null) {
            adGalleryHelper.stopAutoSwitch();
        }
        // Comes after mBaiduMap.clear, because clear works on the map that this call releases.
        mapView.onDestroy();
        if (mReceiver != null) {

            // Unregisters the receiver that onStart registered once.
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }


    private SDKReceiver mReceiver;

    /**
     * Shows a toast for map SDK key-check and network error broadcasts.
     */
    public class SDKReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            Log.d("LTAG", "action: " + s);
            // Only the two actions registered in onStart reach here; any other action just gets
            // logged.
            if (s.equals("permission check error")) {
                Toast.makeText(getApplicationContext(), "key \u9a8c\u8bc1\u51fa\u9519! \u8bf7\u5728 AndroidManifest.xml \u6587\u4ef6\u4e2d\u68c0\u67e5 key\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private AdGallery adGallery;
    private AdGalleryHelper adGalleryHelper;
    List<Advertisement> mes;
    private RelativeLayout adContainer;
    /**
     * Copies the picture and web URL of each ad into data at the same index; data must already
     * have mes.size() slots, so three ads fill data[0] to data[2].
     */
    private void makeInitData(List<Advertisement> mes) {

        for (int j = 0; j < mes.size(); j++) {
            Advertise advertise = new Advertise(mes.get(j).getPicUrl(),mes.get(j).getWebUrl(),"");
            data[j] = advertise;
        }

    }

    /**
     * Builds the gallery from the current data array, so it must run after makeInitData.
     */
    public void showAdGallery() {
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        // A later reply replaces the gallery of an earlier one.
        if(adGalleryHelper != null) {
            adGalleryHelper.stopAutoSwitch();
            adContainer.removeView(adGalleryHelper.getLayout());
        }
        // The helper receives the data array built from the latest reply; the layout it returns is
        // what gets added to the container.
        adGalleryHelper = new AdGalleryHelper(this, data, 2000, true);
        adContainer.addView(adGalleryHelper.getLayout());
        adGallery = adGalleryHelper.getAdGallery();
        adGallery.setAdOnItemClickListener(this);

    }

    @Override
    public void setItemClick(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 5);
            bundle.putString("url", mes.get(position).getWebUrl());
            bundle.putString("title", mes.get(position).getTitle());
            Intent in = new Intent(this, PassengerKnowActivity.class);
            in.putExtras(bundle);
            startActivity(in);

    }

    class notification implements HanderAction {

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }

        @Override
        public void onMessage(Object message) {
            ServerSendCommand result = (ServerSendCommand) message;
            // A null message is treated as a failed request and shows a toast instead of touching
            // the gallery.
            if (result == null) {
                Toast.makeText(BasicMapActivity.this, "\u7f51\u7edc\u5f02\u5e38",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only a reply flagged as a request carries the ad list in getOther as JSON.
                if (result.isIsrequest()) {
                    // A TypeToken is needed because generics are erased, and Gson needs it to
                    // build List<Advertisement> elements.
                    Type type = new TypeToken<List<Advertisement>>() {  }.getType();
                    System.out.println(result.getOther()+"++++++++++++++++++++++++++++++++");
                    mes=MyApp.gsontools.getGson().fromJson(result.getOther(),type);
                    // An empty list leaves the previous data and gallery in place.
                    if(mes.size()>0){
                    data=new Advertise[mes.size()];
                        makeInitData(mes);
                        showAdGallery();
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode) {

        }
    };
}
