/*
 * Drives RoutePlanActivity through the tab screens while the partner, HIM, acts only through
 * direct server calls. Each test starts a fresh server, logs in its own phone number as me, and
 * gets a matched pair of orders from matched. It then taps the UI and reads the result back from
 * the screen and from the server through call, value and order. The static me is read by matched,
 * so every test sets it first. The pinche.lat and pinche.lng system properties set the device
 * position, and together with the default locale they are put back by home after each test. Blocks
 * synchronized on server.store() let taps happen before the server's answers come back.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.service.ServiceDemo;
import com.example.pinchuzudesign2.tools.MyApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The trip of two matched users, this one in the app and the partner as a second client: agree or
 * decline, meet up, the driver's phone, the taximeter and its end.
 */
@RunWith(AppTestRunner.class)
public class RoutePlanActivityTest {
    /**
     * The partner's phone number, registered as a second client; the trip screen must show it in
     * otherPhone.
     */
    private static final String HIM = "13970000001";
    /**
     * Captured once at class load so home, and the end of the meter test, can restore the default
     * after the switch to Germany.
     */
    private static final Locale LOCALE = Locale.getDefault();
    /**
     * Read by matched, so each test assigns its own number before calling it; distinct numbers
     * keep the tests' users apart.
     */
    private static String me;

