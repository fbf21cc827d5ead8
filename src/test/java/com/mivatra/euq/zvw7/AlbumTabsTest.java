/*
 * Drives MainActivity and the screens it opens under Robolectric, against a Realm that the helpers
 * fill the way the media scan does. media writes a file and its photo, folder, day and place
 * records, while place and album add records directly. start, click, row, open and next step the
 * UI; assertDetail, assertClosed and latestDialog check what it shows or started. Each test seeds
 * data, walks one area (personal albums and gallery buttons, album creation, folder import, the
 * time album, the map, videos, screenshots) and asserts counts, order, started intents, files and
 * closed Realms.
 */
package com.mivatra.euq.zvw7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mivatra.euq.zvw7.adapter.ImportAlbumAdapter;
import com.mivatra.euq.zvw7.adapter.YearAlbumAdapter;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.DateRealmBean;
import com.mivatra.euq.zvw7.bean.LocationInfo;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.UpdateEvent;
import com.mivatra.euq.zvw7.fragment.ArrangeFragment;
import com.mivatra.euq.zvw7.fragment.DayFragment;
import com.mivatra.euq.zvw7.fragment.YearFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.gallery.util.AppUtils;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The album tab's personal albums and galleries, and the arrange tab, on media recorded
 * as the scan writes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabsTest {

    /**
     * Built with main-thread writes and queries allowed, because the helpers and assertions all
     * run on the test's main thread.
     */
    Realm db;
    /**
     * The app's unknown-place label; the map test expects media with this label to be listed last.
     */
    String unknown;

    @Before
    public void setUp() {
        // utilcode keeps its preferences across tests: start from none.
        SPUtils.getInstance().clear();
        // The privacy-agreed flag is set after clearing, so every test starts MainActivity with
        // the flag already on.
        SPUtils.getInstance().put(BaseActivity.KEY_PRIVACY_AGREED, true);
        db = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        unknown = RuntimeEnvironment.getApplication().getString(R.string.unKnow);
    }

    /** A file in DCIM/dir and its records as PhotoFragment.onAlbumMediaLoad writes them. */
    PhotoInfo media(String dir, String name, String type, String time, String location) throws Exception {
        // The file goes under DCIM/dir, so its folder name is dir, for example
        // DCIM/Screenshots/s1.png.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + dir + "/" + name);
        file.getParentFile().mkdirs();
        // A few real bytes make the file exist, so a later delete can be checked with File.exists.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Times use "yyyy-MM-dd HH:mm", for example "2024-05-01 10:00".
        long t = TimeUtils.string2Millis(time, "yyyy-MM-dd HH:mm");
        PhotoInfo p = new PhotoInfo();
        p.fileId = name;
        // Both paths are the file's location, so lookups by either one find the record.
        p.filePath = p.originalPath = file.getPath();
        p.fileName = name;
        p.fileDes = "";
        p.fileType = type;
        p.fileTime = t;
        // The day key, for example "2024年05月01日"; it must match the DateRealmBean written below.
        p.fileTimeStr = TimeUtils.millis2String(t, "yyyy年MM月dd日");
        p.year = TimeUtils.millis2String(t, "yyyy");
        p.month = TimeUtils.millis2String(t, "MM");
        p.day = TimeUtils.millis2String(t, "dd");
        p.week = AppUtils.getWeekdayName(t);
        p.parentDirectory = dir;
        p.location = location;
        // One transaction covers the photo and its companion records, so place() below runs inside
        // it.
        db.beginTransaction();
        db.insert(p);
        // One category per folder name; later files in the same folder add nothing.
        if (db.where(AlbumCategory.class).equalTo("albumName", dir).findFirst() == null) {
            db.createObject(AlbumCategory.class).albumName = dir;
        }
        // One date record per day. The first file of the day sets its mediaType, and later files
        // do not change it.
        if (db.where(DateRealmBean.class).equalTo("dateTimeStr", p.fileTimeStr).findFirst() == null) {
            DateRealmBean d = db.createObject(DateRealmBean.class);
            d.dateTime = t;
            d.dateTimeStr = p.fileTimeStr;
            d.mediaType = type;
        }
        // One place per name. This also means a place set up earlier through place() keeps its
        // cover and type.
        if (db.where(LocationInfo.class).equalTo("location", location).findFirst() == null) {
            place(location);
        }
        db.commitTransaction();
        return p;
    }

    /**
     * The caller must already hold a transaction, as media and the map test do, because
     * createObject writes to the Realm.
     */
    LocationInfo place(String location) {
        LocationInfo l = db.createObject(LocationInfo.class);
        l.location = location;
        // Always "image" with no cover; the map screen is left to pick a cover.
        l.mediaType = "image";
        return l;
    }

    /**
     * This helper opens its own transaction, so it must not be called while another transaction is
     * open.
     */
    PersonalAlbum album(String name, long createTime) {
        db.beginTransaction();
        PersonalAlbum a = db.createObject(PersonalAlbum.class);
        a.albumName = name;
        a.createTime = createTime;
        db.commitTransaction();
        return a;
    }

    ActivityController<MainActivity> start() {
        // setup runs create, start and resume. Idling then runs posted work such as the first
        // loads.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks a view, then lets the main looper run (ButterKnife drops a second click until then). */
    static void click(View v) {
        // assertTrue fails when the view has no click listener. The 600 ms idle moves the clock
        // past the guard before the next click.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** The view of an adapter row, the list laid out tall enough to hold every row. */
    static View row(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper();
        // A 20000-pixel height lays out every row the tests use. A row left off screen would make
        // findViewHolderForAdapterPosition return null and fail on itemView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the activity that from started last, which must be of class cls. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each call sees the next activity started.
        // When nothing was started, getComponent fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was sent, so it reads the same extras.
        ActivityController<T> started = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return started;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Like open, but returns only the activity, for screens the test never pauses or destroys.
        return open(from, cls).get();
    }

    /** The detail screen opened from from: its type, and the photo it shows. */
    static void assertDetail(Activity from, String type, PhotoInfo expected) {
        DetailActivity detail = next(from, DetailActivity.class);
        assertEquals(type, detail.photoCategory.type);
        // Checks that the index sent by the caller lands on the expected photo within the detail
        // screen's own list.
        assertEquals(expected.filePath, detail.photoList.get(detail.currentPosition).filePath);
    }

    /** Each instance is closed: using it is an error. */
    static void assertClosed(Realm... instances) {
        for (Realm instance : instances) {
            // Realm throws IllegalStateException from where() once an instance is closed.
            assertThrows(IllegalStateException.class, () -> instance.where(PhotoInfo.class));
        }
    }

    /** utilcode shows a toast's text in a view of its own. */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog created, so a dialog that was already dismissed
        // fails here.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void personalAlbumsAndGalleries() throws Exception {
        media("Camera", "a.jpg", "image", "2024-05-01 10:00", unknown);
        // Of the two Camera photos, b.jpg is the newer one.
        PhotoInfo newest = media("Camera", "b.jpg", "image", "2024-05-02 10:00", unknown);
        db.beginTransaction();
        // Both photos join album Trip through the JSON list.
        for (PhotoInfo p : db.where(PhotoInfo.class).findAll()) p.personalDirectory = "[\"Trip\"]";
        db.commitTransaction();
        // Trip gets the larger createTime; the assertions below expect it in row 0.
        album("Trip", 2);
        album("Tri", 1); // empty, though its name is in "Trip"
        MainActivity main = start().get();
        RecyclerView rv = main.albumFragment.rvContent;
        assertEquals(2, rv.getAdapter().getItemCount());
        // Newest album first, with its count.
        assertEquals("Trip", ((TextView) row(rv, 0).findViewById(R.id.tvAlbumName)).getText().toString());
        // The count text is the number followed by "张", for example "2张".
        assertEquals("2张", ((TextView) row(rv, 0).findViewById(R.id.tvAlbumCount)).getText().toString());
        assertEquals("0张", ((TextView) row(rv, 1).findViewById(R.id.tvAlbumCount)).getText().toString());
        // Tapping the empty album "Tri" starts nothing.
        click(row(rv, 1));
        assertNull(shadowOf(main).getNextStartedActivity());
        click(row(rv, 0));
        // The personal album opens at its newest photo, b.jpg.
        assertDetail(main, "personal_album", newest);

        // A new album appears on UpdateEvent.
        album("New", 3);
        EventBus.getDefault().post(new UpdateEvent(true));
        // Idling lets the update, posted from the test, reach the album list before the count is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.albumFragment.rvContent.getAdapter().getItemCount());

        View root = main.albumFragment.getView();
        assertEquals(View.GONE, root.findViewById(R.id.tvAddMoreAlbum).getVisibility());
        // ids and screens are paired by index: each button must start the screen at the same
        // position.
        int[] ids = {R.id.tvTimeGallery, R.id.tvMapGallery, R.id.tvVideoGallery, R.id.tvScreenShot, R.id.tvOpenPro};
        Class<?>[] screens = {TimeAlbumActivity.class, MapPugActivity.class, VideoAlbumActivity.class,
                ScreenShotActivity.class, com.bafenyi.zh.bafenyipaylib.PayActivity.class};
        // The last started intent is kept so that a result can be sent back to the pro screen.
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            click(root.findViewById(ids[i]));
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The pay stand-in answers unpaid: no VIP, the button stays.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertFalse(AppUtils.isVipValid());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvOpenPro).getVisibility());
    }

    @Test
    public void arrangeListsCreatesAndShowsPhotos() throws Exception {
        // One image and one video; only the image may appear in the photo strip.
        media("Camera", "a.jpg", "image", "2024-05-01 10:00", unknown);
        media("Camera", "v.mp4", "video", "2024-05-02 10:00", unknown);
        album("Trip", 1);
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.lnTabArrange));
        ArrangeFragment arrange = main.arrangeFragment;
        // Two rows while one personal album exists; creating "Home" below raises the count to
        // three.
        assertEquals(2, arrange.rvContent.getAdapter().getItemCount());
        // The photo strip holds images only.
        assertEquals(1, arrange.rvPhotoContent.getAdapter().getItemCount());

        // Tapping the first row shows a dialog, and the create option opens CreateAlbumActivity.
        click(row(arrange.rvContent, 0));
        click(latestDialog().findViewById(R.id.tvCreateNewAlbum));
        // Pausing MainActivity here means the resume below reloads the arrange list.
        controller.pause();
        CreateAlbumActivity create = next(main, CreateAlbumActivity.class);
        // Names and expected toasts are paired by index: a blank name, the existing "Trip", then
        // the new "Home".
        String[] names = {" ", "Trip", "Home"};
        int[] toasts = {R.string.toast_album_name_empty, R.string.toast_album_name_exists, R.string.toast_album_created};
        for (int i = 0; i < names.length; i++) {
            create.etAlbumName.setText(names[i]);
            click(create.findViewById(R.id.tvSure));
            assertEquals(create.getString(toasts[i]), MediaFixture.lastToast());
            // Only the accepted name finishes the screen; the rejected ones leave it open.
            assertEquals(i == 2, create.isFinishing());
        }
        // Trip plus Home; the blank and duplicate names added nothing.
        assertEquals(2, db.where(PersonalAlbum.class).findAll().size());
        controller.resume();
        assertEquals(3, arrange.rvContent.getAdapter().getItemCount());
    }

    @Test
    public void importFoldersWithEmptyFolderAndNameClash() throws Exception {
        // Camera holds a.jpg and b.jpg; Gone holds g.jpg.
        PhotoInfo camera = media("Camera", "a.jpg", "image", "2024-05-01 10:00", unknown);
        media("Gone", "g.jpg", "image", "2024-05-01 11:00", unknown);
        PhotoInfo again = media("Camera", "b.jpg", "image", "2024-05-01 12:00", unknown);
        db.beginTransaction();
        // Hiding Gone's only photo leaves that folder with nothing visible to import.
        db.where(PhotoInfo.class).equalTo("parentDirectory", "Gone").findFirst().isHide = true;
        db.where(PhotoInfo.class).equalTo("fileName", "b.jpg").findFirst().personalDirectory = "[\"Camera\"]"; // imported before
        db.commitTransaction();
        // An album named Camera already exists, so importing the Camera folder clashes with it.
        album("Camera", 1);
        MainActivity main = start().get();
        click(main.findViewById(R.id.lnTabArrange));
        click(row(main.arrangeFragment.rvContent, 0));
        // The import option opens a second dialog that lists the folders.
        click(latestDialog().findViewById(R.id.tvImportAlbum));
        Dialog dialog = latestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvContent);
        assertTrue(list.getAdapter() instanceof ImportAlbumAdapter);
        // Confirming with nothing selected shows only the select-album toast.
        click(dialog.findViewById(R.id.ivSure));
        assertEquals(main.getString(R.string.toast_select_album), MediaFixture.lastToast());
        // The empty folder first: the import goes on to the next one.
        click(row(list, 1).findViewById(R.id.ivSelect));
        click(row(list, 0).findViewById(R.id.ivSelect));
        click(dialog.findViewById(R.id.ivSure));
        // The import finishes off the main thread. The loop waits at most 100 rounds of a 20 ms
        // sleep and a 300 ms idle for the loading dialog to close.
        for (int i = 0; i < 100 && main.loadingDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // A final idle lets the import dialog and the lists update after the loading dialog
        // closes.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(main.loadingDialog.isShowing());
        assertFalse(dialog.isShowing());

        List<String> names = new ArrayList<>();
        for (PersonalAlbum a : db.where(PersonalAlbum.class).findAll()) names.add(a.albumName);
        // The empty folder's album, then the clashing name with a number appended.
        assertEquals(3, names.size());
        assertEquals("Gone", names.get(1));
        String clash = names.get(2);
        // The clashing name gets one to three digits appended; the actual name is shown if the
        // pattern fails.
        assertTrue(clash, clash.matches("Camera\\d{1,3}"));
        // a.jpg had no albums, so its list now holds only the new name.
        assertEquals("[\"" + clash + "\"]", db.where(PhotoInfo.class).equalTo("filePath", camera.filePath).findFirst().personalDirectory);
        // b.jpg keeps the Camera album it had before, and the new name is appended.
        assertEquals("[\"Camera\",\"" + clash + "\"]", db.where(PhotoInfo.class).equalTo("filePath", again.filePath).findFirst().personalDirectory);
        // The arrange list and album tab both reflect the three albums; the arrange list again has
        // one row more.
        assertEquals(4, main.arrangeFragment.rvContent.getAdapter().getItemCount());
        assertEquals(3, main.albumFragment.rvContent.getAdapter().getItemCount());
    }

    @Test
    public void timeAlbumYearsMonthsDays() throws Exception {
        // 2023 has one photo. 2024 has four: three in May (05-01 twice, 05-03) and one in June.
        media("Camera", "old.jpg", "image", "2023-12-31 10:00", unknown);
        PhotoInfo may1 = media("Camera", "m1.jpg", "image", "2024-05-01 10:00", unknown);
        media("Camera", "m2.jpg", "image", "2024-05-01 12:00", unknown);
        PhotoInfo may3 = media("Camera", "m3.jpg", "image", "2024-05-03 09:00", unknown);
        PhotoInfo june = media("Camera", "j.jpg", "image", "2024-06-10 10:00", unknown);
        MainActivity main = start().get();
        click(main.albumFragment.getView().findViewById(R.id.tvTimeGallery));
        ActivityController<TimeAlbumActivity> timeController = open(main, TimeAlbumActivity.class);
        TimeAlbumActivity time = timeController.get();
        YearFragment years = (YearFragment) time.getSupportFragmentManager().findFragmentById(R.id.flYear);
        YearAlbumAdapter yearAdapter = (YearAlbumAdapter) years.rvContent.getAdapter();
        // Two years, newest first.
        assertEquals(2, yearAdapter.getItemCount());
        assertEquals("2024", yearAdapter.albums.get(0).year);
        assertEquals("4", yearAdapter.albums.get(0).size);
        // The year's cover is its newest photo, j.jpg from June.
        assertEquals(june.filePath, yearAdapter.albums.get(0).album);
        assertEquals("1", yearAdapter.albums.get(1).size);

        // Tapping the 2024 row fills the month list for that year.
        click(row(years.rvContent, 0));
        // The year header, then June and May, newest first.
        assertEquals(3, time.months.size());
        assertEquals("06", time.months.get(1).month);
        assertEquals("05", time.months.get(2).month);
        // May holds three photos, and its cover is may3, the newest of them.
        assertEquals("3", time.months.get(2).size);
        assertEquals(may3.filePath, time.months.get(2).album);

        // Tapping May's content shows its days in DayFragment.
        click(row(time.rvMonth, 2).findViewById(R.id.clContent));
        DayFragment days = (DayFragment) time.getSupportFragmentManager().findFragmentById(R.id.flDay);
        // Two days: a header before each.
        assertEquals(5, days.items.size());
        assertEquals(may3.fileTimeStr, days.items.get(0).fileTimeStr);
        assertEquals("title", days.items.get(2).type);
        assertEquals(may1.filePath, days.items.get(4).filePath);
        // The detail list is every visible photo newest first (j, m3, m2, m1, old), so m1 opens at
        // index 3.
        click(row(days.rvContent, 4));
        assertDetail(time, "photo_day", may1);

        // The first back press returns from days to months, and the second returns to years.
        time.onBackPressed();
        assertEquals(View.VISIBLE, time.rvMonth.getVisibility());
        time.onBackPressed();
        assertEquals(View.VISIBLE, time.flYear.getVisibility());
        // Destroying the activity must close both Realms of the year fragment.
        timeController.pause().stop().destroy();
        assertClosed(years.photoRealm, years.dateRealm);
    }

    @Test
    public void mapPlacesCountsCoversAndMarkers() throws Exception {
        // Two photos in 北京市, one in 上海市, and one with the unknown label.
        media("Camera", "b1.jpg", "image", "2024-05-01 10:00", "北京市");
        PhotoInfo beijing = media("Camera", "b2.jpg", "image", "2024-05-02 10:00", "北京市");
        PhotoInfo shanghai = media("Camera", "s.jpg", "image", "2024-05-03 10:00", "上海市");
        media("Camera", "u.jpg", "image", "2024-05-04 10:00", unknown);
        db.beginTransaction();
        // 广州市 has no media, so the map screen should remove it.
        place("广州市");
        // A stale cover is replaced by the place's oldest image.
        db.where(LocationInfo.class).equalTo("location", "北京市").findFirst().imgAlbum = shanghai.filePath;
        db.commitTransaction();
        MainActivity main = start().get();
        click(main.albumFragment.getView().findViewById(R.id.tvMapGallery));
        ActivityController<MapPugActivity> mapController = open(main, MapPugActivity.class);
        MapPugActivity map = mapController.get();

        // Location permission: the explanation, then the request; the location stand-in has no fix.
        Dialog tip = latestDialog();
        // The flag is set once the permission explanation has been shown.
        assertTrue(SPUtils.getInstance().getBoolean("isShowLocationPermission"));
        click(tip.findViewById(R.id.tvAllow));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted first, then the result is delivered by hand with request code
        // 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(39.90923, map.aMap.getCameraPosition().target.latitude, 1e-6);

        // Empty place dropped; named places first, the unknown one last.
        assertNull(db.where(LocationInfo.class).equalTo("location", "广州市").findFirst());
        assertEquals(3, map.mapPhotos.size());
        assertEquals(unknown, map.mapPhotos.get(2).albumName);
        // The expected text is built from the app's own format string with "2" and "3", so the
        // check does not depend on its wording.
        assertEquals(String.format(map.getString(R.string.map_photo_count), "2", "3"), map.tvPhotoCount.getText().toString());
        String oldest = db.where(PhotoInfo.class).equalTo("fileName", "b1.jpg").findFirst().filePath;
        // The stale cover set above has been replaced, in the database too, by b1.jpg, the older
        // 北京市 photo.
        assertEquals(oldest, db.where(LocationInfo.class).equalTo("location", "北京市").findFirst().imgAlbum);
        // The order of the two named places is not fixed, so the index of 北京市 is looked up.
        int b = map.mapPhotos.get(0).albumName.equals("北京市") ? 0 : 1;
        assertEquals(oldest, map.mapPhotos.get(b).albumPhoto);

        click(row(map.rvContent, b));
        LocationPhotoActivity place = next(map, LocationPhotoActivity.class);
        assertEquals("北京市", place.address);
        assertEquals(2, place.photos.size());
        // The first row is b2.jpg, the newer 北京市 photo, which is the one the detail screen opens
        // on.
        click(row((RecyclerView) place.findViewById(R.id.rvContent), 0));
        assertDetail(place, "location", beijing);

        // A place with only a video has no image for a marker.
        media("Camera", "v.mp4", "video", "2024-05-05 10:00", "深圳市");
        // viewTag opens the full map screen.
        click(map.viewTag);
        MapViewActivity mapView = next(map, MapViewActivity.class);
        // A marker for each place the geocoder knows.
        assertEquals(2, mapView.aMap.getMapScreenMarkers().size());
        // Destroying the map screen must close both of its Realms.
        mapController.pause().stop().destroy();
        assertClosed(map.locationRealm, map.photoRealm);
    }

    @Test
    public void videoAlbumOpensVideo() throws Exception {
        PhotoInfo older = media("Camera", "v1.mp4", "video", "2024-05-01 10:00", unknown);
        media("Camera", "v2.mp4", "video", "2024-05-02 10:00", unknown);
        // The image must not be listed among the videos.
        media("Camera", "a.jpg", "image", "2024-05-03 10:00", unknown);
        MainActivity main = start().get();
        click(main.albumFragment.getView().findViewById(R.id.tvVideoGallery));
        VideoAlbumActivity videos = next(main, VideoAlbumActivity.class);
        assertEquals(2, videos.videos.size());
        // Row 1 is v1, the older video, so the list runs newest first.
        click(row((RecyclerView) videos.findViewById(R.id.rvContent), 1));
        assertDetail(videos, "video_album", older);
    }

    @Test
    public void screenshotsSelectDeleteAddAndHide() throws Exception {
        PhotoInfo s1 = media("Screenshots", "s1.png", "image", "2024-05-01 10:00", unknown);
        media("Screenshots", "s2.png", "image", "2024-05-01 11:00", unknown);
        PhotoInfo s3 = media("Screenshots", "s3.png", "image", "2024-05-02 10:00", unknown);
        media("Camera", "c.jpg", "image", "2024-05-02 11:00", unknown);
        media("Screenshots", "h.png", "image", "2024-05-03 10:00", unknown);
        db.beginTransaction();
        // h.png is made secret, so it is left out even though it sits in Screenshots.
        db.where(PhotoInfo.class).equalTo("fileName", "h.png").findFirst().isSecret = true;
        db.commitTransaction();
        album("Trip", 1);
        MainActivity main = start().get();
        click(main.albumFragment.getView().findViewById(R.id.tvScreenShot));
        ActivityController<ScreenShotActivity> screen = open(main, ScreenShotActivity.class);
        ScreenShotActivity shots = screen.get();
        // Screenshots only, under a header per day, newest first.
        assertEquals(5, shots.items.size());
        assertEquals(s3.filePath, shots.items.get(1).filePath);
        assertEquals("title", shots.items.get(2).type);
        click(row(shots.rvContent, 1));
        assertDetail(shots, "screenShot", s3);

        // The long press on s1 only enters select mode. The two clicks then select s1 and s3,
        // which is why the count is 2 and not 1.
        assertTrue(row(shots.rvContent, 4).performLongClick());
        assertTrue(shots.selectMode);
        click(row(shots.rvContent, 4));
        click(row(shots.rvContent, 1));
        assertEquals("2", shots.tvSelectCount.getText().toString());

        click(shots.findViewById(R.id.tvAddTo));
        // Row 1 of the album dialog is the one whose intent names Trip.
        click(row((RecyclerView) latestDialog().findViewById(R.id.rvContent), 1));
        Intent add = shadowOf(shots).getNextStartedActivity();
        assertEquals(AdProgressActivity.MODE_ADD_TO_ALBUM, add.getIntExtra("mode", 0));
        assertEquals("Trip", add.getStringExtra("albumName"));
        // Choosing an album ends select mode.
        assertFalse(shots.selectMode);

        row(shots.rvContent, 1).performLongClick();
        click(row(shots.rvContent, 1));
        click(shots.findViewById(R.id.ivAddSecret));
        Intent password = shadowOf(shots).getNextStartedActivity();
        // isUnlock false asks the password screen to set a password, not to check one.
        assertFalse(password.getBooleanExtra("isUnlock", true));
        // A successful password result leads to the progress screen in secret mode, carrying s3 in
        // its photo list.
        shadowOf(shots).receiveResult(password, Activity.RESULT_OK, null);
        Intent hide = shadowOf(shots).getNextStartedActivity();
        assertEquals(AdProgressActivity.MODE_TO_SECRET, hide.getIntExtra("mode", 0));
        assertTrue(hide.getStringExtra("photos").contains("s3.png"));

        row(shots.rvContent, 4).performLongClick();
        click(row(shots.rvContent, 4));
        click(shots.findViewById(R.id.tvDelete));
        click(latestDialog().findViewById(R.id.tvMove));
        // Pausing the screenshot screen means the resume below reloads its list.
        screen.pause();
        AdProgressActivity delete = next(shots, AdProgressActivity.class);
        assertEquals(AdProgressActivity.MODE_DELETE, delete.mode);
        // Two seconds of idle let the delete run; s1.png is then gone from disk.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(new File(s1.filePath).exists());
        screen.resume();
        // The list is now header 05-02, s3, header 05-01, s2.
        assertEquals(4, shots.items.size());
        screen.pause().stop().destroy();
        // Destroying the screen must close all three of its Realms.
        assertClosed(shots.realm, shots.dateRealm, shots.albumRealm);
    }

    @Test
    public void screenshotsTakenLaterHideTheEmptyView() throws Exception {
        ActivityController<ScreenShotActivity> screen = Robolectric.buildActivity(ScreenShotActivity.class).setup();
        ScreenShotActivity shots = screen.get();
        // With no screenshots, the empty view shows.
        assertEquals(View.VISIBLE, shots.clEmpty.getVisibility());
        screen.pause();
        // The screenshot is added while the screen is paused, so only the resume reload can pick
        // it up.
        media("Screenshots", "s.png", "image", "2024-05-01 10:00", unknown);
        screen.resume();
        // One header plus the photo.
        assertEquals(2, shots.items.size());
        assertEquals(View.GONE, shots.clEmpty.getVisibility());
    }
}
