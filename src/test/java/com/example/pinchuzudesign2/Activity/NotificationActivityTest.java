/*
 * Checks the notice tab. A notice broadcast puts a badge on the tab, and notices come newest
 * first, ten to a page, with a footer for more. A pull refreshes the list, and a pull after a
 * failed first load leaves an empty list. Notices are pushed through the server's pushMsg API,
 * whose key picks the message kind. The helpers read rows from the adapter that XListView wraps in
 * a HeaderViewListAdapter, not from on-screen children.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.widge.XListView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NotificationActivityTest {
    @Test
    public void noticesComeNewestFirstAPageAtATime() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000003");
        TextView tab = main.findViewById(R.id.main_radio_task);
        // The "notify.notice" broadcast sets the tab text to "new", and opening the tab clears it.
        main.sendBroadcast(new Intent("notify.notice"));
        AppFlow.until(() -> "new".equals(tab.getText().toString()));
        tab.performClick();
        assertEquals("", tab.getText().toString());
        Activity centre = main.getCurrentActivity();
        XListView list = centre.findViewById(R.id.xListView);
        // A fresh user starts with a single notice, drawn with the systemhead picture.
        AppFlow.until(() -> rows(list).getCount() == 1);
        assertEquals("欢迎使用彩虹拼车", text(list, 0, R.id.textView));
        assertEquals(R.drawable.systemhead, kind(list, 0));
        // Only the yyyy-MM-dd HH:mm:ss shape is checked, not the value.
        assertTrue(text(list, 0, R.id.datetime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        String uid = centre.getSharedPreferences("login", 0).getString("userid", "");
        // Eleven pushes are sent: ten with key 1, then one with key 2. With the first notice that
        // makes 12. Newest first, row 0 is the key-2 message and rows 1 to 9 on page 1 are key-1
        // messages.
        for (int i = 0; i < 11; i++) {
            ReplacementServer.post("/pchuzu/service/pushMsg.action", Map.of("key", i < 10 ? "1" : "2", "uid", uid));
        }
        // A downward drag from y 100 to y 400 reloads page 1.
        pull(list, 100, 400);
        AppFlow.until(() -> rows(list).getCount() == 10);
        assertEquals("拼友已到达上车地点", text(list, 0, R.id.textView));
        assertEquals(R.drawable.notifyheadimage, kind(list, 0));
        assertEquals("拼友催您尽快到达上车地点", text(list, 9, R.id.textView));

        // The footer appends page 2 below: the last key-1 notice and the first notice, 12 rows in
        // all.
        footer(list).performClick();
        AppFlow.until(() -> rows(list).getCount() == 12);
        assertEquals("拼友已到达上车地点", text(list, 0, R.id.textView));
        assertEquals("欢迎使用彩虹拼车", text(list, 11, R.id.textView));
        // With nothing left, another tap only shows a toast and leaves the 12 rows.
        footer(list).performClick();
        AppFlow.until(() -> "没有更多通知了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list).getCount());

        main.findViewById(R.id.main_radio_home).performClick();
        tab.performClick(); // back on the tab: page 1 again, then "more" shows page 2
        new Instrumentation().callActivityOnResume(centre); // the tab host's resume, which Robolectric's tabs skip
        AppFlow.until(() -> rows(list).getCount() == 10);
        footer(list).performClick();
        AppFlow.until(() -> rows(list).getCount() == 12);
    }

    @Test
    public void aPullAfterAFailedFirstLoadShowsAnEmptyList() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000004");
        // Another server is started and stopped straight away, so the tab's first load finds none
        // and shows the network error toast.
        AppFlow.freshServer().stop();
        main.findViewById(R.id.main_radio_task).performClick();
        XListView list = main.getCurrentActivity().findViewById(R.id.xListView);
        AppFlow.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"));
        pull(list, 100, 400);
        // The pull must still set an adapter, one with no rows.
        AppFlow.until(() -> list.getAdapter() != null);
        assertEquals(0, rows(list).getCount());
    }

    private static ListAdapter rows(XListView list) {
        ListAdapter a = list.getAdapter();
        // Before any load the list has no adapter, so an empty HeaderViewListAdapter is returned,
        // whose count is 0.
        return a == null ? new HeaderViewListAdapter(null, null, null) : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    private static String text(XListView list, int row, int id) {
        // A fresh row view is built from the adapter, so rows off screen can be read too.
        return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The sender picture of a row, which shows the notice's kind. */
    private static int kind(XListView list, int row) {
        // This compares the resource id the row's background was made from, read through
        // Robolectric's shadow.
        return shadowOf(rows(list).getView(row, null, list).findViewById(R.id.notifyhead).getBackground()).getCreatedFromResId();
    }

    /** A finger put down at y = from, moved down in steps to y = to and lifted. */
    private static void pull(XListView list, float from, float to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        // With from 100 and to 400 the finger moves to 150, 200, 250, 300, 350 and 400, six steps
        // of 50.
        for (float y = from + 50; y <= to; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** The "more" footer below the rows. */
    private static View footer(XListView list) {
        // The last adapter item is the footer, and its first child takes the click.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }
}
