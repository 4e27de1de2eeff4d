/*
 * Runs the order flow end to end against the replacement server. It covers choosing start and end
 * points in the address search screen, booking a time, instant orders, the waiting screen's
 * countdown and cancel, and the no-match screen. The static server is set by loggedIn and used by
 * partnerOrder and the credit calls, so each test that uses them begins with loggedIn. Matching is
 * driven by partnerOrder, which places a second user's order. The flag extra of the next started
 * intent tells which screen follows: the tests expect 4 after booking, 6 for a waiting order, 5
 * when matched and 3 for no match.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.RouteSetActivity;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.wheelTimeDemo.Alertdialog2;
import com.example.pinchuzudesign2.wheelTimeDemo.WheelView;
import com.example.pinchuzudesign2.wheelTimeDemo.ZYChooseTimeDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order jobs: pick addresses, place an order, wait for a partner, the no-match screen. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {
    /**
     * This is the phone of the second user, whose orders act as the partner.
     */
    private static final String PARTNER = "13900000002";
    /**
     * It is set afresh by every loggedIn call and read by the helpers below.
     */
    private static ReplacementServer server;

    @Test
    public void addressPickerSetsStartAndEndBySearchPositionAndVoice() throws Exception {
        TabActivity main = loggedIn("13800000011");
        Activity search = AppFlow.open(AppFlow.orderScreen(main), R.id.zygoaddr);
        BaiduMap map = ((MapView) search.findViewById(R.id.bmapView)).getMap();
        EditText address = search.findViewById(R.id.address);
        // The locate button looks up the current position. Once the looper has run, the hint holds
        // the address and a marker sits at latitude 39.9087.
        search.findViewById(R.id.locposition).performClick();
        idle();
        assertEquals("北京市东城区天安门", address.getHint().toString());
        assertEquals(39.9087, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-6);

        // Voice input opens a dialog whose text field is found with editIn, and its positive
        // button copies that text into the address field.
        search.findViewById(R.id.yuyin).performClick();
        AlertDialog voice = (AlertDialog) ShadowDialog.getLatestDialog();
        editIn(voice.getWindow().getDecorView()).setText("西单");
        voice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("西单", address.getText().toString());
        // Picking the top suggestion moves the marker to its point, longitude 116.3742 here.
        AppFlow.pickFirst(search);
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(116.3742, marker.getPosition().longitude, 1e-6);
        // Tapping the marker shows an info window whose view carries the chosen name.
        map.getOnMarkerClickListener().onMarkerClick(marker);
        assertEquals("西单", ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());
        // Confirming stores the start in the zystart preferences, with the latitude as a string
        // ("39.913"), and opens the order screen showing it.
        search.findViewById(R.id.hander_right01).performClick();
        SharedPreferences start = RuntimeEnvironment.getApplication().getSharedPreferences("zystart", 0);
        assertEquals("西单", start.getString("startaddr", ""));
        assertEquals("39.913", start.getString("zylat", ""));
        Activity place = AppFlow.start(AppFlow.nextStarted());
        assertEquals("西单", text(place, R.id.zygoaddr));

        search = AppFlow.open(place, R.id.zyoffaddr);
        // Confirming before any point is known only shows the wait toast and starts nothing.
        search.findViewById(R.id.hander_right01).performClick();
        assertEquals("正在获取经纬度，请稍等", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.address)).setText("国贸");
        AppFlow.pickFirst(search);
        search.findViewById(R.id.hander_right01).performClick();
        assertEquals("国贸大厦", text(AppFlow.start(AppFlow.nextStarted()), R.id.zyoffaddr));
        // The end point goes to the zyend preferences in the same way.
        assertEquals("116.4605", RuntimeEnvironment.getApplication().getSharedPreferences("zyend", 0).getString("zylng", ""));

        // The same search screen, opened for the home address from the route settings, returns the
        // address and latitude as extras of an intent for RouteSetActivity.
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.routeplanlayout).performClick();
        Activity route = AppFlow.start(AppFlow.nextStarted());
        route.findViewById(R.id.homeAddr).performClick();
        search = AppFlow.start(AppFlow.nextStarted());
        ((EditText) search.findViewById(R.id.address)).setText("中关村");
        AppFlow.pickFirst(search);
        search.findViewById(R.id.hander_right01).performClick();
        Intent back = AppFlow.nextStarted();
        assertEquals(RouteSetActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("中关村", back.getStringExtra("homeAddr"));
        assertEquals("39.9834", back.getStringExtra("lat_b"));
    }

    @Test
    public void addressPickerGoesBackToSuggestionsWhenLocatingFails() throws Exception {
        Activity search = AppFlow.open(AppFlow.orderScreen(loggedIn("13800000018")), R.id.zygoaddr);
        // The current position is kept so it can be put back right after the click that finds
        // none.
        MyLocationData here = MyApp.getLocData();
        MyApp.instant.setLocData(null); // no position yet
        search.findViewById(R.id.locposition).performClick();
        // Once the position is back, typing shows the suggestion list again.
        MyApp.instant.setLocData(here);
        ((EditText) search.findViewById(R.id.address)).setText("西单");
        assertEquals(View.VISIBLE, search.findViewById(R.id.arrayadaptercontent).getVisibility());
        AppFlow.pickFirst(search);

        search.findViewById(R.id.locposition).performClick();
        // A not-found result is handed to the activity directly, as the reverse geocode callback
        // would be.
        ReverseGeoCodeResult none = new ReverseGeoCodeResult();
        none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        ((SearchAddrActivity) search).onGetReverseGeoCodeResult(none); // the lookup finds no address
        // After the failed lookup, confirming only shows the no-address toast.
        search.findViewById(R.id.hander_right01).performClick();
        assertEquals("没有此地址，请重新选择地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingIsCheckedSentAndAnOpenOrderLeadsToItsWaitingAndNoMatchScreens() throws Exception {
        TabActivity main = loggedIn("13800000012");
        Activity place = AppFlow.orderScreen(main);
        // With no end point, next step stops at that missing field.
        place.findViewById(R.id.zynextStep).performClick();
        assertEquals("请输入下车地点", ShadowToast.getTextOfLatestToast());
        place = AppFlow.pick(AppFlow.open(place, R.id.zyoffaddr), "国贸");

        // The time field shows a progress dialog first; the wait ends once something else is the
        // latest dialog.
        place.findViewById(R.id.ditu).performClick();
        AppFlow.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The first day string is today in yyyy-MM-dd form.
        String[] days = MyApp.instant.getDateStrings();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), days[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling leaves no time set, so next step asks for one.
        place.findViewById(R.id.zynextStep).performClick();
        assertEquals("请输入上车时间", ShadowToast.getTextOfLatestToast());

        // Hour position p shows hour (p + 1) mod 24, so positions 0, 23 and 0 give today 00:00,
        // which is already past.
        choose(place, 0, 23, 0);
        assertEquals(days[0] + " 00:00", text(place, R.id.ditu));
        place.findViewById(R.id.zynextStep).performClick();
        // The past time is refused with a toast once the check has run, hence the wait.
        AppFlow.until(() -> "预约时间已过，请重新选择".equals(ShadowToast.getTextOfLatestToast()));

        // The slot is 11 minutes ahead, rounded down to a ten-minute mark; at 14:53 that is 15:04,
        // so 15:00.
        Calendar slot = Calendar.getInstance();
        slot.add(Calendar.MINUTE, 11);
        slot.set(Calendar.MINUTE, slot.get(Calendar.MINUTE) / 10 * 10);
        // The day wheel goes to position 1 when the slot falls after midnight.
        int day = new SimpleDateFormat("yyyy-MM-dd").format(slot.getTime()).equals(days[0]) ? 0 : 1;
        int hour = slot.get(Calendar.HOUR_OF_DAY);
        // Hour 15 sits at position 14 and hour 0 at 23, and minute 00 is position 0 because the
        // minute wheel steps by ten.
        choose(place, day, hour == 0 ? 23 : hour - 1, slot.get(Calendar.MINUTE) / 10);
        String chosen = days[day] + new SimpleDateFormat(" HH:mm").format(slot.getTime());
        assertEquals(chosen, text(place, R.id.ditu));
        // The chosen time is also saved in the zydate preferences.
        assertEquals(chosen, RuntimeEnvironment.getApplication().getSharedPreferences("zydate", 0).getString("zytime", ""));
        place.findViewById(R.id.zynextStep).performClick();
        Intent next = AppFlow.nextStarted();
        // A booked order comes back with flag 4. The server stores it with stateF 0, goType day +
        // 1 (1 for today, 2 for tomorrow) and goTime ending in :00 seconds.
        assertEquals(4, next.getIntExtra("flag", 0));
        String oid = next.getStringExtra("orderid");
        JsonObject order = value(ReplacementServer.post("/pchuzu/order/getOrderDetail.action", Map.of("orderid", oid)));
        assertEquals(0, order.get("stateF").getAsInt());
        assertEquals(day + 1, order.get("goType").getAsInt());
        assertEquals(chosen.substring(chosen.length() - 5) + ":00", order.get("goTime").getAsString().substring(11));
        assertEquals("北京市东城区天安门", order.get("qiDianName").getAsString());
        assertEquals("国贸大厦", order.get("zDianName").getAsString());
        // The end point's coordinates are stored longitude first.
        assertEquals("[116.4605,39.9088]", order.get("zDianXY").toString());

        Activity joint = waiting(next);
        assertEquals("北京市东城区天安门-国贸大厦", text(joint, R.id.StartAddendAddr));
        // With no partner, the countdown ends with flag 3. For a booked order the no-match text
        // offers a return, and tapping it goes back with flag 0.
        next = afterCountdown();
        assertEquals(3, next.getIntExtra("flag", 0));
        Activity noMatch = ((TabActivity) AppFlow.start(next)).getCurrentActivity();
        AppFlow.until(() -> text(noMatch, R.id.jctextview).equals("返回重新发布，继续寻找同行人"));
        noMatch.findViewById(R.id.jctextview).performClick();
        assertEquals(0, AppFlow.nextStarted().getIntExtra("flag", -1));
    }

    @Test
    public void waitingScreenShowsTheOrderAndRouteAndTheCountdownFindsTheNearbyPartner() throws Exception {
        Activity joint = waitingForPartner("13800000013");
        JsonObject order = value(ReplacementServer.post("/pchuzu/order/getOrderDetail.action",
                Map.of("orderid", joint.getIntent().getStringExtra("orderid"))));
        assertEquals("北京市东城区天安门-国贸大厦", text(joint, R.id.StartAddendAddr));
        assertEquals(order.get("goTime").getAsString(), text(joint, R.id.zygotime));
        // The countdown shows zero hours and four or five minutes left.
        assertTrue(text(joint, R.id.countdown).matches("0时[45]分\\d+秒"));
        assertEquals(View.VISIBLE, joint.findViewById(R.id.cancleorder).getVisibility());
        BaiduMap map = ((MapView) joint.findViewById(R.id.bmapView)).getMap();
        // The first overlay is the route line, whose last point is at the destination's longitude.
        Polyline route = (Polyline) map.getOverlays().get(0);
        assertEquals(116.4605, route.getPoints().get(route.getPoints().size() - 1).longitude, 1e-6);

        // A partner with 50 of credit orders from nearby, and the countdown must match the two
        // with flag 5.
        String partner = partnerOrder(50);
        Intent next = afterCountdown();
        assertEquals(5, next.getIntExtra("flag", 0));
        String oid = next.getStringExtra("orderid");
        // getPOrder wraps both orders as JSON strings: value holds this user's order and other the
        // partner's. Both must be at stateF 1, with a shared price below the taxi price.
        JsonObject reply = JsonParser.parseString(ReplacementServer.post("/pchuzu/order/getPOrder.action", Map.of("oid", oid))).getAsJsonObject();
        JsonObject mine = JsonParser.parseString(reply.get("value").getAsString()).getAsJsonObject();
        JsonObject his = JsonParser.parseString(reply.get("other").getAsString()).getAsJsonObject();
        assertEquals(partner, his.get("objid").getAsString());
        assertEquals(1, mine.get("stateF").getAsInt());
        assertEquals(1, his.get("stateF").getAsInt());
        assertTrue(mine.get("jiagePin").getAsInt() < mine.get("jiageTaxi").getAsInt());
    }

    @Test
    public void noMatchScreenCallsATaxiRefreshesAndFindsAPartnerThatCameLater() throws Exception {
        waitingForPartner("13800000014");
        Intent next = afterCountdown();
        assertEquals(3, next.getIntExtra("flag", 0));
        Activity noMatch = noMatchScreen(next);
        // Calling a taxi opens PassengerKnowActivity with flag 7.
        noMatch.findViewById(R.id.dealevent).performClick();
        next = AppFlow.nextStarted();
        assertEquals(PassengerKnowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("flag", 0));
        // Refreshing with no partner yet goes back to waiting with flag 6.
        noMatch.findViewById(R.id.jctextview).performClick();
        next = AppFlow.nextStarted();
        assertEquals(6, next.getIntExtra("flag", 0));

        waiting(next);
        noMatch = noMatchScreen(afterCountdown());
        // A partner that orders after the no-match screen opened is found by the next refresh,
        // which goes straight to flag 5.
        partnerOrder(50);
        noMatch.findViewById(R.id.jctextview).performClick();
        assertEquals(5, AppFlow.nextStarted().getIntExtra("flag", 0));
    }

    @Test
    public void noMatchScreenOpenedWithoutAnOrderIdRefreshesTheOrderItLoaded() throws Exception {
        Activity joint = waitingForPartner("13800000018");
        // as the booking countdown opens it: flag 3 and no order id
        Intent bare = new Intent(joint, MatchTypeActivity.class).putExtra("flag", 3);
        // Without an id the screen loads the user's open order itself, and the refresh carries
        // that order's id forward.
        Activity noMatch = AppFlow.start(bare);
        AppFlow.until(() -> text(noMatch, R.id.jctextview).equals("点击刷新，继续寻找同行人"));
        noMatch.findViewById(R.id.jctextview).performClick();
        Intent next = AppFlow.nextStarted();
        assertEquals(6, next.getIntExtra("flag", 0));
        assertEquals(joint.getIntent().getStringExtra("orderid"), next.getStringExtra("orderid"));
    }

    @Test
    public void cancelAsksThenCancelsTheWaitingOrder() throws Exception {
        Activity joint = waitingForPartner("13800000015");
        joint.findViewById(R.id.cancleorder).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming cancels the order on the server (stateF 99), shows the toast and goes back
        // with flag 0.
        assertEquals("您确认取消订单吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, AppFlow.nextStarted().getIntExtra("flag", -1));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(99, value(ReplacementServer.post("/pchuzu/order/getOrderDetail.action",
                Map.of("orderid", joint.getIntent().getStringExtra("orderid")))).get("stateF").getAsInt());
    }

    @Test
    public void partnersMatchMovesTheWaitingScreenOnAndTheOrderCanNoLongerBeCancelled() throws Exception {
        Activity joint = waitingForPartner("13800000016");
        // Once matched, the cancel is refused with a toast, and the app moves to flag 5 with the
        // same order id.
        partnerOrder(50);
        joint.findViewById(R.id.cancleorder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.until(() -> "订单已匹配拼友，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = AppFlow.nextStarted();
        assertEquals(5, next.getIntExtra("flag", 0));
        assertEquals(joint.getIntent().getStringExtra("orderid"), next.getStringExtra("orderid"));
    }

    @Test
    public void aNewOrderMeetsAWaitingPartnerAtOnceUnlessBothPayCash() throws Exception {
        TabActivity main = loggedIn("13800000017");
        // Credit 0 leaves the partner paying cash.
        String partner = partnerOrder(0);
        Intent next = AppFlow.orderInApp(main, "国贸");
        assertEquals(6, next.getIntExtra("flag", 0)); // this user pays cash too
        // This order is cancelled so the next one starts fresh.
        ReplacementServer.post("/pchuzu/order/cancelMyOrder.action", Map.of("oid", next.getStringExtra("orderid")));

        // With 50 of credit this user no longer pays cash, so the new order must meet the waiting
        // partner at once.
        server.store().credit(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("userid", ""), 50);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // the order still sends "39.9087", not "39,9087"
        try {
            next = AppFlow.orderInApp(AppFlow.toMain(), "国贸");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(5, next.getIntExtra("flag", 0));
        // The other half of the pair must be the partner's order.
        String other = JsonParser.parseString(ReplacementServer.post("/pchuzu/order/getPOrder.action",
                Map.of("oid", next.getStringExtra("orderid")))).getAsJsonObject().get("other").getAsString();
        assertEquals(partner, JsonParser.parseString(other).getAsJsonObject().get("objid").getAsString());
    }

    @Test
    public void timePickersBuildForAButtonTextWithoutATime() {
        // A bare activity is enough to host both dialogs, and they must still build when the
        // button text has no time part.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RadioButton button = new RadioButton(screen);
        button.setText("明天");
        assertNotNull(new ZYChooseTimeDialog(screen, button, new String[] {"今天", "明天"}, new Handler()).getAlert());
        assertNotNull(new Alertdialog2(screen, new String[] {"2026-12-13 今天"}, new Handler()).getAlert());
    }

    @Test
    public void theWaitingScreenPollsOnceOverAStopAndStartAndNotAfterItIsGone() throws Exception {
        // The waiting screen is rebuilt from the order's extras so the test drives its lifecycle
        // itself.
        Intent next = AppFlow.orderInApp(loggedIn("13800000019"), "国贸");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JointActivity.class).putExtras(next);
        ActivityController<JointActivity> joint = Robolectric.buildActivity(JointActivity.class, intent).setup();
        // mHandler appears once polling runs on its own looper thread.
        AppFlow.until(() -> joint.get().mHandler != null);
        Thread first = joint.get().mHandler.getLooper().getThread();
        // A full stop and start must move polling to a new thread and let the first one end.
        joint.pause().stop().restart().start().resume();
        AppFlow.until(() -> joint.get().mHandler.getLooper().getThread() != first);
        AppFlow.until(() -> !first.isAlive());
        joint.pause().stop().destroy();

        ActivityController<JointActivity> gone;
        // Holding the store's lock holds back the server's replies until this screen is built and
        // destroyed. A reply arriving after destroy must leave the countdown empty.
        synchronized (server.store()) { // the server answers only after the screen is gone
            gone = Robolectric.buildActivity(JointActivity.class, intent).setup();
            gone.pause().stop().destroy();
        }
        // Once the dialog is no longer showing, two seconds of looper time let any posted update
        // run before the check.
        AppFlow.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(gone.get(), R.id.countdown));
    }

    private static TabActivity loggedIn(String phone) throws Exception {
        // Each login starts a fresh server and keeps it for the helpers.
        server = AppFlow.freshServer();
        return AppFlow.login(AppFlow.toMain(), phone);
    }

    /** Opens the booking dialog and turns its wheels to the day, hour and minute positions. */
    private static void choose(Activity place, int day, int hour, int minute) {
        // The wheels are set by position, not value: hour position p is hour (p + 1) mod 24, and
        // minute position m is 10 × m.
        place.findViewById(R.id.ditu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((WheelView) dialog.findViewById(R.id.passw_1)).setCurrentItem(day);
        ((WheelView) dialog.findViewById(R.id.passw_2)).setCurrentItem(hour);
        ((WheelView) dialog.findViewById(R.id.passw_3)).setCurrentItem(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Places an instant order to 国贸 with no partner about: the waiting screen. */
    private static Activity waitingForPartner(String phone) throws Exception {
        Intent next = AppFlow.orderInApp(loggedIn(phone), "国贸");
        // Flag 6 means no partner matched at once and the order waits.
        assertEquals(6, next.getIntExtra("flag", 0));
        Activity joint = waiting(next);
        // No refusal toast may have appeared on the way.
        assertFalse(ShadowToast.showedToast("对方不同意此次拼车"));
        return joint;
    }

    private static Activity waiting(Intent intent) {
        // The waiting screen is a tab inside a TabActivity, and its current tab must be
        // JointActivity.
        Activity joint = ((TabActivity) AppFlow.start(intent)).getCurrentActivity();
        assertEquals(JointActivity.class, joint.getClass());
        // The countdown text appears once the order has loaded.
        AppFlow.until(() -> !text(joint, R.id.countdown).isEmpty());
        return joint;
    }

    private static Activity noMatchScreen(Intent intent) {
        Activity noMatch = ((TabActivity) AppFlow.start(intent)).getCurrentActivity();
        // The refresh text shows that the screen has loaded the order.
        AppFlow.until(() -> text(noMatch, R.id.jctextview).equals("点击刷新，继续寻找同行人"));
        return noMatch;
    }

    /** Lets the countdown run out in looper time, a minute at a time; returns where the app goes. */
    private static Intent afterCountdown() {
        Intent next = null;
        // Looper time runs for up to 15 minutes, one minute per step, and stops at the first
        // started activity. If none has started, it falls back to AppFlow.nextStarted().
        for (int minute = 0; minute < 15 && next == null; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next != null ? next : AppFlow.nextStarted();
    }

    /** A second user, with this credit (none: paying cash), orders from 王府井 to 国贸 now; returns the order id. */
    private static String partnerOrder(double credit) {
        String uid = AppFlow.secondClient(PARTNER);
        // Credit of 0 or less adds nothing, so the partner pays cash.
        if (credit > 0) {
            server.store().credit(uid, credit);
        }
        // The partner starts from 王府井大街 and ends at the same 国贸大厦 point the app's orders use.
        return AppFlow.placeOrder(PARTNER, "王府井大街", 39.9147, 116.411, "国贸大厦", 39.9088, 116.4605).get("objid").getAsString();
    }

    private static JsonObject value(String reply) {
        return AppFlow.value(reply).getAsJsonObject();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EditText editIn(View view) {
        // A depth-first search returns the first EditText in the tree, or null when there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // This runs everything already queued on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
