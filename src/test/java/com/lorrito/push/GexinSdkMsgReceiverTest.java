/*
 * Drives the app's push receiver by broadcasting pass-through payloads the way the push service
 * does, against a fresh replacement server and a phone login. The cases cover three things: the
 * client id being stored on the logged-in user, a message marking the orders tab as new and being
 * spoken unless voice is off, and messages that make the order screens react to state changed on
 * the server. The helpers place orders, give a partner its own client with credit, and read the
 * user back through getUser.
 */
package com.lorrito.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import com.example.pinchuzudesign2.Activity.JointActivity;
import com.example.pinchuzudesign2.Activity.RoutePlanActivity;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.tools.MyApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(AppTestRunner.class)
public class GexinSdkMsgReceiverTest {
    /**
     * Used by partner() to credit accounts through the store; only the two order-state cases
     * assign it, and they do so before calling partner().
     */
    private static ReplacementServer server;

    @Test
    public void aNewClientIdAtTheStartIsSavedOnTheLoggedInUser() throws Exception {
        AppFlow.freshServer();
        AppFlow.login(AppFlow.toMain(), "13800000101");
        String uid = prefs("login").getString("userid", "");
        // This is the id stored for this install; login is expected to have written it to the user
        // as clientIdA.
        String first = prefs("igexin_standin").getString("clientid", null);
        assertEquals(first, user(uid).get("clientIdA").getAsString());

        // commit() writes synchronously, so the relaunch below starts with no stored id.
        prefs("igexin_standin").edit().clear().commit(); // the push service gives this install a new id
        AppFlow.launch();
        String second = prefs("igexin_standin").getString("clientid", null);
        // The new id reaches the server asynchronously, so getUser is polled until it shows up.
        AppFlow.until(() -> second.equals(user(uid).get("clientIdA").getAsString()));
    }

    @Test
    public void aPushedMessageIsKeptShownAsNewAndReadAloudUnlessTheVoiceIsOff() throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000102");
        String message = "{\"value\":\"拼友已到达上车地点\",\"speak\":true,\"type\":0}";
        push(message);
        assertEquals("new", ((TextView) main.findViewById(R.id.main_radio_task)).getText().toString());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The text is only spoken once initialisation succeeds, and the shadow engine never
        // reports that itself, so the listener is called by hand.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        assertEquals("拼友已到达上车地点", shadowOf(tts).getLastSpokenText());
        // The raw payload is kept under "othermessage" exactly as it was sent.
        assertEquals(message, prefs("othermessage").getString("message", ""));

        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.hander_right01).performClick();
        Activity setUp = AppFlow.start(AppFlow.nextStarted());
        setUp.findViewById(R.id.judge).performClick(); // voice off
        // Leaving settings starts the main screen afresh, and the "new" mark on the orders tab
        // survives that.
        setUp.findViewById(R.id.head_left01).performClick();
        main = (TabActivity) AppFlow.start(AppFlow.nextStarted());
        assertEquals("new", ((TextView) main.findViewById(R.id.main_radio_task)).getText().toString());

        // The spoken text is cleared first, so a null afterwards shows the second message was not
        // spoken at all.
        shadowOf(tts).clearLastSpokenText();
        push("{\"value\":\"拼友催您尽快到达上车地点\",\"speak\":true,\"type\":0}");
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void anOrderStateMessageOnTheWaitingScreenMovesToTheScreenTheOrderNowNeeds() throws Exception {
        server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000103");
        String mine = order("13800000103", "天安门", 116.3975, 39.9087, "国贸大厦", 116.4605, 39.9088).get("objid").getAsString();
        Activity waiting = openTheOrder(main);
        assertEquals(JointActivity.class, waiting.getClass());
        // the phone's screen goes off: the device stops the waiting screen, which ends its own polling
        new Instrumentation().callActivityOnPause(waiting);
        new Instrumentation().callActivityOnStop(waiting);

        // Before the push is sent, the partner orders to the same destination from a nearby start.
        JsonObject partners = order(partner("13800000104"), "王府井大街", 116.4110, 39.9147, "国贸大厦", 116.4605, 39.9088);
        push("{\"value\":\"已为您找到拼友\",\"speak\":false,\"type\":1}");
        Intent next = AppFlow.nextStarted();
        // The started intent carries flag 5 and the user's own order id, not the partner's.
        assertEquals(5, next.getIntExtra("flag", 0));
        assertEquals(mine, next.getStringExtra("orderid"));
    }

    @Test
    public void aMessageOnTheAirportScreenRefreshesThePartnersState() throws Exception {
        server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000105");
        order("13800000105", "天安门", 116.3975, 39.9087, "北京首都国际机场", 116.6031, 40.0799);
        JsonObject partners = order(partner("13800000106"), "王府井大街", 116.4110, 39.9147, "北京首都国际机场", 116.6031, 40.0799);
        assertEquals(RoutePlanActivity.class, openTheOrder(main).getClass());

        // the driver scans the partner's code: the pair is verified (stateF 21); the airport screen doesn't poll
        ReplacementServer.post("/pchuzu/order/checkErWeiMa.action", Map.of("oid", partners.get("objid").getAsString(),
                "pcode", partners.get("pcode").getAsString()));
        push("{\"value\":\"司机已验证二维码\",\"speak\":false,\"type\":0}");
        // The new state only arrives through the refresh that the push starts, so the app-wide
        // stateF is polled until it reaches 21.
        AppFlow.until(() -> MyApp.instant.getStateF() == 21);
    }

    /** Opens the user's only current order from the orders tab; returns the screen the order's state leads to. */
    private static Activity openTheOrder(TabActivity main) {
        // tapTheOrder yields the intent for a TabActivity, whose current child is the screen the
        // order's state selected.
        return ((TabActivity) AppFlow.start(AppFlow.tapTheOrder(main))).getCurrentActivity();
    }

    /** Logs the partner in with its own client and money on the account (two cash riders aren't paired); returns its phone. */
    private static String partner(String phone) {
        // secondClient logs the phone in on a separate client, and the store puts 50 on that
        // account; the phone is returned so it can be passed to order().
        server.store().credit(AppFlow.secondClient(phone), 50);
        return phone;
    }

    /** Places an order as its user's client does; returns the order. */
    private static JsonObject order(String phone, String from, double lngB, double latB, String to, double lngE, double latE) {
        // Callers give longitude before latitude, but placeOrder takes latitude first, so each
        // pair is swapped here.
        return AppFlow.placeOrder(phone, from, latB, lngB, to, latE, lngE);
    }

    /** Sends a pass-through message to the app's receiver as the push service does. */
    private static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // Building the action from the package name and limiting the intent to this package means
        // only the app's own receiver gets it. The payload travels as UTF-8 bytes so the Chinese
        // text arrives intact.
        app.sendBroadcast(new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", json.getBytes(StandardCharsets.UTF_8)));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** The user as the server's getUser answers. */
    private static JsonObject user(String uid) {
        JsonObject reply = JsonParser.parseString(ReplacementServer.post("/pchuzu/user/getUser.action", Map.of("objid", uid)))
                .getAsJsonObject();
        // The reply's "value" is itself JSON text, so it is parsed a second time to get the user
        // object.
        return JsonParser.parseString(reply.get("value").getAsString()).getAsJsonObject();
    }
}
