/*
 * Exercises the launch path: the first-run guide, the version check against the server and the
 * update download that follows. Each test launches through AppFlow and reads where the app goes
 * from the next started intent. The update tests answer the dialog, then wait for toast text. The
 * last test stops the replacement server and answers on port 18080 from a JDK HttpServer, so it
 * can choose how the body is framed and can make the download fail.
 */
package com.example.pinchuzudesign2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.example.pinchuzudesign2.AppFlow;
import com.example.pinchuzudesign2.AppTestRunner;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.server.ReplacementServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
        // The first launch after a fresh server goes to the guide, and the guide's start button
        // then leads to the main screen.
        AppFlow.launch();
        Activity guide = AppFlow.start(AppFlow.nextStarted());
        assertEquals(Activity_yindao.class, guide.getClass());
        guide.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        // The second launch goes straight to the main screen, so the first run's outcome is kept
        // between launches.
        AppFlow.launch();
        assertEquals(MainActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        ReplacementServer server = AppFlow.freshServer();
        // A server version of 2.0 makes launch show the update dialog.
        server.setVersion("2.0");
        AppFlow.launch();
        AppFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Declining the update lets startup go on to the guide.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Activity_yindao.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        // The reset lets the wait below see only the second launch's dialog, not the one already
        // answered.
        ShadowAlertDialog.reset();
        AppFlow.launch();
        AppFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the download from the server fails the signature check, which stays in force: no install
        AppFlow.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check leaves no package file in external storage, and startup goes on to the
        // guide exactly once; the null check confirms nothing else was queued.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ApkUpdateAndroid.apk").exists());
        Intent next = AppFlow.nextStarted();
        assertEquals(Activity_yindao.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLongChunkedOrFailedDownloadEndsOnceAndStartupGoesOn() throws Exception {
        // The replacement server is stopped first; the local server below then answers both the
        // version request and the download.
        AppFlow.freshServer().stop();
        boolean[] chunked = {false};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
        server.createContext("/", ex -> {
            // Any path ending in .apk gets 400,000 zero bytes, and every other path gets the
            // version text.
            byte[] body = ex.getRequestURI().getPath().endsWith(".apk") ? new byte[400_000]
                    : "2.0版本".getBytes(StandardCharsets.UTF_8);
            // A length of 0 makes the JDK server send a chunked body with no Content-Length; any
            // other value sends that fixed length.
            ex.sendResponseHeaders(200, chunked[0] ? 0 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // There are three rounds: a fixed-length download, then a chunked one (chunked[0]
            // turns true at the end of each round), then a chunked request to a stopped server.
            // The first two must fail the package check, and the third must report a download
            // failure.
            for (String end : new String[] {"安装包校验失败", "安装包校验失败", "下载失败"}) {
                ShadowAlertDialog.reset();
                ShadowToast.reset();
                AppFlow.launch();
                AppFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                if (end.equals("下载失败")) {
                    // The server is stopped only once the version reply has arrived and the dialog
                    // is up, so only the download fails.
                    server.stop(0);
                }
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                AppFlow.until(() -> end.equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(Activity_yindao.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
                // Two more seconds of looper time pass, and the null check then shows that no late
                // callback started a second screen, so the download ended once.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                chunked[0] = true;
            }
        } finally {
            // This stops the local server and frees port 18080 even when an assertion fails.
            server.stop(0);
        }
    }
}
