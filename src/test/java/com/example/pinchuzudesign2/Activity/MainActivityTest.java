/*
 * Drives the tabbed main screen through AppFlow after AppFlow.freshServer(). One test checks which
 * activity each tab shows before and after login. The other checks the exit question asked on
 * Back. Where a tab starts another screen instead of switching, the test reads it from
 * AppFlow.nextStarted().
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    @Test
    public void tabsOpenTheirScreensAndLoginOnlyTabsAskForALogin() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.toMain();
        // Before any click the main screen already shows the map screen as its current tab.
        assertEquals(BasicMapActivity.class, main.getCurrentActivity().getClass());
        main.findViewById(R.id.main_radio_home).performClick();
        assertEquals(PassengerKnowActivity.class, main.getCurrentActivity().getClass());
        // Before login each of these three tabs leaves the tab content alone and starts the phone
        // login screen instead.
        for (int tab : new int[] {R.id.main_radio_task, R.id.main_radio_member, R.id.main_radio_myself}) {
            main.findViewById(tab).performClick();
            assertEquals(PhoneLoginActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        }
        // The assertion below checks that the tab widget still holds five tabs after this second
        // onStart.
        new Instrumentation().callActivityOnStart(main); // back from the login page: the same five tabs
        assertEquals(5, main.getTabWidget().getTabCount());

        // AppFlow.login hands back the main screen to use from now on, so main is reassigned
        // rather than reused.
        main = AppFlow.login(main, "13800000001");
        main.findViewById(R.id.main_radio_task).performClick();
        assertEquals(NotificationActivity.class, main.getCurrentActivity().getClass());
        main.findViewById(R.id.main_radio_member).performClick();
        assertEquals(MyOrdersActivity.class, main.getCurrentActivity().getClass());
        main.findViewById(R.id.main_radio_myself).performClick();
        assertEquals(MyselfMessActivity.class, main.getCurrentActivity().getClass());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.toMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer only closes the dialog; the activity keeps running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppFlow.until(() -> !ask.isShowing());
        assertTrue(!main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive answer finishes the activity and starts an intent with the home category,
        // read back two lines below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.until(main::isFinishing);
        assertTrue(AppFlow.nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }
}
