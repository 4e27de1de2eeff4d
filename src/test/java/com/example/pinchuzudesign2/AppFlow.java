package com.example.pinchuzudesign2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.pinchuzudesign2.Activity.MyOrdersActivity;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as its user and its host would: starts the replacement server, starts screens
 * from the intents the app sends, runs the main looper until the app moves on.
 */
public final class AppFlow {
    /**
     * Only one replacement server at a time: freshServer stops this one before it starts the next.
     */
    private static ReplacementServer server;
    /**
     * Every screen a test builds, whether started here or hosted as a tab, in start order, until
     * stopScreens empties the list.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppFlow() {}

    /** The replacement server on the port of the app's setting, fresh for each call. */
    public static ReplacementServer freshServer() throws Exception {
        // Each server listens on the same port from the app's setting, so the old one must stop
        // before the new one can bind it.
        if (server != null) {
            server.stop();
        }
        server = new ReplacementServer().start();
        return server;
    }

    /** Starts the launcher screen the way the launcher does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the app and follows it, through the guide on a first run, to the main screen. */
    public static TabActivity toMain() {
        AppFlow.launch();
        Activity next = start(nextStarted());
        // Only the first-run guide has a start button; on later runs the launcher goes straight on
        // to the main screen.
        if (next.findViewById(R.id.start) != null) {
            next.findViewById(R.id.start).performClick();
            next = start(nextStarted());
        }
        return (TabActivity) next;
    }

    /** Logs in from the main screen's messages tab with the code the server sends; returns the new main screen. */
    public static TabActivity login(TabActivity main, String phone) {
        main.findViewById(R.id.main_radio_task).performClick();
        Activity login = start(nextStarted());
        ((TextView) login.findViewById(R.id.phoneNum)).setText(phone);
        login.findViewById(R.id.getYZM).performClick();
        // The code reaches the server from a background request, so the test waits until the
        // server has recorded one for this phone.
        until(() -> ReplacementServer.lastCode(phone) != null);
        ((TextView) login.findViewById(R.id.yanzhengma)).setText(ReplacementServer.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        return (TabActivity) start(nextStarted());
    }

    /** Opens the orders tab and taps the one order listed; returns the intent of the screen the app opens for it. */
    public static Intent tapTheOrder(TabActivity main) {
        main.findViewById(R.id.main_radio_member).performClick();
        if (!(main.getCurrentActivity() instanceof MyOrdersActivity)) {
            // during a trip the orders tab restarts the main screen
            main = (TabActivity) start(nextStarted());
        }
        ListView list = main.getCurrentActivity().findViewById(R.id.allorders);
        // The adapter is set only once the orders have loaded, and the flow expects exactly one
        // order to tap.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        return nextStarted();
    }

    /** The order screen from the main screen's centre button, once it shows the located start. */
    public static Activity orderScreen(TabActivity main) {
        main.findViewById(R.id.main_radio_joint).performClick();
        Activity place = start(nextStarted());
        // The start field shows this text only once the device's position has been located.
        until(() -> ((TextView) place.findViewById(R.id.zygoaddr)).getText().toString().equals("我的位置"));
        return place;
    }

    /** Taps a field of the order screen; returns the screen it opens. */
    public static Activity open(Activity place, int field) {
        place.findViewById(field).performClick();
        return start(nextStarted());
    }

    /** Types the keyword in the address picker, picks the first suggestion and goes on. */
    public static Activity pick(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.address)).setText(keyword);
        pickFirst(search);
        search.findViewById(R.id.hander_right01).performClick();
        return start(nextStarted());
    }

    public static void pickFirst(Activity search) {
        ListView list = search.findViewById(R.id.arrayadaptercontent);
        until(() -> list.getCount() > 0);
        shadowOf(list).performItemClick(0);
        // Runs the work the item click posted before the caller taps anything else.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Orders a ride now from the device's position to the first place the keyword finds, in the app; returns where it goes. */
    public static Intent orderInApp(TabActivity main, String to) {
        pick(open(orderScreen(main), R.id.zyoffaddr), to).findViewById(R.id.zynextStep).performClick();
        return nextStarted();
    }

    /** Starts the main screen the app asked for; returns it once its trip screen shows the partner's phone. */
    public static TabActivity trip(Intent intent, String partnerPhone) {
        TabActivity main = (TabActivity) start(intent);
        TextView partner = main.getCurrentActivity().findViewById(R.id.otherPhone);
        until(() -> partnerPhone.equals(partner.getText().toString()));
        return main;
    }

    /** A second user logs in with its own client, as the partner does; returns the user's id. */
    public static String secondClient(String phone) {
        // A code must be requested first, or lastCode has nothing for the login below.
        ReplacementServer.post("/pchuzu/service/getPhoneCode.action", Map.of("phone", phone));
        return value(ReplacementServer.post("/pchuzu/user/login.action", Map.of("phone", phone, "code", ReplacementServer.lastCode(phone))))
                .getAsJsonObject().get("objid").getAsString();
    }

    /** Places an instant order as that user's own client does; returns the order. */
    public static JsonObject placeOrder(String phone, String from, double lat, double lng, String to, double toLat, double toLng) {
        return value(ReplacementServer.post("/pchuzu/order/makeOrder2.action?goType=0", Map.of("phone", phone, "qdianStr", from,
                "zdianStr", to, "lat_b", "" + lat, "lng_b", "" + lng, "lat_e", "" + toLat, "lng_e", "" + toLng, "wait", "5")))
                .getAsJsonObject();
    }

    /** The JSON a server reply carries in its value. */
    public static JsonElement value(String reply) {
        // The reply's value is JSON stored as a string, so it is parsed twice:
        // {"value":"{\"objid\":\"1\"}"} gives {"objid":"1"}.
        return JsonParser.parseString(JsonParser.parseString(reply).getAsJsonObject().get("value").getAsString());
    }

    /** Creates, starts and resumes the screen an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Tracked before setup so that stopScreens ends the screen even if setup throws part
            // way.
            return track(Robolectric.buildActivity(cls, intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a screen so that stopScreens ends it with its test. */
    static <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        screens.add(screen);
        return screen;
    }

    /**
     * Pauses, stops and destroys the screens a test started, as the device does when the app goes
     * away, so their timers and threads end with the test (AppTestRunner calls it after each test).
     */
    public static void stopScreens() {
        // Last started ends first, so tab activities built during their host's setup go before the
        // host.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // Throws for a screen the app already finished and destroyed; those are skipped.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen the app already finished and tore down
            }
        }
        screens.clear();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void until(BooleanSupplier done) {
        // Wall-clock limit of 30 seconds, because the server and the app's request threads run in
        // real time.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            // Each pass moves the looper's clock 100 ms and runs what falls due, then sleeps 10 ms
            // so other threads get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so successive calls return the
        // app's starts in order; the array lets the lambda store it.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Prints a screen's views, one a line: class, id and text. */
    public static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (NO_ID is -1) have no resource entry name to look up.
        String id = view.getId() > 0 ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
