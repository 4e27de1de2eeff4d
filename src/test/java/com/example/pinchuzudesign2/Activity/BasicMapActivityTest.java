/*
 * Checks the home screen: map centring from a location given through system properties, the ad
 * banner filled from the server, and the pages it opens. It also checks that repeated resumes
 * leave one refresh loop and one banner. Location properties are set inside a test and cleared
 * after each one, and the banner is reached through the view tree rather than through the
 * activity.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.widge.AdGallery;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class BasicMapActivityTest {
    /**
     * Clears the location so later tests do not inherit it.
     */
    @After
    public void clearLocation() {
        System.clearProperty("pinche.lat");
        System.clearProperty("pinche.lng");
    }

    @Test
    public void mapCentresOnTheUserAndTheBannerShowsTheServersAds() throws Exception {
        // The location the map centres on is supplied through these two properties.
        System.setProperty("pinche.lat", "31.2304");
        System.setProperty("pinche.lng", "121.4737");
        AppFlow.freshServer();
        Activity home = AppFlow.toMain().getCurrentActivity();
        BaiduMap map = ((MapView) home.findViewById(R.id.bmapView)).getMap();
        assertEquals(31.2304, map.getCenter().latitude, 1e-6);
        assertEquals(121.4737, map.getCenter().longitude, 1e-6);
        // Moving the map away and tapping locposition shows that the button re-centres on the
        // user.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30, 120)));
        home.findViewById(R.id.locposition).performClick();
        assertEquals(31.2304, map.getCenter().latitude, 1e-6);

        ViewGroup ads = home.findViewById(R.id.ad_container);
        AppFlow.until(() -> ads.getChildCount() > 0);
        // The gallery is the first child of the first child of ad_container, the layout
        // AdGalleryHelper builds.
        AdGallery banner = (AdGallery) ((ViewGroup) ads.getChildAt(0)).getChildAt(0);
        assertEquals(3, banner.getCount());
        // A null convertView makes getView build a fresh ImageView, so each call reads the current
        // picture array.
        IntFunction<Bitmap> shown = i -> ((BitmapDrawable) ((ImageView) banner.getAdapter().getView(i, null, banner))
                .getDrawable()).getBitmap();
        AppFlow.until(() -> shown.apply(0) != null && shown.apply(1) != null && shown.apply(2) != null);
        assertEquals(120, shown.apply(2).getWidth());
        for (int i = 0; i < 3; i++) {
            int before = banner.getSelectedItemPosition();
            // Advancing the main looper by 2000 ms should cause one switch each time; the third
            // pass wraps from 2 to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals((before + 1) % 3, banner.getSelectedItemPosition());
        }

        // Tapping the second ad starts a page with flag 5, whose WebView loads the server's guide
        // page.
        banner.performItemClick(null, 1, 1);
        Intent page = AppFlow.nextStarted();
        assertEquals(5, page.getIntExtra("flag", 0));
        Activity info = AppFlow.start(page);
        assertEquals("http://127.0.0.1:18080/pchuzu/html/Joints.html",
                shadowOf((WebView) info.findViewById(R.id.activity_text_view)).getLastLoadedUrl());
        assertEquals("接头攻略", ((TextView) info.findViewById(R.id.headtext)).getText().toString());
        // The back button starts a screen with flag 0 and finishes the info page.
        info.findViewById(R.id.head_left01).performClick();
        assertEquals(0, AppFlow.nextStarted().getIntExtra("flag", -1));
        assertTrue(info.isFinishing());
    }

    @Test
    public void eachResumeKeepsOneRefreshLoopAndOneBanner() throws Exception {
        AppFlow.freshServer();
        AppFlow.toMain();
        ActivityController<BasicMapActivity> home = Robolectric.buildActivity(BasicMapActivity.class).setup();
        List<Thread> loops = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Keeps the previous reply object so the wait below sees this resume's new one, not
            // the old one.
            Object ads = i == 0 ? null : home.get().mes;
            if (i > 0) {
                home.pause().stop().restart().start().resume();
            }
            AppFlow.until(() -> home.get().mes != ads); // this resume's ad reply is in
            // Records the thread behind each resume's refresh handler so that the earlier ones can
            // be checked for ending.
            loops.add(home.get().mHandler.getLooper().getThread());
        }
        // Three resumes still leave a single banner in the container.
        assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.ad_container)).getChildCount());
        // The loops from the first two resumes end, and only the latest keeps running.
        AppFlow.until(() -> !loops.get(0).isAlive() && !loops.get(1).isAlive());
        assertTrue(loops.get(2).isAlive());
        home.pause().stop().destroy();
    }
}
