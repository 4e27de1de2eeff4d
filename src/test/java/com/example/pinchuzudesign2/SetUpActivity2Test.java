/*
 * Drives the settings screen under Robolectric: after a fresh replacement server and a phone
 * login, it opens settings from the "myself" tab's header button and works through each entry. The
 * voice switch only changes the local "voicestate" flag, while the notices switch goes through the
 * server and is checked with getUser. The guide and about entries just start screens, and logout
 * is confirmed through the dialog's positive button. All steps share one settings activity, so
 * logout comes last: it finishes that activity and clears the stored user id.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.SharedPreferences;
import android.widget.TextView;
import com.example.pinchuzudesign2.Activity.PhoneLoginActivity;
import com.example.pinchuzudesign2.server.ReplacementServer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class SetUpActivity2Test {
    @Test
    public void switchesGuideAboutAndLogOut() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000095");
        // The id is read now because logout empties this preference, and the server check at the
        // end still needs it.
        String uid = main.getSharedPreferences("login", 0).getString("userid", "");
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.hander_right01).performClick();
        Activity set = AppFlow.start(AppFlow.nextStarted());

        // "mute voice": pushed notices are not read aloud (GexinSdkMsgReceiverTest) until it is unticked again
        set.findViewById(R.id.judge).performClick();
        assertEquals("1", set.getSharedPreferences("voicestate", 0).getString("flag", ""));
        set.findViewById(R.id.judge).performClick();
        assertEquals("2", set.getSharedPreferences("voicestate", 0).getString("flag", ""));

        // "mute notices": the server turns them off and the screen keeps its answer
        set.findViewById(R.id.pushMessageState).performClick();
        SharedPreferences notices = set.getSharedPreferences("pushmessagestate", 0);
        // The flag is written only after the server answers, so the test polls for it instead of
        // asserting right after the click.
        AppFlow.until(() -> "1".equals(notices.getString("messageState", "")));
        // getUser sends the user as JSON text nested inside its reply, so the quotes around the
        // field name come through escaped with backslashes.
        assertTrue(getUser(uid).contains("\\\"noticeOpen\\\":false"));

        set.findViewById(R.id.yindaolayout).performClick();
        assertEquals(Activity_yindao2.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        set.findViewById(R.id.guanyuus).performClick();
        Activity about = AppFlow.start(AppFlow.nextStarted());
        assertEquals("彩虹拼车Version1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        set.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertEquals("", set.getSharedPreferences("login", 0).getString("userid", ""));
        assertTrue(getUser(uid).contains("\\\"online\\\":false"));
    }

    /**
     * Returns the raw reply text for the user with this id.
     */
    private static String getUser(String uid) {
        return ReplacementServer.post("/pchuzu/user/getUser.action", Map.of("objid", uid));
    }
}
