/*
 * Checks that PassengerKnowActivity picks a web page from its "flag" extra, and that the local
 * server really serves that page. Each page is checked twice: the shadowed WebView must have
 * loaded the exact server URL, and a real HTTP request to that URL must return 200 with an HTML
 * body. The notice page, opened from the home tab, must lead through its header button and a
 * confirmed dialog to a dial intent for the company phone. The back button must act differently
 * per flag: flag 3 finishes, flag 6 starts a new screen with flag 11, and flag 8 stays open.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.webkit.WebView;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class PassengerKnowActivityTest {
    /**
     * assertServed compares whole URL strings, so this base must equal the one the app builds its
     * page URLs from.
     */
    private static final String SERVER = "http://127.0.0.1:18080";

    @Test
    public void eachFlagShowsItsServerPageAndTheNoticePageCallsCustomerService() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.toMain();
        main.findViewById(R.id.main_radio_home).performClick();
        Activity notice = main.getCurrentActivity();
        assertServed(notice, "/pchuzu/html/notice.html");
        notice.findViewById(R.id.hander_right01).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = AppFlow.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + notice.getString(R.string.companyphone), dial.getDataString());

        // The array index is the flag value, so for example flag 3 must load
        // /pchuzu/html/regck.jsp. Null entries (1, 5 and 8) are skipped; flag 8 needs extras and
        // is checked on its own below.
        String[] pages = {"Case.html", null, "Joints.html", "regck.jsp", "helpck.jsp", null, "helpCenter.jsp",
            "7zhd.html", null, "rlf.html", "jcHcjf.html", "jcgsfsm.html"};
        for (int flag = 0; flag < pages.length; flag++) {
            if (pages[flag] != null) {
                assertServed(page(flag), "/pchuzu/html/" + pages[flag]);
            }
        }
        // The query is built from the extras with pcode first and oid second, so "o1" and "P1"
        // must come out as pcode=P1&oid=o1.
        Activity qr = AppFlow.start(intent(8).putExtra("orderid", "o1").putExtra("pcode", "P1"));
        assertServed(qr, "/pchuzu/order/getErWeiMa.action?pcode=P1&oid=o1");

        Activity agreement = page(3);
        agreement.findViewById(R.id.head_left01).performClick();
        assertTrue(agreement.isFinishing());
        page(6).findViewById(R.id.head_left01).performClick();
        // Back on flag 6 must start another screen carrying flag 11; the default of 0 makes a
        // missing extra fail.
        assertEquals(11, AppFlow.nextStarted().getIntExtra("flag", 0));
        qr.findViewById(R.id.head_left01).performClick();
        assertFalse(qr.isFinishing());
    }

    private static Intent intent(int flag) {
        return new Intent(RuntimeEnvironment.getApplication(), PassengerKnowActivity.class).putExtra("flag", flag);
    }

    private static Activity page(int flag) {
        return AppFlow.start(intent(flag));
    }

    /** The page's WebView loaded this server path, and the server serves it as an HTML page. */
    private static void assertServed(Activity page, String path) throws Exception {
        // The shadow only records the last loaded URL, so the page content is checked by fetching
        // the same URL over HTTP next.
        assertEquals(SERVER + path, shadowOf((WebView) page.findViewById(R.id.activity_text_view)).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
        }
    }
}
