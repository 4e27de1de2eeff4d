package com.example.pinchuzudesign2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the replacement server and the app's
 * launcher under Robolectric, follows the screens it opens and prints each one, then each tab.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    /**
     * Each screen is printed as it is reached: launcher, guide, the tab host, then what each tab
     * shows.
     */
    @Test
    public void start() throws Exception {
        AppFlow.freshServer();
        AppFlow.print(AppFlow.launch());
        // The launcher's next screen is the guide; its start button leads to the tab host.
        Activity guide = AppFlow.start(AppFlow.nextStarted());
        AppFlow.print(guide);
        guide.findViewById(R.id.start).performClick();
        TabActivity main = (TabActivity) AppFlow.start(AppFlow.nextStarted());
        AppFlow.print(main);
        for (int id : new int[] {R.id.main_radio_home, R.id.main_radio_task, R.id.main_radio_member, R.id.main_radio_myself}) {
            main.findViewById(id).performClick();
            // The condition always holds, so this only lets the click's queued work run before the
            // started intent is read.
            AppFlow.until(() -> true);
            // Some tabs start an activity of their own; the others show their content as the tab
            // host's current activity.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("Tab " + main.getResources().getResourceEntryName(id) + " opens:");
            AppFlow.print(opened != null ? AppFlow.start(opened) : main.getCurrentActivity());
        }
    }
}
