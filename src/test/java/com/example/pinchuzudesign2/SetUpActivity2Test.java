package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import com.example.pinchuzudesign2.Activity.PhoneLoginActivity;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.tools.MyApp;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(AppTestRunner.class)
public class SetUpActivity2Test {
    @Test
    public void switchesGuideAboutAndLogOut() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000095");
        String uid = main.getSharedPreferences("login", 0).getString("userid", "");
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.hander_right01).performClick();
        Activity set = AppFlow.start(AppFlow.nextStarted());

        // "mute voice": the app reads nothing aloud until it is unticked again
        set.findViewById(R.id.judge).performClick();
        assertEquals("1", set.getSharedPreferences("voicestate", 0).getString("flag", ""));
        MyApp.instant.callclick("您好", set);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        set.findViewById(R.id.judge).performClick();
        MyApp.instant.callclick("您好", set);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        assertEquals("您好", shadowOf(tts).getLastSpokenText());

        // "mute notices": the server turns them off and the screen keeps its answer
        set.findViewById(R.id.pushMessageState).performClick();
        SharedPreferences notices = set.getSharedPreferences("pushmessagestate", 0);
        AppFlow.until(() -> "1".equals(notices.getString("messageState", "")));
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

    private static String getUser(String uid) {
        return ReplacementServer.post("/pchuzu/user/getUser.action", Map.of("objid", uid));
    }
}
