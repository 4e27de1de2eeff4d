/*
 * Drives the money screens through the UI, while setup and checks go straight to
 * ReplacementServer's HTTP API. Each test starts with a fresh server and logs in, then posts
 * trips, credits or withdrawals, then taps through the Me tab. The private helpers read the
 * logged-in user's id from shared preferences and query that user's record and bills on the
 * server. The assertions therefore check server state as well as what the screens show.
 */
package com.example.pinchuzudesign2.Activity;

import static com.example.pinchuzudesign2.AppFlow.value;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.text.DecimalFormat;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The money screens of the "Me" tab: account statement and bill detail, top-up, withdrawal. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /**
     * Builds three bills of different kinds (a trip refund, a credit and a withdrawal), then
     * checks the statement rows and two detail screens.
     */
    @Test
    public void statementListsTheBillsAndOpensTheDetailOfEachType() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000011");
        tripWithPartner(server, "13800000011", "13800000012");
        server.store().credit(userId(), 20);
        // The withdrawal is posted directly to the server, so it appears in the statement without
        // going through the form.
        ReplacementServer.post("/pchuzu/user/tixianApply.action", Map.of("userid", userId(), "jine", "2", "rname", "张三",
                "yhmc", "支付宝账户", "kahao", "zhangsan@example.com"));

        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.r1).performClick();
        ListView list = AppFlow.start(AppFlow.nextStarted()).findViewById(R.id.listview);
        // The list loads asynchronously; waiting for exactly three rows ensures the assertions see
        // every bill.
        AppFlow.until(() -> list.getChildCount() == 3);
        // The rows are expected in the reverse order of the setup steps: the withdrawal first,
        // then the credit, then the trip refund.
        assertEquals("提现到支付宝账户 -2.0", text(list.getChildAt(0), R.id.StartAddendAddr) + " " + text(list.getChildAt(0), R.id.personNum));
        assertEquals("活动赠送 +20.0", text(list.getChildAt(1), R.id.StartAddendAddr) + " " + text(list.getChildAt(1), R.id.personNum));
        assertEquals("平台返还", text(list.getChildAt(2), R.id.StartAddendAddr));
        // The refund depends on the trip fare, so it is read from the row rather than fixed. For
        // example, "+3.5" later becomes the detail price "3.5元".
        String refund = text(list.getChildAt(2), R.id.personNum);

        // Tapping the refund row opens a trip-style detail, whose block is detaillayout0; the
        // withdrawal row below opens detaillayout2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        View trip = AppFlow.start(AppFlow.nextStarted()).getWindow().getDecorView();
        AppFlow.until(() -> text(trip, R.id.pincarprice).equals(refund.replace("+", "") + "元"));
        assertEquals("天安门 王府井大街", text(trip, R.id.goaddress));
        assertEquals("平台返还：", text(trip, R.id.faretextview));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.detaillayout0).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        View withdrawal = AppFlow.start(AppFlow.nextStarted()).getWindow().getDecorView();
        AppFlow.until(() -> text(withdrawal, R.id.txyuE).equals("2.0元"));
        // The withdrawal was only applied for and never processed, so its state reads 未完成.
        assertEquals("未完成", text(withdrawal, R.id.txorderstate));
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.detaillayout2).getVisibility());
    }

    /**
     * Checks the top-up screen's balances, its empty-amount check and amount chooser, and that a
     * failed payment leaves money and bills unchanged.
     */
    @Test
    public void topUpSendsTheAmountAndWithThePlaceholderKeyTheCallFailsAndNothingIsPaid() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000021");
        server.store().credit(userId(), 20);
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.r4).performClick();
        Activity topUp = AppFlow.start(AppFlow.nextStarted());
        View screen = topUp.getWindow().getDecorView();
        // Both balance fields fill in after a server reply; the wait is on the same 20 credited
        // above.
        AppFlow.until(() -> text(screen, R.id.usebalance).equals("20.0元"));
        assertEquals("20.0元", text(screen, R.id.accountbalance));

        topUp.findViewById(R.id.chongzhibtn).performClick();
        // Tapping before any amount is chosen is rejected locally with a toast.
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        topUp.findViewById(R.id.linerlayout).performClick();
        // The second entry of the amount dialog is 30, as the next assertion shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("充值金额 30元", text(screen, R.id.jine));
        topUp.findViewById(R.id.chongzhibtn).performClick();
        // the server's order info is signed with the code's placeholder key: no signature, so the call fails
        AppFlow.until(() -> topUp.getString(R.string.remote_call_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was paid: cash is still the 20 credited, and the credit is still the only bill.
        assertEquals(20.0, user("xianJin").getAsDouble(), 0);
        assertEquals(1, bills().size());
        // JSON text in the json/objid call reaches the server, which wants a plain amount
        assertEquals("充值金额不正确", HttpConnection.invoke(HttpState.alipayExec, null, "{\"jine\":30}", userId(), 11).getValue());
    }

    /**
     * Runs the withdrawal form through its validation messages, then submits 5 and checks the
     * server deducted it and recorded a bill.
     */
    @Test
    public void withdrawalChecksTheFormAndLowersTheWithdrawableBalance() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000031");
        tripWithPartner(server, "13800000031", "13800000032");
        // The trip refund is the only withdrawable money, read from the server before any screen
        // shows it.
        double before = user("yuEKeTi").getAsDouble();
        main.findViewById(R.id.main_radio_myself).performClick();
        View me = main.getCurrentActivity().getWindow().getDecorView();
        // DecimalFormat "0.0" formats the value as the screen does; for example, 7 becomes "7.0元".
        AppFlow.until(() -> text(me, R.id.money).equals(new DecimalFormat("0.0").format(before) + "元")); // the refund
        main.getCurrentActivity().findViewById(R.id.r3).performClick();
        Activity form = AppFlow.start(AppFlow.nextStarted());
        View screen = form.getWindow().getDecorView();
        AppFlow.until(() -> text(screen, R.id.tixianyuE).equals(new DecimalFormat("0.0").format(before) + "元"));

        // The other fields stay empty here, so each amount stops at its own check. "5" passes
        // every amount check and is stopped only by the missing card number.
        for (String[] entry : new String[][] {{"", "提现金额不能为空"}, {".", "提现金额格式不正确"}, {"100", "可提现余额不足"},
                {"5", "请输入银行卡号"}}) {
            ((TextView) form.findViewById(R.id.jine)).setText(entry[0]);
            form.findViewById(R.id.tixianbtn).performClick();
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) form.findViewById(R.id.realName)).setText("张三");
        ((TextView) form.findViewById(R.id.accountNum)).setText("zhangsan@example.com");
        form.findViewById(R.id.tixianbtn).performClick();
        // Submitting asks for confirmation; the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = AppFlow.nextStarted();
        // After the request the app starts a screen with flag 11.
        assertEquals(11, next.getIntExtra("flag", 0));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 5, user("yuEKeTi").getAsDouble(), 0.001);
        // The newest bill is the withdrawal, and JsonElement text renders it as type 4, money 5.0.
        assertEquals("4 5.0", bills().get(0).getAsJsonObject().get("type") + " " + bills().get(0).getAsJsonObject().get("money"));
    }

    /**
     * This user (paying cash) and a partner (paying from the account) are matched, agree, and ride 天安门/王府井 to
     * 雍和宫 through the server's API; the partner's share comes back to this user as withdrawable money.
     */
    private static void tripWithPartner(ReplacementServer server, String phone, String partnerPhone) {
        // The partner gets 100 in the account so that paying from the account can succeed.
        server.store().credit(AppFlow.secondClient(partnerPhone), 100);
        // Both orders share the 雍和宫 destination and start from different nearby points.
        String mine = order(phone, "天安门", "39.9087", "116.3975"), his = order(partnerPhone, "王府井大街", "39.9147", "116.4110");
        // Agreement is posted once from each side; only the second call carries payType "0".
        ReplacementServer.post("/pchuzu/order/agreeTogether.action", Map.of("oidMy", mine, "oidHis", his));
        ReplacementServer.post("/pchuzu/order/agreeTogether.action", Map.of("oidMy", his, "oidHis", mine, "payType", "0"));
        // Only the partner's order gets begin and end. It begins at his pickup point and ends at
        // the destination coordinates used in order.
        for (String step : new String[] {"daBiaoBegin", "daBiaoEnd"}) {
            boolean end = step.equals("daBiaoEnd");
            ReplacementServer.post("/pchuzu/order/" + step + ".action", Map.of("oid", his, "latitude", end ? "39.9477" : "39.9147",
                    "longitude", end ? "116.4170" : "116.4110", "posType", "1"));
        }
    }

    /**
     * The coordinates are passed as strings only to keep the call short; they are parsed back to
     * doubles here.
     */
    private static String order(String phone, String from, String lat, String lng) {
        return AppFlow.placeOrder(phone, from, Double.parseDouble(lat), Double.parseDouble(lng), "雍和宫", 39.9477, 116.4170)
                .get("objid").getAsString();
    }

    /**
     * Reads the field from the server's user record, bypassing what the app shows.
     */
    private static JsonElement user(String field) {
        return value(ReplacementServer.post("/pchuzu/user/getUser.action", Map.of("objid", userId()))).getAsJsonObject().get(field);
    }

    private static JsonArray bills() {
        return value(ReplacementServer.post("/pchuzu/user/getTaxiBill.action", Map.of("taxiId", userId()))).getAsJsonArray();
    }


    /**
     * Returns "" when no user id is stored in the "login" preferences.
     */
    private static String userId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("userid", "");
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
