/*
 * Checks the orders tab. A single open order is listed with its route and state, and tapping it
 * opens the screen its state calls for. The history screen pages through past orders, loading more
 * on pull-up and going back to the first page on pull-down. Orders are placed through
 * AppFlow.placeOrder on the server's API rather than through the UI. The history list sits in a
 * HeaderViewListAdapter, so child 0 is the header, the first order is child 1, and the last item
 * is the "more" footer.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.server.ReplacementServer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The orders tab: the open orders and, from there, the order history. */
@RunWith(AppTestRunner.class)
public class MyOrdersActivityTest {

    @Test
    public void openOrderIsListedAndATapOpensTheScreenItsStateCallsFor() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000001");
        String oid = order("13800000001", "北京站");
        main.findViewById(R.id.main_radio_member).performClick();
        ListView list = main.getCurrentActivity().findViewById(R.id.allorders);
        // Rows load asynchronously, so the test waits for the single order to appear.
        AppFlow.until(() -> list.getChildCount() == 1);
        assertEquals("天安门-北京站", text(list.getChildAt(0), R.id.StartAddendAddr));
        assertEquals("等待匹配", text(list.getChildAt(0), R.id.countdown));

        // Tapping the waiting order passes flag 6 with its id, and the started tab host shows
        // JointActivity as its current tab.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = AppFlow.nextStarted();
        assertEquals(6, next.getIntExtra("flag", 0));
        assertEquals(oid, next.getStringExtra("orderid"));
        assertEquals(JointActivity.class, ((TabActivity) AppFlow.start(next)).getCurrentActivity().getClass());
    }

    @Test
    public void historyPagesOnPullUpAndGoesBackToTheFirstPageOnPullDown() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000002");
        // There are 21 cancelled orders: the first 11 go to 北京站 and the last 10 to 雍和宫. Newest
        // first, page 1 is all 雍和宫. With the header at 0, item 11 is the newest 北京站 order. The
        // 21st order arrives alone on page 3.
        for (int i = 0; i < 21; i++) {
            ReplacementServer.post("/pchuzu/order/cancelMyOrder.action",
                    Map.of("oid", order("13800000002", i < 11 ? "北京站" : "雍和宫")));
        }
        main.findViewById(R.id.main_radio_member).performClick();
        // The header's left button opens the order history.
        main.getCurrentActivity().findViewById(R.id.head_left01).performClick();
        Activity history = AppFlow.start(AppFlow.nextStarted());
        ListView list = history.findViewById(R.id.orderlist);
        // The test waits for a full first page of ten whose top row is the newest route.
        AppFlow.until(() -> page(list, 10, "天安门-雍和宫"));
        assertEquals("已取消", text(list.getChildAt(1), R.id.orderstate));

        more(list);
        AppFlow.until(() -> page(list, 20, "天安门-雍和宫"));
        assertEquals("北京站", ((Order) list.getAdapter().getItem(11)).getzDianName()); // page 2 below page 1
        more(list); // the footer is ready again after a page
        // The third page holds only the oldest order, bringing the total to 21.
        AppFlow.until(() -> page(list, 21, "天安门-雍和宫"));

        new Instrumentation().callActivityOnStart(history); // back on the screen: page 1, then "more" gives page 2
        AppFlow.until(() -> page(list, 10, "天安门-雍和宫"));
        more(list);
        AppFlow.until(() -> page(list, 20, "天安门-雍和宫"));

        // A drag from y 10 down to y 400, 390 pixels, is the pull-down; afterwards the list must
        // be back on page 1.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
        AppFlow.until(() -> page(list, 10, "天安门-雍和宫"));
    }

    /** Whether the list shows a page of this many orders, the first one with this route. */
    private static boolean page(ListView list, int size, String first) {
        // The wrapped adapter stays null until the first load finishes, so it is checked before
        // counting.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getWrappedAdapter() != null && adapter.getWrappedAdapter().getCount() == size
                && text(list.getChildAt(1), R.id.HStartAddendAddr).equals(first);
    }

    /** Taps the list's footer, "查看更多". */
    private static void more(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** An order from 天安门 placed by this phone through the server's API; returns its id. */
    private static String order(String phone, String to) {
        // 北京站 gets its own coordinates; any other destination gets the second pair, which the
        // tests use for 雍和宫.
        double[] end = to.equals("北京站") ? new double[] {39.9029, 116.4270} : new double[] {39.9477, 116.4170};
        // The start point is always 天安门, and the reply's objid is the new order's id.
        return AppFlow.placeOrder(phone, "天安门", 39.9087, 116.3975, to, end[0], end[1]).get("objid").getAsString();
    }

    /**
     * This reads the text of the TextView with this id inside a row; the cast fails if the id
     * names another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
