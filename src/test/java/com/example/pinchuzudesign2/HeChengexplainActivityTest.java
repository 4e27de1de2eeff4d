/*
 * Logs a fresh user in and opens the fare explanation screen from the "me" tab. It checks that
 * each of the five tabs shows the text the replacement server serves for its key and has that text
 * spoken. Finally it checks that the back button stops the speech and returns to the main screen
 * with the asserted flag.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import com.example.pinchuzudesign2.Activity.MainActivity;
import com.example.pinchuzudesign2.server.ReplacementServer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The fare explanation from the "me" tab: five topics from the server, read aloud. */
@RunWith(AppTestRunner.class)
public class HeChengexplainActivityTest {
    @Test
    public void eachTopicIsFetchedShownAndReadAloudAndBackStopsTheVoice() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13570000011");
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.r7).performClick();
        Activity explain = AppFlow.start(AppFlow.nextStarted());
        TextView content = explain.findViewById(R.id.voicecontent);
        AppFlow.until(() -> content.getText().toString().equals(topic("jl")));
        // The first topic is shown on opening without creating a speech engine; an engine appears
        // only after a tab is tapped.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        int[] tabs = {R.id.zhineng, R.id.jinyinjian, R.id.qihua, R.id.batong, R.id.juli};
        String[] keys = {"zn", "jyj", "qh", "bt", "jl"};
        for (int i = 0; i < tabs.length; i++) {
            String text = topic(keys[i]);
            explain.findViewById(tabs[i]).performClick();
            AppFlow.until(() -> content.getText().toString().equals(text)
                    && ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
            // The shadow engine does not call its init listener by itself, so the test reports
            // SUCCESS once, on the first pass, before checking what was spoken.
            if (i == 0) { // the speech engine has started
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            assertEquals(text, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        }
        explain.findViewById(R.id.head_left01).performClick();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
        Intent back = AppFlow.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The main screen is asked for with flag 11; the default of 0 makes a missing extra fail
        // this check.
        assertEquals(11, back.getIntExtra("flag", 0));
    }

    private static String topic(String key) {
        // Fetches the expected text straight from the server with no form fields, so the
        // assertions follow whatever the server holds for the key.
        return ReplacementServer.post("/pchuzu/jsp/client/hcfpsm.jsp?key=" + key, Map.of());
    }
}
