/*
 * Walks through phone login as reached from the main screen's "myself" tab, which starts the login
 * screen. The test checks that the agreement link opens PassengerKnowActivity with flag 3. An
 * empty or 10-digit number must be refused without starting the countdown on the "获取" button. A
 * valid number must start a seconds countdown that resets after 60 seconds of main-looper time.
 * The code the server recorded for the number is then used twice: once with an extra digit, which
 * must fail and leave the "login" preferences without a phone, and once as sent, which must start
 * MainActivity and store the user on both sides.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.tools.MyApp;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PhoneLoginActivityTest {
    @Test
    public void badNumberAndWrongCodeAreRefusedAndTheRightCodeLogsIn() throws Exception {
        AppFlow.freshServer();
        AppFlow.toMain().findViewById(R.id.main_radio_myself).performClick();
        // The tab only starts the login screen as an intent; it is launched here so its views can
        // be used.
        Activity login = AppFlow.start(AppFlow.nextStarted());
        TextView phone = login.findViewById(R.id.phoneNum), code = login.findViewById(R.id.yanzhengma);
        TextView getCode = login.findViewById(R.id.getYZM);

        login.findViewById(R.id.xieyi).performClick();
        Intent agreement = AppFlow.nextStarted();
        assertEquals(PassengerKnowActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(3, agreement.getIntExtra("flag", 0));

        // Both an empty string and a 10-digit number count as wrong; the label staying "获取" shows
        // no countdown began.
        for (String bad : new String[] {"", "1380000000"}) {
            phone.setText(bad);
            getCode.performClick();
            assertEquals("请输入11位数的手机号", ShadowToast.getTextOfLatestToast());
            assertEquals("获取", getCode.getText().toString());
        }
        phone.setText("13800000002");
        getCode.performClick();
        // The success toast comes after the click returns, so the test waits for it instead of
        // asserting at once.
        AppFlow.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        // Idling the main looper for 60 seconds of virtual time runs the countdown to its end,
        // after which the label must read "获取" again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取", getCode.getText().toString());

        String sent = ReplacementServer.lastCode("13800000002");
        // Appending "0" makes a code that can never equal the one sent.
        code.setText(sent + "0");
        login.findViewById(R.id.login).performClick();
        AppFlow.until(() -> "登录失败,请重新登录验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences prefs = login.getSharedPreferences("login", 0);
        assertFalse(prefs.contains("phone"));

        code.setText(sent);
        login.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertEquals("13800000002", prefs.getString("phone", ""));
        // The server side is checked through getUser with the user id the login stored; the reply
        // must carry "isrequest":true and the phone.
        String user = ReplacementServer.post("/pchuzu/user/getUser.action", Map.of("objid", prefs.getString("userid", "")));
        assertTrue(user, user.contains("\"isrequest\":true") && user.contains("13800000002"));
        assertFalse(MyApp.instant.getMyclientID().isEmpty());
        // The client id held by MyApp must also be saved under "clientid" in the "client"
        // preferences.
        assertEquals(MyApp.instant.getMyclientID(), login.getSharedPreferences("client", 0).getString("clientid", ""));
    }
}
