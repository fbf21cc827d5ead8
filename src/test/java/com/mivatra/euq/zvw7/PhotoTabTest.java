/*
 * Exercises MainActivity's photo tab after a real scan: photos and videos grouped by day, edit
 * mode with per-photo and per-date ticks, albums, deleting, the secret space, and DetailActivity's
 * pager, info, wallpaper and share actions. Each test must call start first; it seeds the fixture
 * and fills the shared fields the helpers use. Activities the app launches do not run by
 * themselves: run takes the last started intent and builds that activity, so AdProgressActivity's
 * work happens only when a test calls it. row idles the main looper first, so the list has laid
 * out the positions asked for.
 */
package com.mivatra.euq.zvw7;

import static com.mivatra.euq.zvw7.MediaFixture.add;
import static com.mivatra.euq.zvw7.MediaFixture.click;
import static com.mivatra.euq.zvw7.MediaFixture.inDialog;
import static com.mivatra.euq.zvw7.MediaFixture.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;
import com.mivatra.euq.zvw7.fragment.LocalPhotoFragment;
import com.mivatra.euq.zvw7.fragment.PhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.gallery.util.AppUtils;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PhotoTabTest {
    /**
     * Set by start and shared by every helper; null until start runs.
     */
    MainActivity main;
    PhotoFragment photo;
    LocalPhotoFragment local;
    Realm db;
    /**
     * b.jpg's file, kept so tests can check that it was deleted, or resize it.
     */
    File b;

    /** Day 0: a.jpg, b.jpg (newer), w.mp4; day 1: c.jpg, v.mp4; day 2: extra photos. Photo tab open. */
    void start(int extra) throws Exception {
        MediaFixture.setUp(MediaFixture.ALL);
        // Extra photos are added first, on day 2, named 0.jpg, 1.jpg and so on, so tests can reach
        // them by name; with extra 0 there is no day 2.
        for (int i = 0; i < extra; i++) add("Old", i + ".jpg", false, 2, null);
        add("Camera", "a.jpg", false, 0, null);
        b = add("Camera", "b.jpg", false, 0, null);
        add("Trip", "c.jpg", false, 1, null);
        add("Trip", "v.mp4", true, 1, null);
        add("Camera", "w.mp4", true, 0, null);
        // startAndScan waits for the scan to finish, so the records exist before the tab is
        // opened.
        main = PhotoScanTest.startAndScan();
        photo = main.photoFragment;
        local = photo.localPhotoFragment;
        db = Realm.getInstance(main.getRealmConfig());
        click(main.findViewById(R.id.lnTabPhoto), 0);
    }

    static View row(RecyclerView list, int position, int id) {
        // Pending layout work must run first, or findViewHolderForAdapterPosition finds no holder
        // for the position.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    void tap(int position, int id) {
        click(row(local.rvContent, position, id), 0);
    }

    void press(int id) {
        click(local.requireView().findViewById(id), 0);
    }

    void select(int position) {
        // The long press enters edit mode; after the following tap the row is selected, which the
        // counts in the tests rely on.
        row(local.rvContent, position, R.id.clRootView).performLongClick();
        tap(position, R.id.clRootView);
    }

    /** Starts the activity that from started last, with its intent. */
    static Activity run(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity also takes the intent off the shadow's queue, so the next call
        // sees the start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built with the app's own intent, so it gets the extras the app sent.
        Activity next = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    PhotoInfo record(String name) {
        // File names are unique in the fixture, so findFirst picks the one record.
        return db.where(PhotoInfo.class).equalTo("fileName", name).findFirst();
    }

    @Test
    public void photosByDate() throws Exception {
        start(0);
        // [day 0, b, a, day 1, c]
        assertEquals(5, local.rvContent.getAdapter().getItemCount());
        // Day 0's header shows b's time string, since b is the newer of its files.
        assertEquals(record("b.jpg").realmGet$fileTimeStr(), ((TextView) row(local.rvContent, 0, R.id.tvDate)).getText());
        tap(4, R.id.clRootView);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("main_photo", ((PhotoJsonBean) detail.getSerializableExtra("photo_category")).type);
        // Row 4 is c; the detail pager counts photos only (b, a, c), so c sits at index 2.
        assertEquals(2, detail.getIntExtra("currentPosition", -1));

        // Edit mode: one photo and a whole date, added to a new album.
        select(2);
        // Row 3 is day 1's header; ticking it selects c, which together with a makes the count 2.
        tap(3, R.id.ivSelectAll);
        assertEquals(View.VISIBLE, photo.flSelectTitle.getVisibility());
        assertEquals(View.GONE, main.lnBottomMenu.getVisibility());
        assertEquals("2", photo.tvSelectCount.getText().toString());
        press(R.id.tvAddTo);
        // Row 0 of the album dialog is the new-album entry, which opens CreateAlbumActivity.
        click(row((RecyclerView) inDialog(R.id.rvContent), 0, R.id.lnRootView), 0);
        CreateAlbumActivity create = (CreateAlbumActivity) run(main, CreateAlbumActivity.class);
        create.etAlbumName.setText("Trip");
        click(create.findViewById(R.id.tvSure), 0);
        run(create, AdProgressActivity.class);
        // Albums are stored on the record as a JSON array of names.
        assertEquals("[\"Trip\"]", record("a.jpg").realmGet$personalDirectory());
        assertEquals("[\"Trip\"]", record("c.jpg").realmGet$personalDirectory());

        // Delete one: AdProgressActivity removes file and record, and the list reloads.
        select(1);
        press(R.id.tvDelete);
        assertEquals("1", ((TextView) inDialog(R.id.tvDeleteCount)).getText().toString());
        click(null, R.id.tvMove);
        run(main, AdProgressActivity.class);
        assertFalse(b.exists());
        assertNull(record("b.jpg"));
        // b's row goes, leaving [day 0, a, day 1, c].
        assertEquals(4, local.rvContent.getAdapter().getItemCount());
    }

    @Test
    public void videosByDateOpenTheDetail() throws Exception {
        start(0);
        click(photo.requireView().findViewById(R.id.flTabVideo), 0);
        RecyclerView list = photo.localVideoFragment.rvContent;
        // [day 0, w, day 1, v]
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 3 is v, which shows the play icon.
        assertEquals(View.VISIBLE, row(list, 3, R.id.ivPlayer).getVisibility());
        click(row(list, 3, R.id.clRootView), 0);
        DetailActivity detail = (DetailActivity) run(main, DetailActivity.class);
        assertEquals("main_video", detail.photoCategory.type);
        // The detail pager holds the videos only (w, v), so v opens at index 1.
        assertEquals(1, detail.viewPager.getCurrentItem());
        // The pager's first page is the one it opened at.
        click(detail.viewPager.getChildAt(0).findViewById(R.id.ivPlay), 0);
        PlayerActivity player = (PlayerActivity) run(detail, PlayerActivity.class);
        // The player gets v's file path, which lies under the Trip folder.
        assertTrue(player.getIntent().getStringExtra("filePath").endsWith("Trip/v.mp4"));
        assertFalse(player.isFinishing());
        CharSequence label = detail.tvCreateTime.getText().toString();
        detail.viewPager.setCurrentItem(0);
        assertEquals(0, detail.currentPosition);
        // Moving to w, a day-0 file, changes the creation time shown.
        assertFalse(label.equals(detail.tvCreateTime.getText().toString()));
    }

    @Test
    @Config(shadows = MediaFixture.Wallpapers.class)
    public void detailRemarkWallpaperDelete() throws Exception {
        start(0);
        tap(1, R.id.clRootView);
        DetailActivity detail = (DetailActivity) run(main, DetailActivity.class);
        click(detail.findViewById(R.id.ivPhotoInfo), 0);
        assertEquals("分辨率：40 X 30", ((TextView) inDialog(R.id.tvPhotoPixel)).getText().toString());
        assertTrue(((TextView) inDialog(R.id.tvPhotoPath)).getText().toString().endsWith(b.getPath()));
        ((TextView) inDialog(R.id.etRemark)).setText("sunset");
        // Leaving the info page saves the remark, both to the record and to the detail screen.
        click(null, R.id.ivPageBack);
        assertEquals("sunset", record("b.jpg").realmGet$fileDes());
        assertEquals("sunset", detail.tvPhotoDes.getText().toString());

        // A tap on the photo (PhotoView) hides the bars.
        View page = detail.viewPager.getChildAt(0).findViewById(R.id.photoView);
        // A down and an up at the same point, 50 ms apart, make one tap.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // 400 ms of main-looper time lets the single tap be confirmed, which Android's gesture
        // detection delays until a second tap can no longer come.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, detail.flTitle.getVisibility());
        click(detail.findViewById(R.id.ivShare), 0);
        // Sharing goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

        // Home, then lock: each sets its own screen only.
        int[] choices = {R.id.tvHomeWallPager, R.id.tvLockWallPager};
        for (int i = 0; i < 2; i++) {
            click(detail.findViewById(R.id.ivMore), 0);
            click(null, R.id.tvSetWallpaper);
            click(null, choices[i]);
            // Home maps to WallpaperManager.FLAG_SYSTEM (1) and lock to FLAG_LOCK (2), so after
            // home the set holds {1} and after lock {1, 2}; the size check shows nothing else was
            // set.
            int flag = i + 1;
            // Setting the wallpaper runs in the background, so the test polls for the flag instead
            // of idling the looper.
            MediaFixture.waitFor(() -> MediaFixture.Wallpapers.SET.contains(flag));
            assertEquals(flag, MediaFixture.Wallpapers.SET.size());
        }
        assertEquals("设置成功", lastToast());

        // The wallpaper service refuses: each way closes the loading dialog and says so.
        MediaFixture.Wallpapers.refused = true;
        for (int choice : new int[]{R.id.tvHomeWallPager, R.id.tvLockWallPager, R.id.tvSetTogether}) {
            click(detail.findViewById(R.id.ivMore), 0);
            click(null, R.id.tvSetWallpaper);
            click(null, choice);
            // The loading dialog closing marks the end of each attempt; the toast is read only
            // after that.
            MediaFixture.waitFor(() -> !detail.loadingDialog.isShowing());
            assertEquals("设置失败", lastToast());
        }

        // The last photo, c, into the secret space (its hidden copy can't be written: c stays);
        // the pager goes on at the new last photo, which is deleted next.
        detail.viewPager.setCurrentItem(2);
        // c's path is read before the move, while the record still holds it.
        File c = new File(record("c.jpg").realmGet$filePath());
        File blocked = new File(AppUtils.getStorageDir(detail) + "/.easy_gallery/c.jpg");
        // Making blocked a directory, with a child inside, stops the hidden copy from being
        // written at that path.
        assertTrue(new File(blocked, "x").mkdirs());
        click(detail.findViewById(R.id.ivMore), 0);
        click(null, R.id.tvSecret);
        // The secret move asks for the password first; answering with RESULT_OK is taken as a
        // correct unlock.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, null);
        run(detail, AdProgressActivity.class);
        // The broadcast carrying the blocked file's URI shows that the move attempt has ended, so
        // c can be checked.
        MediaFixture.waitFor(() -> shadowOf(detail.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Uri.fromFile(blocked).equals(i.getData())));
        assertTrue(c.exists());
        // With c gone from the pager the list is b, a, and the pager sits on a at index 1.
        assertEquals(1, detail.currentPosition);

        // Deletes a, then b: the list shrinks to 1, then 0, and the empty pager finishes the
        // activity.
        for (int left = 1; left >= 0; left--) {
            click(detail.findViewById(R.id.ivDelete), 0);
            click(null, R.id.tvMove);
            assertEquals(left, detail.photoList.size());
        }
        assertFalse(b.exists());
        assertNull(record("b.jpg"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void selectionRules() throws Exception {
        // 51 extra photos put day 2 over the 50-item limit.
        start(51);
        // A date's header follows its photos; day 1's header (row 3) = 2 photos + 1 header before it.
        select(4);
        // Selecting c, day 1's only photo, ticks its header at row 3.
        assertTrue(local.photoAdapter.selectedItems.get(3));
        tap(2, R.id.clRootView);
        // Only a is selected on day 0, so its header stays unticked; selecting b as well ticks it.
        assertFalse(local.photoAdapter.selectedItems.get(0));
        tap(1, R.id.clRootView);
        assertTrue(local.photoAdapter.selectedItems.get(0));
        tap(1, R.id.clRootView);
        tap(2, R.id.clRootView);
        tap(4, R.id.clRootView);
        // Once all three are unticked again, day 0's header follows.
        assertFalse(local.photoAdapter.selectedItems.get(0));
        press(R.id.tvAddTo);
        // Adding with nothing selected only shows a toast.
        assertEquals("请选择照片", lastToast());
        // Row 5 is day 2's header: ticking it selects all 51 photos.
        tap(5, R.id.ivSelectAll);
        assertEquals("51", photo.tvSelectCount.getText().toString());
        press(R.id.tvDelete);
        // 51 is over the 50-item limit, so delete shows a toast and no confirm dialog.
        assertEquals("最多只能选择50项", lastToast());
        assertNull(inDialog(R.id.tvMove));
        // Unticking the header clears all 51 again.
        tap(5, R.id.ivSelectAll);

        // Into the secret space behind the password: 10 MB without VIP, 500 MB with it (sizes
        // measured under a locale that writes decimals with a comma).
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        // Selects b, the file resized below.
        tap(1, R.id.clRootView);
        RandomAccessFile big = new RandomAccessFile(b, "rw");
        String[] refused = {"非会员最多只能添加10MB", "最多只能添加500MB", null};
        for (int i = 0; i < 3; i++) {
            // 11 << 20 is 11 MiB (11,534,336 bytes) and 501 << 20 is 501 MiB: round 0 without VIP
            // is over 10 MB, round 1 with VIP is over 500 MB, and round 2 with VIP at 11 MiB
            // passes.
            big.setLength((i == 1 ? 501 : 11) << 20);
            press(R.id.ivAddSecret);
            // Each try opens the password screen first; RESULT_OK lets the size check run.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
            if (i < 2) assertEquals(refused[i], lastToast());
            // VIP stays on from round 1 onward.
            AppUtils.setVip(true);
        }
        big.close();
        Locale.setDefault(locale);
        // Only the last round starts an AdProgressActivity, and running it moves b.
        run(main, AdProgressActivity.class);
        assertTrue(record("b.jpg").realmGet$isSecret());
        // Leaving edit mode brings the bottom menu back.
        assertEquals(View.VISIBLE, main.lnBottomMenu.getVisibility());
    }

    @Test
    public void daysStayWhenAVideoGoesOrAPhotoComesBack() throws Exception {
        // One extra photo, 0.jpg, alone on day 2.
        start(1);
        // Day 0's newest file is w.mp4, its only video: delete it from the video tab.
        click(photo.requireView().findViewById(R.id.flTabVideo), 0);
        RecyclerView videos = photo.localVideoFragment.rvContent;
        // Row 1 of the video list is w, day 0's only video.
        row(videos, 1, R.id.clRootView).performLongClick();
        click(row(videos, 1, R.id.clRootView), 0);
        click(photo.localVideoFragment.requireView().findViewById(R.id.tvDelete), 0);
        click(null, R.id.tvMove);
        run(main, AdProgressActivity.class);

        // Day 2's lone photo into the secret space and out again.
        click(photo.requireView().findViewById(R.id.flTabPhoto), 0);
        File lone = new File(record("0.jpg").realmGet$filePath());
        // Scrolling first lays out row 6, so its holder exists.
        local.rvContent.scrollToPosition(6);
        select(6);
        press(R.id.ivAddSecret);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        run(main, AdProgressActivity.class);
        // While the photo is secret, originalPath holds the hidden copy's path.
        File hidden = new File(record("0.jpg").realmGet$originalPath());
        SecretSpaceTest.awaitMoved(lone, hidden);
        click(photo.requireView().findViewById(R.id.flTabSecret), 0);
        // The secret tab asks for the password; RESULT_OK opens it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        click(photo.secretSpaceFragment.requireView().findViewById(R.id.flSelectPhoto), 0);
        // Row 0 is the only secret photo, 0.jpg.
        SecretSpaceTest.clickRow(photo.secretSpaceFragment.requireView(), 0, R.id.flSelect);
        click(photo.secretSpaceFragment.requireView().findViewById(R.id.lnDownload), 0);
        run(main, AdProgressActivity.class);
        // Exporting moves the file back to where it was.
        SecretSpaceTest.awaitMoved(hidden, lone);

        // [day 0, b, a, day 1, c, day 2, 0]
        assertEquals(7, local.rvContent.getAdapter().getItemCount());
    }

    @Test
    public void untickingAPhotoOfATickedDateLeavesItOut() throws Exception {
        start(0);
        // Ticking day 0's header selects b and a.
        tap(0, R.id.ivSelectAll);
        assertEquals("2", photo.tvSelectCount.getText().toString());
        // Unticking b leaves only a and unticks the header.
        tap(1, R.id.clRootView);
        assertEquals("1", photo.tvSelectCount.getText().toString());
        assertFalse(local.photoAdapter.selectedItems.get(0));
        press(R.id.tvDelete);
        click(null, R.id.tvMove);
        run(main, AdProgressActivity.class);
        // Only a is deleted; b, unticked, stays.
        assertTrue(b.exists());
        assertNull(record("a.jpg"));
    }

    @Test
    public void addingToAnAlbumInTheDetailKeepsThePhoto() throws Exception {
        start(0);
        db.beginTransaction();
        db.createObject(PersonalAlbum.class).realmSet$albumName("Trip");
        db.commitTransaction();
        tap(1, R.id.clRootView);
        DetailActivity detail = (DetailActivity) run(main, DetailActivity.class);
        click(detail.findViewById(R.id.ivMore), 0);
        click(null, R.id.tvMoveTo);
        // Row 0 is the new-album entry, so row 1 is Trip.
        click(row((RecyclerView) inDialog(R.id.rvContent), 1, R.id.lnRootView), 0);
        run(detail, AdProgressActivity.class);
        assertEquals("[\"Trip\"]", record("b.jpg").realmGet$personalDirectory());
        // Adding to an album keeps the photo in the pager: the list still has 3 and the activity
        // stays open.
        assertEquals(3, detail.photoList.size());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void addToAlbumKeepsAJsonListOfNames() throws Exception {
        start(0);
        for (String name : new String[]{"Trip", "Work"}) {
            db.beginTransaction();
            PersonalAlbum album = db.createObject(PersonalAlbum.class);
            album.realmSet$albumName(name);
            // createTime takes the first letter's char code: 'T' is 84 and 'W' is 87, so Work is
            // the newer and lists first.
            album.realmSet$createTime(name.charAt(0));
            db.commitTransaction();
        }
        // Rows: new album, Work (newer), Trip.
        for (int albumRow : new int[]{2, 1, 1}) {
            // Adds a to Trip (row 2), then to Work (row 1) twice; the second Work add must not
            // repeat the name.
            select(2);
            press(R.id.tvAddTo);
            click(row((RecyclerView) inDialog(R.id.rvContent), albumRow, R.id.lnRootView), 0);
            run(main, AdProgressActivity.class);
        }
        // The names follow the order of adding, with Work only once.
        assertEquals("[\"Trip\",\"Work\"]", record("a.jpg").realmGet$personalDirectory());
    }
}