    @Test
    public void agreeingOnlineAsksForATopUpThenWaitsUntilBothHaveAgreed() throws Exception {
        me = "13570000001";
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), me);
        // Only 1 is credited, so agreeing online must end at the low-balance dialog; the later
        // credit of 20 lets it through.
        server.store().credit(userid(), 1);
        String[] oids = matched(server, 0);
        JsonObject detail = call("order/getPOrder", Map.of("oid", oids[0]));
        JsonObject mine = order(oids[0]);
        main = trip(main);
        Activity plan = main.getCurrentActivity();
        // The prices are shown as whole numbers, since getAsInt drops any fraction, and the match
        // degree is shown followed by a percent sign.
        assertEquals(mine.get("jiageTaxi").getAsInt() + "", text(plan, R.id.perdictmoney));
        assertEquals(mine.get("jiagePin").getAsInt() + "", text(plan, R.id.realmoney));
        assertEquals(mine.get("pipeidu").getAsString() + "%", text(plan, R.id.percent));
        assertEquals(detail.get("dis").getAsString(), text(plan, R.id.diatance));
        assertEquals(HIM, text(plan, R.id.otherPhone));
        MapView map = plan.findViewById(R.id.bmapView);
        AppFlow.until(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Polyline // one route by both starts
                && ((Polyline) o).getPoints().stream().filter(p -> p.latitude == 39.9087 || p.latitude == 39.9147).count() == 2));

        // Online payment is chosen on the plan before agreeing on the joint tab.
        plan.findViewById(R.id.online).performClick();
        main.findViewById(R.id.main_radio_joint).performClick();
        AppFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "账户余额不足，请先充值".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Confirming the low-balance dialog opens ChongzhiActivity, with the taxi price passed as
        // the string extra singleMoney.
        confirm();
        Intent topUp = AppFlow.nextStarted();
        assertEquals(ChongzhiActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(mine.get("jiageTaxi").getAsInt() + "", topUp.getStringExtra("singleMoney"));
        server.store().credit(userid(), 20);
        main.findViewById(R.id.main_radio_joint).performClick();
        // With enough balance, the joint tab starts the waiting screen, flag 7.
        Intent waiting = AppFlow.nextStarted();
        assertEquals(7, waiting.getIntExtra("flag", 0));
        assertEquals(RoutePlanActivity.class, AppFlow.trip(waiting, HIM).getCurrentActivity().getClass());
        assertEquals(3, call("order/agreeTogether", Map.of("oidMy", oids[1], "oidHis", oids[0])).get("orderState").getAsInt());
        assertEquals(3, order(oids[0]).get("stateF").getAsInt());
    }

    @Test
    public void decliningPutsBothOrdersBackToWaiting() throws Exception {
        me = "13570000002";
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), me);
        String[] oids = matched(server, 50);
        Intent agree = AppFlow.tapTheOrder(main);
        TabActivity trip;
        synchronized (server.store()) { // the server answers only after the list tab is tapped
            trip = (TabActivity) AppFlow.start(agree);
            trip.getCurrentActivity().findViewById(R.id.list).performClick();
        }
        Activity plan = trip.getCurrentActivity();
        // The partner's phone showing means the order details have arrived.
        AppFlow.until(() -> HIM.equals(text(plan, R.id.otherPhone)));
        // On this screen the right header button declines; once confirmed, a flag 0 screen starts
        // and both orders return to stateF 0.
        plan.findViewById(R.id.hander_right01).performClick();
        confirm();
        // The default of -1 makes a missing flag fail instead of passing as 0.
        assertEquals(0, AppFlow.nextStarted().getIntExtra("flag", -1));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order(oids[0]).get("stateF").getAsInt());
        assertEquals(0, order(oids[1]).get("stateF").getAsInt());
    }

    @Test
    public void meetingUpShowsThePartnerAndTakesTheDriversPhoneOnceHisMeterRuns() throws Exception {
        me = "13570000003";
        // Places the device at 39.9100, 116.4000; the meeting report checked below must carry this
        // point as [lng, lat].
        System.setProperty("pinche.lat", "39.9100");
        System.setProperty("pinche.lng", "116.4000");
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), me);
        String[] oids = matched(server, 50);
        // The partner agrees first, from his own order, with payType "0"; as the first agreement
        // of the pair it returns 2.
        assertEquals(2, call("order/agreeTogether", Map.of("oidMy", oids[1], "oidHis", oids[0], "payType", "0"))
                .get("orderState").getAsInt());
        // The distance is asked for as the partner at 39.9120, 116.4080 with action JT; the screen
        // must later show the same string, and his marker must appear at that latitude.
        String dis = call("order/getPOrder", Map.of("oid", oids[1], "lat", "39.9120", "lng", "116.4080", "action", "JT"))
                .get("dis").getAsString();

        main = trip(main);
        main.findViewById(R.id.main_radio_joint).performClick();
        Intent meet = AppFlow.nextStarted();
        assertEquals(8, meet.getIntExtra("flag", 0));
        synchronized (server.store()) { // the buttons are tapped before the details arrive
            main = (TabActivity) AppFlow.start(meet);
            // Before details arrive, the phone, contact and right header buttons must each toast
            // "现请求订单详情", while the voice and show buttons must show no toast at all. The reset
            // before each tap makes null mean that no toast was shown.
            for (int id : new int[] {R.id.otherPhone, R.id.connectHis, R.id.hcroutevoice, R.id.hcshowbtn, R.id.hander_right01}) {
                ShadowToast.reset();
                main.getCurrentActivity().findViewById(id).performClick();
                assertEquals(id == R.id.hcroutevoice || id == R.id.hcshowbtn ? null : "现请求订单详情", ShadowToast.getTextOfLatestToast());
            }
        }
        Activity plan = main.getCurrentActivity();
        AppFlow.until(() -> HIM.equals(text(plan, R.id.otherPhone)));
        assertEquals(HIM, text(plan, R.id.otherPhone));
        assertEquals("王府井大街", text(plan, R.id.pstartaddr));
        assertEquals(dis, text(plan, R.id.diatance));
        MapView map = plan.findViewById(R.id.bmapView);
        AppFlow.until(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker
                && ((Marker) o).getIcon().getResourceId() == R.drawable.ico_ren
                && ((Marker) o).getPosition().latitude == 39.912));
        // The meets field is a JSON array stored as a string; entry 1 must be the report from me,
        // with my phone and my start point.
        JsonObject seen = JsonParser.parseString(call("order/getPOrder", Map.of("oid", oids[1])).get("meets").getAsString())
                .getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(me, seen.get("myPhone").getAsString());
        assertEquals("[116.4,39.91]", seen.get("qdPoint").toString());

        plan.findViewById(R.id.connectHis).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick(); // urge
        // The urge must be confirmed by a toast and must reach the partner's notice list, read for
        // his user id, page 1.
        AppFlow.until(() -> "信息推送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(value("user/getUserNotice", Map.of("userid", oids[2], "page", "1")).toString().contains("拼友催您尽快到达上车地点"));

        main.findViewById(R.id.main_radio_joint).performClick();
        // The joint tab refuses to take the driver's phone until the partner's meter runs;
        // daBiaoBegin on his order starts it.
        assertEquals("拼友还没有开始打表不能提交司机手机号", ShadowToast.getTextOfLatestToast());
        call("order/daBiaoBegin", Map.of("oid", oids[1], "latitude", "39.9120", "longitude", "116.4080", "posType", "1"));
        main = trip(main);
        main.findViewById(R.id.main_radio_joint).performClick();
        Activity submit = AppFlow.start(AppFlow.nextStarted());
        RuntimeEnvironment.getApplication().getSharedPreferences("voicestate", 0).edit().putString("flag", "1").commit();
        submit.findViewById(R.id.speak).performClick(); // speaks with voice notices off
        // The init listener is called by hand with SUCCESS so that the screen goes on to speak;
        // the spoken text must equal the content view.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(text(submit, R.id.content), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        ((TextView) submit.findViewById(R.id.phoneNum)).setText("1371234567");
        submit.findViewById(R.id.submitPhone).performClick();
        assertEquals("请输入正确的手机号格式", ShadowToast.getTextOfLatestToast());
        ((TextView) submit.findViewById(R.id.phoneNum)).setText("13712345678");
        submit.findViewById(R.id.submitPhone).performClick();
        assertEquals(0, AppFlow.nextStarted().getIntExtra("flag", -1));
        assertEquals("推荐司机成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13712345678", order(oids[0]).get("tUserPhone").getAsString());
        assertEquals("13712345678", order(oids[1]).get("tUserPhone").getAsString());
    }

    @Test
    public void theMeterReportsTheRideAndItsEndSettlesBothShares() throws Exception {
        me = "13570000004";
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), me);
        server.store().credit(userid(), 50);
        String[] oids = matched(server, 0);
        assertEquals(2, call("order/agreeTogether", Map.of("oidMy", oids[1], "oidHis", oids[0])).get("orderState").getAsInt());
        main = trip(main);
        main.getCurrentActivity().findViewById(R.id.online).performClick();
        main.findViewById(R.id.main_radio_joint).performClick();
        main = AppFlow.trip(AppFlow.nextStarted(), HIM);
        server.store().reportSeconds = 1;
        main.findViewById(R.id.main_radio_joint).performClick();
        confirm();
        Intent metering = AppFlow.nextStarted();
        // The confirmed dialog starts the metering screen, flag 10.
        assertEquals(10, metering.getIntExtra("flag", 0));
        main = AppFlow.trip(metering, HIM);
        Activity plan = main.getCurrentActivity();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceDemo.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so ServiceDemo is built and
        // created from the captured intent.
        Robolectric.buildService(ServiceDemo.class, service).create();
        // Any digit in runTime shows the meter has started counting.
        AppFlow.until(() -> text(plan, R.id.runTime).matches(".*\\d.*"));

        Locale.setDefault(Locale.GERMANY); // the reports still send "39.9477", not "39,9477"
        for (String[] at : new String[][] {{"39.9477", "116.4170"}, {"39.9087", "116.3975"}}) { // 雍和宫 and back
            System.setProperty("pinche.lat", at[0]);
            System.setProperty("pinche.lng", at[1]);
            // Each point is used only after the app's location has moved to it.
            AppFlow.until(() -> MyApp.instant.getMyLocation().getLatitude() == Double.parseDouble(at[0]));
            ShadowToast.reset();
            // After the reset, the test waits for at least two toasts, the latest being "打表正在进行",
            // before moving to the next point.
            AppFlow.until(() -> ShadowToast.shownToastCount() >= 2 && "打表正在进行".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Restored here for the rest of the test; home restores it again if an assertion fails
        // first.
        Locale.setDefault(LOCALE);
        main.findViewById(R.id.main_radio_joint).performClick();
        confirm();
        AppFlow.until(() -> "打表数据已上传，稍后请到通知中查看。".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // only OK closes it, ending the meter
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // OK ends the meter: a flag 0 screen starts and ServiceDemo is stopped.
        confirm();
        assertEquals(0, AppFlow.nextStarted().getIntExtra("flag", -1));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ServiceDemo.class.getName(), stopped.getComponent().getClassName());

        JsonObject mine = order(oids[0]);
        // After the end the two orders differ: mine is at stateF 8 and the partner's at 7.
        assertEquals(8, mine.get("stateF").getAsInt());
        assertEquals(7, order(oids[1]).get("stateF").getAsInt());
        String bill = value("user/getTaxiBill", Map.of("taxiId", userid())).getAsJsonArray().get(0).getAsJsonObject()
                .get("objid").getAsString();
        JsonObject ride = value("user/getTaxiBillDetail", Map.of("billObjid", bill, "billType", "5")).getAsJsonObject();
        // The fare is 13 plus 2.3 for each km beyond 3, rounded to cents: 9.3 km gives 13 + 2.3 ×
        // 6.3 = 27.49. The first bili entry is taken as a percent, so 40 would give round(27.49 ×
        // 40) / 100 = 11.0.
        double km = ride.get("distance").getAsDouble(), fare = Math.round((13 + 2.3 * (km - 3)) * 100) / 100.0;
        double share = Math.round(fare * mine.get("bili").getAsJsonArray().get(0).getAsInt()) / 100.0;
        assertEquals(9.3, km, 0.1);
        assertEquals(share, ride.get("shouru").getAsDouble(), 0.001);
        JsonObject user = value("user/getUser", Map.of("objid", userid())).getAsJsonObject();
        // The balance starts at the 50 credited and must have lost exactly the share.
        assertEquals(50 - share, user.get("yuEKeYong").getAsDouble(), 0.001);
    }

    @Test
    public void closingTheMeetingScreenEndsItsLoops() throws Exception {
        me = "13570000005";
        ReplacementServer server = AppFlow.freshServer();
        AppFlow.login(AppFlow.toMain(), me);
        String[] oids = matched(server, 50);
        call("order/agreeTogether", Map.of("oidMy", oids[1], "oidHis", oids[0], "payType", "0"));
        // Both sides have agreed, so the meeting screen is opened directly with flag 8 and my
        // order id.
        assertEquals(3, call("order/agreeTogether", Map.of("oidMy", oids[0], "oidHis", oids[1])).get("orderState").getAsInt());
        Intent meet = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("flag", 8).putExtra("orderid", oids[0]);
        ActivityController<RoutePlanActivity> plan = Robolectric.buildActivity(RoutePlanActivity.class, meet).setup();
        // The handlers' looper threads are captured once both exist, so that after destroy the
        // test can wait for both threads to end.
        AppFlow.until(() -> plan.get().mHandler != null && plan.get().mHandler2 != null);
        Thread position = plan.get().mHandler.getLooper().getThread();
        Thread meeting = plan.get().mHandler2.getLooper().getThread();
        plan.pause().stop().destroy();
        AppFlow.until(() -> !position.isAlive() && !meeting.isAlive());
    }

    /** Puts the device back home. */
    @After
    public void home() {
        System.clearProperty("pinche.lat");
        System.clearProperty("pinche.lng");
        Locale.setDefault(LOCALE);
    }

    /** Opens the orders tab and taps the order; returns the main screen the app restarts with. */
    private static TabActivity trip(TabActivity main) {
        return AppFlow.trip(AppFlow.tapTheOrder(main), HIM);
    }

    /**
     * My order (placed as me) and the partner's, matched by the server: {mine, his, his user id}. With a
     * credit first the partner's is not a cash order; two cash orders are not matched.
     */
    private static String[] matched(ReplacementServer server, double hisCredit) {
        // My order is placed before the partner exists; his is placed after any credit, and
        // matching is then requested from my order.
        String mine = place(me, "天安门", 39.9087, 116.3975);
        String uid = AppFlow.secondClient(HIM);
        if (hisCredit > 0) {
            server.store().credit(uid, hisCredit);
        }
        String his = place(HIM, "王府井大街", 39.9147, 116.4110);
        assertTrue(call("order/findFellowTraveler", Map.of("oid", mine)).get("isrequest").getAsBoolean());
        return new String[] {mine, his, uid};
    }

    /** Places an order from there to 北京站 as this user; returns its id. */
    private static String place(String phone, String from, double lat, double lng) {
        // Every order goes to 北京站 at 39.9029, 116.4270, so any two placed orders share a
        // destination.
        return AppFlow.placeOrder(phone, from, lat, lng, "北京站", 39.9029, 116.4270).get("objid").getAsString();
    }

    /** The order as the server has it now. */
    private static JsonObject order(String oid) {
        return value("order/getMyOrderState", Map.of("oid", oid)).getAsJsonObject();
    }

    private static JsonElement value(String action, Map<String, String> params) {
        // The "value" field is itself JSON inside a string, so it is parsed a second time.
        return JsonParser.parseString(call(action, params).get("value").getAsString());
    }

    private static JsonObject call(String action, Map<String, String> params) {
        // Posts the parameters to "/pchuzu/" + action + ".action" and parses the reply as an
        // object; for example, "order/getPOrder" becomes /pchuzu/order/getPOrder.action.
        return JsonParser.parseString(ReplacementServer.post("/pchuzu/" + action + ".action", params)).getAsJsonObject();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String userid() {
        // Reads the user id that the login saved in the "login" preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("userid", "");
    }
}
