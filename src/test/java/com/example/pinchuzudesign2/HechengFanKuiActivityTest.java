package com.example.pinchuzudesign2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TextView;
import com.example.pinchuzudesign2.server.ReplacementServer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating and complaint after a verified airport ride (the trip screen's flag 18). */
@RunWith(AppTestRunner.class)
public class HechengFanKuiActivityTest {
    private static final String ME = "13570000021", HIM = "13970000021";

    @Test
    public void afterAVerifiedAirportRideARatingAndAComplaintAreKeptAgainstTheOrder() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), ME);
        String mine = place(ME, 40.0799, 116.6031, "望京SOHO", 39.9963, 116.4811);
        AppFlow.secondClient(HIM);
        place(HIM, 40.0810, 116.6000, "798艺术区", 39.9841, 116.4951);
        ReplacementServer.post("/pchuzu/order/findFellowTraveler.action", Map.of("oid", mine));

        main = trip(main);
        main.findViewById(R.id.main_radio_joint).performClick();
        Intent qr = AppFlow.nextStarted();
        assertEquals(8, qr.getIntExtra("flag", 0));
        // the driver scans the code the QR page shows
        assertTrue(ReplacementServer.post("/pchuzu/order/checkErWeiMa.action", Map.of("pcode", qr.getStringExtra("pcode"), "oid",
                qr.getStringExtra("orderid"))).contains("\"isrequest\":true"));
        main = trip(main);

        Activity form = feedback(main);
        form.findViewById(R.id.satisfaction_r1).performClick();
        ((TextView) form.findViewById(R.id.suggestcontent)).setText("很准时");
        form.findViewById(R.id.tijiaobtn).performClick();
        AppFlow.until(form::isFinishing);

        form = feedback(main);
        form.findViewById(R.id.weigui).performClick();
        form.findViewById(R.id.tijiaobtn).performClick();
        assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.content)).setText("司机绕路");
        ((TextView) form.findViewById(R.id.chepainum)).setText("京B12345");
        ((TextView) form.findViewById(R.id.jobnum)).setText("123456");
        form.findViewById(R.id.tijiaobtn).performClick();
        AppFlow.until(form::isFinishing);
        assertEquals("提交成功，谢谢您的反馈~", ShadowToast.getTextOfLatestToast());

        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("userid", "");
        assertEquals(2, server.store().complaints().size());
        assertArrayEquals(new String[] {mine, uid, "1", "很准时", "", ""}, server.store().complaints().get(0));
        assertArrayEquals(new String[] {mine, uid, "-1", "司机绕路", "京B12345", "123456"},
                server.store().complaints().get(1));
    }

    /** Opens the orders tab and taps the order; returns the main screen the app restarts with. */
    private static TabActivity trip(TabActivity main) {
        TabActivity next = (TabActivity) AppFlow.start(AppFlow.tapTheOrder(main));
        TextView partner = next.getCurrentActivity().findViewById(R.id.otherPhone);
        AppFlow.until(() -> partner.getText().length() > 0);
        return next;
    }

    /** The trip screen's right button after verification: the feedback form. */
    private static Activity feedback(TabActivity main) {
        main.getCurrentActivity().findViewById(R.id.hander_right01).performClick();
        return AppFlow.start(AppFlow.nextStarted());
    }

    /** Places an order from the airport as this user; returns its id. */
    private static String place(String phone, double lat, double lng, String to, double toLat, double toLng) {
        return AppFlow.placeOrder(phone, "北京首都国际机场", lat, lng, to, toLat, toLng).get("objid").getAsString();
    }
}
