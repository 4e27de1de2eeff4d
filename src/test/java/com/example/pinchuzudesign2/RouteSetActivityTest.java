/*
 * Logs a fresh user in and sets a commute route on the route screen from the "me" tab. Home and
 * company come from the address picker, leave and return times from wheel dialogs, and weekdays
 * from a multi-choice dialog. After saving, the screen is reopened to check that the server's copy
 * is shown. A second pass leaves a home search with back, then saves the reloaded route unchanged
 * and checks that the server's start coordinates stay the same.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.wheelTimeDemo.WheelView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class RouteSetActivityTest {
    @Test
    public void theCommuteRouteIsSavedOnTheServerAndComesBack() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000094");
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.routeplanlayout).performClick();
        Activity route = AppFlow.start(AppFlow.nextStarted());
        route.findViewById(R.id.homeAddr).performClick();
        route = pick("天安门");
        route.findViewById(R.id.compannyaddr).performClick();
        route = pick("西单");
        // The assertions below tie hour item 7 and minute item 6 to 08:30, and items 17 and 0 to
        // 18:00.
        chooseTime(route, R.id.gotime, 7, 6);
        chooseTime(route, R.id.backtime, 17, 0);
        route.findViewById(R.id.week).performClick();
        AlertDialog week = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0, 2 and 4 are checked; the week field later reads as those three days joined by
        // commas.
        for (int day : new int[] {0, 2, 4}) {
            shadowOf(week).clickOnItem(day);
        }
        week.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the dialog posted before the save button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        route.findViewById(R.id.hander_right01).performClick();

        // saved: back to the "me" tab, and the route screen opened again shows what the server keeps
        main = (TabActivity) AppFlow.start(AppFlow.nextStarted());
        // Saving returned to the main screen with the "me" tab current, so the route entry can be
        // tapped again.
        main.getCurrentActivity().findViewById(R.id.routeplanlayout).performClick();
        Activity again = AppFlow.start(AppFlow.nextStarted());
        // The reopened screen fills its fields from the server after it loads; an empty home field
        // means the reply has not arrived yet.
        AppFlow.until(() -> text(again, R.id.homeAddr).length() > 0);
        assertEquals("天安门", text(again, R.id.homeAddr));
        assertEquals("西单", text(again, R.id.compannyaddr));
        assertEquals("08:30", text(again, R.id.gotime));
        assertEquals("18:00", text(again, R.id.backtime));
        assertEquals("星期一,星期三,星期五", text(again, R.id.week));

        // a home search left with back: saving the server's route again keeps its start's coordinates
        String start = start();
        // The start coordinates were read just above, before this search, so any change that
        // leaving with back makes to the server's start shows in the final compare.
        again.findViewById(R.id.homeAddr).performClick();
        pick("西单").findViewById(R.id.head_left01).performClick();
        main = (TabActivity) AppFlow.start(AppFlow.nextStarted());
        main.getCurrentActivity().findViewById(R.id.routeplanlayout).performClick();
        Activity third = AppFlow.start(AppFlow.nextStarted());
        AppFlow.until(() -> text(third, R.id.homeAddr).length() > 0);
        third.findViewById(R.id.hander_right01).performClick();
        // Waits for the screen the save starts, without creating it, so the server is read only
        // after the app has moved on.
        AppFlow.nextStarted();
        assertEquals(start, start());
    }

    /** The coordinates of the start of the route the server keeps for this user. */
    private static String start() {
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("userid", "");
        // toString keeps the JSON form, so the compare is exact whatever the field's type; a
        // missing field throws on the following call.
        return AppFlow.value(ReplacementServer.post("/pchuzu/user/getUser.action", Map.of("objid", uid)))
                .getAsJsonObject().get("qiDianXY").toString();
    }

    /** In the address picker just started: types the place, takes the first suggestion, saves. */
    private static Activity pick(String place) {
        Activity search = AppFlow.start(AppFlow.nextStarted());
        ((EditText) search.findViewById(R.id.address)).setText(place);
        // Runs the main looper once so the suggestions for the typed text are listed; unlike
        // AppFlow.pickFirst, it does not wait for them.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = search.findViewById(R.id.arrayadaptercontent);
        // Clicks position 0 through the ListView itself, with no view, which calls its item click
        // listener.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.hander_right01).performClick();
        return AppFlow.start(AppFlow.nextStarted());
    }

    /** Opens the time wheels from the field, turns them to hour item and minute item, confirms. */
    private static void chooseTime(Activity route, int field, int hourItem, int minuteItem) {
        route.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.passw_2)).setCurrentItem(hourItem);
        ((WheelView) dialog.findViewById(R.id.passw_3)).setCurrentItem(minuteItem);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
