/*
 * Logs a user in, opens the feedback screen from the "myself" tab and checks three things. An
 * empty submit only shows a toast. A filled submit reaches the replacement server's store as a
 * user id and text pair and clears the box. The contact entry asks for confirmation before
 * starting a dial intent with the company number from resources.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;
import com.example.pinchuzudesign2.server.ReplacementServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SuggestionActivityTest {
    @Test
    public void feedbackIsStoredOnTheServerAndContactOffersTheCall() throws Exception {
        // The server handle is kept so the stored questions can be read straight from its store.
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000096");
        String uid = main.getSharedPreferences("login", 0).getString("userid", "");
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.r6).performClick();
        Activity feedback = AppFlow.start(AppFlow.nextStarted());

        feedback.findViewById(R.id.tijiaobtn).performClick();
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        EditText text = feedback.findViewById(R.id.option);
        text.setText("希望增加夜间拼车");
        feedback.findViewById(R.id.tijiaobtn).performClick();
        // The success toast only follows the server round trip, so the test waits for it before
        // reading the store.
        AppFlow.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getText().toString());
        assertEquals(1, server.store().questions.size());
        // A stored question is an array of the submitting user's id followed by the text, and this
        // one submit gives exactly one entry.
        assertArrayEquals(new String[] {uid, "希望增加夜间拼车"}, server.store().questions.get(0));

        feedback.findViewById(R.id.connect).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认拨打客服电话", shadowOf(call).getTitle().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent dial = AppFlow.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + feedback.getString(R.string.companyphone), dial.getDataString());
    }
}
