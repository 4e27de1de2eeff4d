/*
 * Places the device at the airport, logs one user in through the app and a second through direct
 * server posts, and lets the second user's instant order pair with an order made in the app. The
 * ride is then verified by posting the QR page's code as a driver's scan would. A rating and a
 * complaint are sent through the feedback form, and the server's current orders, history and
 * stored complaints are checked.
 */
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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating and complaint after a verified airport ride (the trip screen's flag 18). */
@RunWith(AppTestRunner.class)
public class HechengFanKuiActivityTest {
    /**
     * ME uses the app; HIM acts only through direct server posts, as the partner.
     */
    private static final String ME = "13570000021", HIM = "13970000021";

    @Test
    public void afterAVerifiedAirportRideARatingAndAComplaintAreKeptAgainstTheOrder() throws Exception {
        // Read as the device's position; home() clears all three after the test so that later
        // tests do not start here.
        System.setProperty("pinche.lat", "40.0799"); // at the airport
        System.setProperty("pinche.lng", "116.6031");
        System.setProperty("pinche.addr", "北京市顺义区首都机场路");
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), ME);
        server.store().credit(AppFlow.secondClient(HIM), 50);
        AppFlow.placeOrder(HIM, "北京首都国际机场", 40.0810, 116.6000, "798艺术区", 39.9841, 116.4951);

        // Ordering in the app from the airport pairs with the partner's nearby order; the returned
        // intent carries flag 17 and the new order's id.
        Intent paired = AppFlow.orderInApp(main, "望京");
        assertEquals(17, paired.getIntExtra("flag", 0));
        String mine = paired.getStringExtra("orderid");
        main = AppFlow.trip(paired, HIM);
        main.findViewById(R.id.main_radio_joint).performClick();
        Intent qr = AppFlow.nextStarted();
        // During the trip the centre button opens the QR page, and its pcode extra is what the
        // driver's scan below posts together with the order id.
        assertEquals(8, qr.getIntExtra("flag", 0));
        Activity page = AppFlow.start(qr);
        // the driver scans the code the QR page shows
        assertTrue(ReplacementServer.post("/pchuzu/order/checkErWeiMa.action", Map.of("pcode", qr.getStringExtra("pcode"), "oid",
                mine)).contains("\"isrequest\":true"));
        page.findViewById(R.id.head_left01).performClick();
        Intent verified = AppFlow.nextStarted();
        // Leaving the QR page after the scan restarts the main screen with flag 18, whose trip
        // screen then offers the feedback form.
        assertEquals(18, verified.getIntExtra("flag", 0));
        main = AppFlow.trip(verified, HIM);

        Activity form = feedback(main);
        form.findViewById(R.id.satisfaction_r1).performClick();
        ((TextView) form.findViewById(R.id.suggestcontent)).setText("很准时");
        form.findViewById(R.id.tijiaobtn).performClick();
        // The form closes after a successful send; waiting for that keeps the second form from
        // opening before the first submission is done.
        AppFlow.until(form::isFinishing);

        form = feedback(main);
        form.findViewById(R.id.weigui).performClick();
        form.findViewById(R.id.tijiaobtn).performClick();
        // An empty description is refused with a toast, and the store later holds only two
        // complaints, so this refused attempt adds none.
        assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.content)).setText("司机绕路");
        ((TextView) form.findViewById(R.id.chepainum)).setText("京B12345");
        ((TextView) form.findViewById(R.id.jobnum)).setText("123456");
        form.findViewById(R.id.tijiaobtn).performClick();
        AppFlow.until(form::isFinishing);
        assertEquals("提交成功，谢谢您的反馈~", ShadowToast.getTextOfLatestToast());

        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("userid", "");
        // The finished ride has left the current orders (an empty array) and appears on page 1 of
        // the history.
        assertEquals("[]", AppFlow.value(ReplacementServer.post("/pchuzu/order/getOrders.action", Map.of("userid", uid))).toString());
        assertTrue(AppFlow.value(ReplacementServer.post("/pchuzu/order/getHistoryOrders.action", Map.of("userid", uid, "goPage",
                "1"))).toString().contains(mine));
        assertEquals(2, server.store().complaints().size());
        // Each stored row is order id, user id, score, text, plate number and job number; the
        // rating stores "1" with empty plate and job fields, and the complaint stores "-1".
        assertArrayEquals(new String[] {mine, uid, "1", "很准时", "", ""}, server.store().complaints().get(0));
        assertArrayEquals(new String[] {mine, uid, "-1", "司机绕路", "京B12345", "123456"},
                server.store().complaints().get(1));
    }

    /** The trip screen's right button after verification: the feedback form. */
    private static Activity feedback(TabActivity main) {
        main.getCurrentActivity().findViewById(R.id.hander_right01).performClick();
        return AppFlow.start(AppFlow.nextStarted());
    }

    /** Puts the device back home. */
    @After
    public void home() {
        System.clearProperty("pinche.lat");
        System.clearProperty("pinche.lng");
        System.clearProperty("pinche.addr");
    }
}
