package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivity_welcomTest {
    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsStraightToTheMainScreen() throws Exception {
        AppFlow.freshServer();
        AppFlow.launch();
        Activity guide = AppFlow.start(AppFlow.nextStarted());
        assertEquals(Activity_yindao.class, guide.getClass());
        guide.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        AppFlow.launch();
        assertEquals(MainActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        server.setVersion("2.0");
        AppFlow.launch();
        AppFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Activity_yindao.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        ShadowAlertDialog.reset();
        AppFlow.launch();
        AppFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the download from the server fails the signature check, which stays in force: no install
        AppFlow.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ApkUpdateAndroid.apk").exists());
        Intent next = AppFlow.nextStarted();
        assertEquals(Activity_yindao.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
