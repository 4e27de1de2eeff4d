/*
 * Drives the personal info screen reached from the "me" tab after a fresh login. One test feeds
 * the avatar picker a single-colour JPEG through two kinds of content provider and checks the
 * picture the screen shows after upload. Of the two providers, one answers a query with a file
 * path and the other gives only a display name. The other test changes sex and nickname on their
 * own screens and checks that both values come back from the server. The nested providers are
 * registered for each pick under the authority of the uri the picker hands back.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MyselfInforActivityTest {
    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        Activity info = openInfo("13800000092");
        // the gallery hands back a 1000x800 picture by its media store entry
        pick(info, 0xFF38A848, Gallery.class, "content://media/external/images/media/7");

        // shrunk to 480x384 and uploaded; the server's copy comes back (decoded at half size)
        ImageView head = info.findViewById(R.id.headimage);
        // The head image is replaced only after the upload and the fetch of the server's copy, so
        // the test polls the looper until a bitmap drawable is set.
        AppFlow.until(() -> head.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(240, shown.getWidth());
        // JPEG is lossy, so only the top four bits of each channel are compared: 0xFF38A848 &
        // 0xF0F0F0 gives 0x30A040, dropping alpha and the low nibbles.
        assertEquals(0x30A040, shown.getPixel(100, 100) & 0xF0F0F0);

        // a document picker's entry has no file path, only the picture's content
        pick(info, 0xFFC83828, Documents.class, "content://com.android.providers.media.documents/document/image%3A8");
        // The same check for the second colour: 0xFFC83828 masked gives 0xC03020, which shows only
        // once the document picture has been uploaded and displayed.
        AppFlow.until(() -> (((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(100, 100) & 0xF0F0F0) == 0xC03020);
    }

    /** Picks a 1000x800 picture of one colour from the gallery; the picker answers with uri, served by provider. */
    private static void pick(Activity info, int colour, Class<? extends Gallery> provider, String uri) throws Exception {
        info.findViewById(R.id.myheadimagelayout).performClick();
        // the action sheet (no title row): Camera, Gallery
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1).performClick();
        // The tap must have launched a picker for a result; receiveResult below answers that same
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(info.getCacheDir(), "photo.jpg");
        Bitmap plain = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        plain.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Static because Robolectric creates the provider instance itself; it is set before setup
        // so that query can report this file's path.
        Gallery.path = picture.getPath();
        // Registers the provider class under the uri's authority, so the app's resolver queries
        // for this uri reach it.
        Robolectric.setupContentProvider(provider, Uri.parse(uri).getAuthority());
        // Serves the file's bytes when the app opens the uri as a stream, the only way to the
        // picture when the Documents provider gives no path.
        shadowOf(info.getContentResolver()).registerInputStream(Uri.parse(uri), new FileInputStream(picture));
        // Delivers RESULT_OK with the uri as data, as the picker app does when a picture is
        // chosen.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void nicknameAndSexAreSavedOnTheServer() throws Exception {
        Activity info = openInfo("13800000093");
        info.findViewById(R.id.sexlayout).performClick(); // a new user: no nickname yet
        Activity sex = AppFlow.start(AppFlow.nextStarted());
        sex.findViewById(R.id.woman).performClick();
        sex.findViewById(R.id.hander_right01).performClick();
        Activity info2 = AppFlow.start(AppFlow.nextStarted());
        // The toast asserted here is already shown when the new info screen starts; the sex text
        // arrives from the server afterwards, hence the wait.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        AppFlow.until(() -> "女".equals(text(info2, R.id.sex)));

        info2.findViewById(R.id.nichenglayout).performClick();
        Activity name = AppFlow.start(AppFlow.nextStarted());
        ((EditText) name.findViewById(R.id.name)).setText("小红");
        name.findViewById(R.id.hander_right01).performClick();
        Activity info3 = AppFlow.start(AppFlow.nextStarted());
        AppFlow.until(() -> "小红".equals(text(info3, R.id.nicheng)));
        // Saving the nickname must keep the sex saved before it.
        assertEquals("女", text(info3, R.id.sex));
    }

    /** Logs in and opens the personal info screen from the "me" tab; returns it once it shows the user. */
    private static Activity openInfo(String phone) throws Exception {
        AppFlow.freshServer();
        TabActivity main = AppFlow.login(AppFlow.toMain(), phone);
        main.findViewById(R.id.main_radio_myself).performClick();
        main.getCurrentActivity().findViewById(R.id.liner1).performClick();
        Activity info = AppFlow.start(AppFlow.nextStarted());
        // A new user's info loads with the sex text waited for here, so the server's data is on
        // screen before the test acts.
        AppFlow.until(() -> "男".equals(text(info, R.id.sex)));
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The media store of the gallery app: one picture, at path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, so the projection asked for must have exactly one column;
            // MatrixCursor rejects a row of another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports JPEG for every uri, matching the file that pick writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A document picker's provider: no DATA column with a file path (its content is registered by pick). */
    public static class Documents extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A cursor with only a display name column and no rows, so the app finds no path and
            // has to read the content stream.
            return new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        }
    }
}
