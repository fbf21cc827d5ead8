/*
 * Drives the app's media scan end to end under Robolectric. Each test seeds MediaStore rows and
 * files through MediaFixture, starts MainActivity and answers the permission dialogs, then reads
 * what the scan wrote into Realm and the photo fragment. waitForScan is the point where a test
 * syncs with the scan, since the scan runs off the main thread and ends by closing its loading
 * dialog. The tests cover where records and place names come from, the storage-permission path,
 * which rows the scan skips or drops, and that leaving mid-scan closes every MediaStore cursor.
 */
package com.mivatra.euq.zvw7;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.mivatra.euq.zvw7.MediaFixture.add;
import static com.mivatra.euq.zvw7.MediaFixture.click;
import static com.mivatra.euq.zvw7.MediaFixture.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.DateRealmBean;
import com.mivatra.euq.zvw7.bean.LocationInfo;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.fragment.PhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PhotoScanTest {

    static void waitForScan(PhotoFragment photo) throws Exception {
        // Both conditions are needed: a dialog that was never shown also reports not showing, so
        // scanStarted keeps this from returning before the scan has begun.
        MediaFixture.waitFor(() -> photo.scanStarted && !photo.loadingDialog.isShowing());
    }

    static MainActivity startAndScan() throws Exception {
        // setup() takes the activity through create, start and resume, and the scan is then
        // awaited before returning.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(main.photoFragment);
        return main;
    }

    static String names(MainActivity main, Class<?> cls, String field) throws Exception {
        Set<String> names = new TreeSet<>();
        // getField finds only public fields, so the named field must be public on cls; the TreeSet
        // sorts and drops duplicates, giving a stable string such as "[Camera, Trip]".
        for (Object o : Realm.getInstance(main.getRealmConfig()).where(cls).findAll()) names.add((String) cls.getField(field).get(o));
        return names.toString();
    }

    @Test
    public void scanFindsFilesAndPlaces() throws Exception {
        // Storage granted, location not: the tip dialog shows, and "deny" scans all the same.
        MediaFixture.setUp(MediaFixture.ALL[0], MediaFixture.ALL[1]);
        add("Camera", "a.jpg", false, 0, new double[]{30.3, 120.2});
        add("Camera", "b.jpg", false, 0, null);
        add("Trip", "c.jpg", false, 1, new double[]{39.9, 116.4});
        add("Trip", "v.mp4", true, 1, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhotoFragment photo = main.photoFragment;
        // No loader exists yet, because the scan waits for the permission tip to be answered.
        assertNull(photo.loaderManager);
        click(null, R.id.tvDeny);
        waitForScan(photo);
        // Every row here is a valid file, so progress reaches its end.
        assertEquals("100%", photo.progressText.getText().toString());

        Realm db = Realm.getInstance(main.getRealmConfig());
        assertEquals("杭州市", db.where(PhotoInfo.class).equalTo("fileName", "a.jpg").findFirst().realmGet$location());
        assertEquals("北京市", db.where(PhotoInfo.class).equalTo("fileName", "c.jpg").findFirst().realmGet$location());
        assertEquals("未知", db.where(PhotoInfo.class).equalTo("fileName", "b.jpg").findFirst().realmGet$location());
        assertEquals("video", db.where(PhotoInfo.class).equalTo("fileName", "v.mp4").findFirst().realmGet$fileType());
        assertEquals("[Camera, Trip]", names(main, AlbumCategory.class, "albumName"));
        // TreeSet orders strings by UTF-16 code unit, which fixes this order; b.jpg has no
        // coordinates and gives the fallback name.
        assertEquals("[北京市, 未知, 杭州市]", names(main, LocationInfo.class, "location"));
        // The files fall on fixture days 0 and 1, so two date records result.
        assertEquals(2, db.where(DateRealmBean.class).findAll().size());
    }

    @Test
    public void permissionFlow() throws Exception {
        MediaFixture.setUp();
        add("Camera", "a.jpg", false, 0, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhotoFragment photo = main.photoFragment;
        click(null, R.id.tvAllow);
        String[] asked = photo.storagePermissions;
        // The storage request uses request code 1, which the simulated results below reuse.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // One result for each requested permission, all of them denied.
        main.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertNotNull(inDialog(R.id.tvOpenNow));
        click(null, R.id.ivDismiss);

        // The photo tab's "open permission": the open-permission dialog once, then a toast.
        click(main.findViewById(R.id.lnTabPhoto), 0);
        click(photo.localPhotoFragment.tvOpenPermission, 0);
        click(null, R.id.tvOpenNow);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        click(photo.localPhotoFragment.tvOpenPermission, 0);
        assertEquals("请到设置-应用-权限管理中开启存储和位置权限", MediaFixture.lastToast());
        // Going through the open-permission path leaves this flag set, and no loader starts while
        // storage stays denied.
        assertTrue(SPUtils.getInstance().getBoolean("isMainShowTip"));
        assertNull(photo.loaderManager);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Only storage has to be granted: the third permission stays denied and the scan still
        // runs.
        main.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
        waitForScan(photo);
        assertEquals(2, photo.localPhotoFragment.photos.size());
    }

    @Test
    public void scanSkipsHiddenNamelessMissingAndDropsGoneFiles() throws Exception {
        MediaFixture.setUp(MediaFixture.ALL);
        add("Camera", "a.jpg", false, 0, null);
        File c = add("Trip", "c.jpg", false, 1, null);
        add("Camera", ".hidden.jpg", false, 0, null);
        add("Camera", "", false, 0, null);
        add(null, "gone.jpg", false, 0, null);
        MainActivity main = startAndScan();
        assertEquals("[a.jpg, c.jpg]", names(main, PhotoInfo.class, "fileName"));
        // Only 2 of the 5 MediaStore rows become records, and 2 / 5 is the 40% shown; the hidden,
        // nameless and folderless rows are left out.
        assertEquals("40%", main.photoFragment.progressText.getText().toString());

        // c.jpg leaves storage, and MediaStore keeps a.jpg alone: the next start drops c's record.
        assertTrue(c.delete());
        // Keeps only a.jpg's row, so c.jpg's record now matches neither storage nor MediaStore.
        main.getContentResolver().delete(MediaFixture.FILES, MediaStore.Files.FileColumns.DISPLAY_NAME + "!=?", new String[]{"a.jpg"});
        startAndScan();
        assertEquals("[a.jpg]", names(main, PhotoInfo.class, "fileName"));

        // MediaStore has no rows left while a record stays: the scan over none ends all the same.
        main.getContentResolver().delete(MediaFixture.FILES, null, null);
        // The waitForScan inside fails by timeout if a scan over zero rows never finishes.
        startAndScan();
    }

    @Test
    public void leavingMidScanStopsItAndClosesTheMediaStore() throws Exception {
        MediaFixture.setUp(MediaFixture.ALL[0], MediaFixture.ALL[1]);
        add("Camera", "a.jpg", false, 0, null);
        add("Camera", "b.jpg", false, 0, null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        PhotoFragment photo = screen.get().photoFragment;
        // "Deny" starts the scan; its thread's rows are left waiting on the main looper.
        inDialog(R.id.tvDeny).performClick();
        // runOneTask steps the main looper one message at a time, so the scan can start while the
        // rows it posts stay unhandled; when the looper is idle, the loop sleeps to let the
        // background thread move on.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 500 rounds, so about 10 s of sleeping in the worst case.
        for (int i = 0; i < 500 && !photo.scanStarted; i++) {
            if (looper.isIdle()) Thread.sleep(20); else looper.runOneTask();
        }
        assertTrue(photo.scanStarted);
        // Gives the scan thread time to post its results, which then sit unrun on the looper.
        Thread.sleep(300);
        // The screen goes before the rows run.
        screen.destroy();
        // The posted rows run only now, after destroy, and must leave no cursor open.
        ShadowLooper.idleMainLooper();
        for (Cursor cursor : MediaFixture.CURSORS) assertTrue(cursor.isClosed());
    }
}
