package com.mivatra.euq.zvw7;

import static android.provider.MediaStore.Files.FileColumns.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import butterknife.internal.DebouncingOnClickListener;

/** Test media: files in external storage, their rows in a small MediaStore (this provider); clicks. */
public class MediaFixture extends ContentProvider {
    public static final Uri FILES = MediaStore.Files.getContentUri("external");
    public static final String[] COLUMNS = {DATA, DISPLAY_NAME, DATE_ADDED, DATE_MODIFIED, DATE_TAKEN,
            MIME_TYPE, MEDIA_TYPE, BUCKET_ID, BUCKET_DISPLAY_NAME, SIZE};
    public static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    public static int added;
    /** Every cursor this MediaStore has handed out. */
    public static final List<Cursor> CURSORS = new CopyOnWriteArrayList<>();
    public SQLiteDatabase db;

    /** Registers the MediaStore, agrees to the privacy policy and grants the given permissions. */
    public static void setUp(String... granted) {
        Robolectric.setupContentProvider(MediaFixture.class, MediaStore.AUTHORITY);
        // Mounted: the app's storage dir is the test's, not /system.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SPUtils keeps its preferences from test to test; ButterKnife's click lock may be left on.
        SPUtils.getInstance().clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        added = 0;
        CURSORS.clear();
        Wallpapers.SET.clear();
        Wallpapers.refused = false;
        SPUtils.getInstance().put(BaseActivity.KEY_PRIVACY_AGREED, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
    }

    /** Writes dir/name (40 x 30 JPEG, EXIF GPS {lat, lng} if given; video: 2 KB) and registers it,
     *  taken daysAgo at 12:00 + 1 minute per file added so far. dir null: registered, not there. */
    public static File add(String dir, String name, boolean video, int daysAgo, double[] gps) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir == null ? "Gone" : dir);
        File file = new File(folder, name.isEmpty() ? "noname.jpg" : name);
        if (dir != null) {
            folder.mkdirs();
            if (video) {
                Files.write(file.toPath(), new byte[2048]);
            } else {
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
            if (gps != null) {
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setLatLong(gps[0], gps[1]);
                exif.saveAttributes();
            }
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, added++);
        long s = day.getTimeInMillis() / 1000;
        Object[] values = {file.getPath(), name, s, s, s * 1000, video ? "video/mp4" : "image/jpeg",
                video ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE, folder.getPath().hashCode(), folder.getName(), 2048};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) row.put(COLUMNS[i], String.valueOf(values[i]));
        RuntimeEnvironment.getApplication().getContentResolver().insert(FILES, row);
        return file;
    }

    /** Runs the main looper, letting background threads work, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The view with this id in the newest showing dialog that has one, or null. */
    public static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /** Clicks the view (or the dialog's view with this id), then runs the main looper 500 ms. */
    public static void click(View view, int dialogViewId) {
        (view != null ? view : inDialog(dialogViewId)).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The text of the latest toast (utilcode's toasts show it in their own view). */
    public static String lastToast() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /** Flags set on WallpaperManager (Robolectric's own shadow needs an API 36 class). */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        public static final Set<Integer> SET = new TreeSet<>();
        public static boolean refused;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) throws IOException {
            if (refused) throw new IOException("refused");
            SET.add(which);
            return 1;
        }

        @Implementation
        protected int setStream(InputStream in, Rect crop, boolean backup, int which) throws IOException {
            if (refused) throw new IOException("refused");
            SET.add(which);
            return 1;
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, " + String.join(" INTEGER, ", COLUMNS) + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        Cursor cursor = db.query("files", projection, selection, args, null, null, sort);
        CURSORS.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
