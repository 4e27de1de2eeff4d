/*
 * Checks the personal tab. It must show the logged-in user's phone, nickname, balance and avatar.
 * Each row must open its own screen, and the share row must send a web page to WeChat in both
 * scenes. The user's data is put on the server before the tab opens: credit goes through the
 * server store, the nickname through the update API, and the avatar through a multipart upload.
 * The share request is read back through WXAPIFactory.getLastReq().
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.HeChengexplainActivity;
import com.example.pinchuzudesign2.MyselfInforActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.RouteSetActivity;
import com.example.pinchuzudesign2.SetUpActivity2;
import com.example.pinchuzudesign2.SuggestionActivity;
import com.example.pinchuzudesign2.TiXianActivity;
import com.example.pinchuzudesign2.publicFile.FormFile;
import com.example.pinchuzudesign2.publicFile.SocketHttpRequester;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MyselfMessActivityTest {
    @Test
    public void hubShowsTheUserOpensEachRowAndSharesToWeChat() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), "13800000091");
        // Login stores the user id in the "login" preferences, and every server call below is
        // keyed by it.
        String uid = main.getSharedPreferences("login", 0).getString("userid", "");
        // what the user set up before: a balance, a nickname and an avatar uploaded from elsewhere
        server.store().credit(uid, 12.5);
        ReplacementServer.post("/pchuzu/user/updateUser.action", Map.of("userid", uid, "name", "小明"));
        File picture = new File(main.getCacheDir(), "a.jpg");
        // The avatar is a 200x160 JPEG in one colour, so the checks below can test the scaled
        // width and a single pixel.
        Bitmap blue = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF3878C8);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The upload goes straight to the server, outside the tab, at the domain taken from the
        // app's string resources.
        SocketHttpRequester.post(main.getString(R.string.domainname2) + "/pchuzu/user/uploadCkPic.action",
                Map.of("userid", uid), new FormFile(uid + ".jpg", picture, "image", "image/jpeg"));

        main.findViewById(R.id.main_radio_myself).performClick();
        Activity me = main.getCurrentActivity();
        ImageView head = me.findViewById(R.id.myheadimage);
        // The avatar loads asynchronously; a BitmapDrawable in the view means it has arrived.
        AppFlow.until(() -> head.getDrawable() instanceof BitmapDrawable);
        assertEquals("13800000091", text(me, R.id.myphone));
        assertEquals("小明", text(me, R.id.nicheng));
        assertEquals("12.5元", text(me, R.id.money));
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // The avatar is shown 100 pixels wide, half of the uploaded 200.
        assertEquals(100, shown.getWidth());
        // The 0xF0F0F0 mask drops the alpha and the low four bits of each channel. JPEG rounding
        // of 0x3878C8 (0x38, 0x78, 0xC8) therefore still compares equal to 0x30, 0x70, 0xC0.
        assertEquals(0x3070C0, shown.getPixel(50, 40) & 0xF0F0F0);

        // Each pair is a clickable view and the activity it must start; the last pair is the
        // header's right button.
        Object[][] rows = {{R.id.liner1, MyselfInforActivity.class}, {R.id.routeplanlayout, RouteSetActivity.class},
            {R.id.r1, HistoryOrdersActivity.class}, {R.id.r2, PassengerKnowActivity.class}, {R.id.r3, TiXianActivity.class},
            {R.id.r4, ChongzhiActivity.class}, {R.id.r6, SuggestionActivity.class}, {R.id.r7, HeChengexplainActivity.class},
            {R.id.hander_right01, SetUpActivity2.class}};
        for (Object[] row : rows) {
            me.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), AppFlow.nextStarted().getComponent().getClassName());
        }

        // Scene 0 is the first item after the sheet's title and must send scene 0; the second item
        // must send WXSceneTimeline.
        for (int scene = 0; scene < 2; scene++) {
            me.findViewById(R.id.r5).performClick();
            // the action sheet: its title row, then Friend and Moments
            ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                    .getChildAt(1 + scene).performClick();
            // Each request must carry the share page's URL and a thumbnail.
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
            assertEquals(scene == 0 ? 0 : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals("http://www.share.example/taxi.jsp", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertNotNull(req.message.thumbData);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
