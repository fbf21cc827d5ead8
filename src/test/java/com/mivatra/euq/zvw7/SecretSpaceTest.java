/*
 * Covers the secret space reached from MainActivity's photo tab. The tests set, check and change
 * its numeric password in PasswordActivity, and move photos in, out and to deletion through
 * AdProgressActivity, under VIP size limits and a folder filter. Records are written straight into
 * Realm by photo, along with a file of the wanted size on external storage, so no MediaStore scan
 * is involved. Activities the app starts do not run by themselves: helpers read the started
 * intent, build that activity and pass its result back with giveBack. File moves run in the
 * background, so awaitMoved polls the disk.
 */
package com.mivatra.euq.zvw7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bafenyi.zh.bafenyipaylib.PayActivity;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.fragment.PhotoFragment;
import com.mivatra.euq.zvw7.fragment.SecretSpaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import app.gallery.util.AppUtils;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The secret space's password and the secret space, from MainActivity's photo tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretSpaceTest {

    /**
     * One mebibyte, 2^20 bytes, for the file sizes below.
     */
    static final long MB = 1048576;
    MainActivity main;
    Realm db;

    @Before
    public void start() {
        SPUtils.getInstance().clear(); // SPUtils keeps its store across tests
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // else files go to /system
        // Stores the privacy-agreed flag before any activity starts.
        SPUtils.getInstance().put(BaseActivity.KEY_PRIVACY_AGREED, true);
        // UI-thread writes and queries are allowed because the tests write records on the main
        // thread.
        db = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    // ---- fixture: records as the scan writes them, and their files ----

    File photo(String folder, String name, long bytes, long time) throws Exception {
        // The file lands under DCIM/<folder> on the mounted external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing its bytes one by one.
            raf.setLength(bytes);
        }
        PhotoInfo p = new PhotoInfo();
        p.realmSet$fileId(name);
        p.realmSet$filePath(file.getPath());
        // filePath and originalPath start out equal; moving into the secret space points
        // originalPath at the hidden copy and export sets it back, while filePath stays the key
        // that record looks up.
        p.realmSet$originalPath(file.getPath());
        p.realmSet$fileName(name);
        p.realmSet$fileType("image");
        p.realmSet$fileTime(time);
        p.realmSet$parentDirectory(folder);
        db.beginTransaction();
        db.insert(p);
        // One AlbumCategory per folder: a second photo in the same folder adds no duplicate, which
        // keeps the folder filter's row count right.
        if (db.where(AlbumCategory.class).equalTo("albumName", folder).findFirst() == null) {
            db.createObject(AlbumCategory.class).realmSet$albumName(folder);
        }
        db.commitTransaction();
        return file;
    }

    PhotoInfo record(File file) {
        // filePath stays the same across moves, so the same record is found before and after.
        return db.where(PhotoInfo.class).equalTo("filePath", file.getPath()).findFirst();
    }

    /** Waits for the background move of AppUtils.copyPhotoToGallery. */
    static void awaitMoved(File from, File to) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, until the source is gone and the target exists.
        for (int i = 0; i < 500 && (from.exists() || !to.exists()); i++) Thread.sleep(10);
        assertFalse(from.exists());
        assertTrue(to.exists());
    }

    // ---- acting as a user ----

    void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the photo tab, where the secret tab lives.
        click(main.findViewById(R.id.lnTabPhoto));
    }

    static void click(View v) {
        v.performClick();
        // After each click all pending main-looper work runs, so its effects are visible at once.
        ShadowLooper.idleMainLooper();
    }

    PhotoFragment photoTab() {
        return main.photoFragment;
    }

    SecretSpaceFragment secret() {
        return photoTab().secretSpaceFragment;
    }

    View secretView(int id) {
        return secret().getView().findViewById(id);
    }

    /** The activity the last click started (none: null); the list of started ones is emptied. */
    Intent started() {
        // Returns null when nothing was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Emptying the queue stops an earlier intent from being read by a later call.
        shadowOf(main).clearNextStartedActivities();
        return intent;
    }

    ShadowActivity.IntentForResult startedForResult() {
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        // started() then empties the plain started list as well, so later calls see only later
        // starts.
        started();
        return sent;
    }

    /** Clicks flTabSecret and returns the password request sent. */
    ShadowActivity.IntentForResult clickSecretTab() {
        click(photoTab().getView().findViewById(R.id.flTabSecret));
        ShadowActivity.IntentForResult sent = startedForResult();
        // Every click on the secret tab first asks for the password.
        assertEquals(PasswordActivity.class.getName(), sent.intent.getComponent().getClassName());
        return sent;
    }

    static PasswordActivity password(Intent intent) {
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    static void enter(PasswordActivity a, String code) {
        ((EditText) a.findViewById(R.id.etPassword)).setText(code);
        // The code is typed, then confirmed with tvSure.
        click(a.findViewById(R.id.tvSure));
    }

    /** Hands a finished activity's result back to MainActivity, as the system does. */
    void giveBack(ShadowActivity.IntentForResult sent, Activity done) {
        // Only the result code is passed on, with no data intent.
        shadowOf(main).receiveResult(sent.intent, shadowOf(done).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    /** Unlocks the secret tab with the stored code. */
    void openSecretSpace(String code) {
        ShadowActivity.IntentForResult sent = clickSecretTab();
        PasswordActivity unlock = password(sent.intent);
        enter(unlock, code);
        giveBack(sent, unlock);
        // The secret fragment shows only after a correct code.
        assertTrue(secret().isVisible());
    }

    /** Runs the AdProgressActivity the last click started, to its end. */
    AdProgressActivity runProgress(int mode) {
        // started() both reads and empties the queue, so this must be the only start since the
        // click.
        Intent intent = started();
        assertEquals(AdProgressActivity.class.getName(), intent.getComponent().getClassName());
        // mode reads as 0 when the extra is missing, so a missing mode fails unless 0 was
        // expected.
        assertEquals(mode, intent.getIntExtra("mode", 0));
        AdProgressActivity a = Robolectric.buildActivity(AdProgressActivity.class, intent).setup().get();
        // The progress work runs on the main looper; after it the activity has finished itself.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        return a;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void closeDialogs() {
        // 500 ms of looper time lets delayed dialog closing run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.rvContent);
        // A fixed 1080 x 1920 measure and layout makes the RecyclerView create holders for its
        // rows even inside a dialog or popup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Clicks the view id of the list's row at position. */
    static void clickRow(View root, int position, int id) {
        // Throws NullPointerException if the position is not laid out.
        click(list(root).findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- the password ----

    @Test
    public void setUnlockAndChangePassword() {
        startMain();
        // Set: no code yet, so a new one is entered twice; short and mismatched entries are refused.
        ShadowActivity.IntentForResult sent = clickSecretTab();
        // The default of true shows that false is set on purpose when no code is stored.
        assertFalse(sent.intent.getBooleanExtra("isUnlock", true));
        PasswordActivity set = password(sent.intent);
        // Two digits are refused as too short.
        enter(set, "12");
        assertEquals(main.getString(R.string.toast_password_short), MediaFixture.lastToast());
        enter(set, "1234");
        // 1234 followed by 1235 is a mismatch, so the first entry starts over.
        enter(set, "1235");
        assertEquals(main.getString(R.string.toast_password_mismatch), MediaFixture.lastToast());
        enter(set, "1234");
        // The first entry of a new code asks for it again instead of finishing.
        assertFalse(set.isFinishing());
        enter(set, "1234");
        // The code is kept in SPUtils under number_secret_panel.
        assertEquals("1234", SPUtils.getInstance().getString("number_secret_panel"));
        assertTrue(set.isFinishing());
        giveBack(sent, set);
        // Tab index 2 is the secret tab.
        assertEquals(2, photoTab().currentTab);
        assertTrue(secret().isVisible());

        // Unlock: a wrong code is refused; leaving without it keeps the secret tab closed.
        click(photoTab().getView().findViewById(R.id.flTabPhoto));
        sent = clickSecretTab();
        // With a code stored, the request is an unlock.
        assertTrue(sent.intent.getBooleanExtra("isUnlock", false));
        PasswordActivity unlock = password(sent.intent);
        enter(unlock, "0000");
        assertEquals(main.getString(R.string.toast_password_wrong), MediaFixture.lastToast());
        assertFalse(unlock.isFinishing());
        click(unlock.findViewById(R.id.ivPageBack));
        giveBack(sent, unlock);
        // Backing out returns to tab 0, the photo tab.
        assertEquals(0, photoTab().currentTab);
        assertFalse(secret().isVisible());
        openSecretSpace("1234");

        // Change: the old code first, then the new one twice.
        click(secretView(R.id.flModifyPassword));
        Intent modify = started();
        // The change screen is told apart by isModify.
        assertTrue(modify.getBooleanExtra("isModify", false));
        PasswordActivity change = password(modify);
        // 5678 is checked against the old code first, so it is refused.
        enter(change, "5678");
        assertEquals(main.getString(R.string.toast_password_wrong), MediaFixture.lastToast());
        enter(change, "1234");
        enter(change, "5678");
        enter(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals("5678", SPUtils.getInstance().getString("number_secret_panel"));
    }

    // ---- the secret space ----

    @Test
    public void photoMovedInTakenOutAndDeleted() throws Exception {
        // a is newer (time 2000) than b (1000), so a lists first.
        File a = photo("Camera", "a.jpg", 1024, 2000);
        File b = photo("Screenshots", "b.jpg", 1024, 1000);
        // The code is stored directly, so the secret tab asks for an unlock.
        SPUtils.getInstance().put("number_secret_panel", "1234");
        startMain();
        openSecretSpace("1234");
        // Nothing secret yet; not VIP: the offer to open VIP, which reaches the unpaid pay stand-in.
        assertEquals(View.VISIBLE, secretView(R.id.lnOpenPro).getVisibility());
        // lnOpenPro shows for a non-VIP user, and lnEmpty stays hidden while it does.
        assertEquals(View.GONE, secretView(R.id.lnEmpty).getVisibility());
        click(secretView(R.id.tvOpenNow));
        ShadowActivity.IntentForResult pay = startedForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // PayActivity runs and its result is passed back with no payment made, so VIP stays off.
        giveBack(pay, Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get());
        assertFalse(AppUtils.isVipValid());

        // Add both photos from all photos.
        click(secretView(R.id.flAddPhoto));
        View add = dialog().getWindow().getDecorView();
        // Both photos are listed, one row per file.
        assertEquals(2, list(add).getAdapter().getItemCount());
        clickRow(add, 0, R.id.flSelect);
        clickRow(add, 1, R.id.flSelect);
        // The add button's label counts the picks, 2 here.
        assertEquals(main.getString(R.string.add_photo_to_secret, "2"), text(add, R.id.tvAddTo));
        click(add.findViewById(R.id.tvAdd));
        // Delayed main-looper work, such as closing the dialog, runs before the progress activity
        // is checked.
        closeDialogs();
        runProgress(AdProgressActivity.MODE_TO_SECRET);
        File hiddenA = new File(record(a).realmGet$originalPath());
        File hiddenB = new File(record(b).realmGet$originalPath());
        // The flags change at once, while the files move in the background.
        assertTrue(record(a).realmGet$isSecret() && record(b).realmGet$isSecret());
        awaitMoved(a, hiddenA);
        awaitMoved(b, hiddenB);
        assertEquals(2, list(secret().getView()).getAdapter().getItemCount());
        // While secret photos are listed, the VIP offer is hidden.
        assertEquals(View.GONE, secretView(R.id.lnOpenPro).getVisibility());
        // The thumbnail shows the moved file.
        View thumb = list(secret().getView()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPhoto);
        // Glide's target tag records the model it loads, so this shows the thumbnail reads the
        // hidden file.
        assertTrue(String.valueOf(thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("model=" + hiddenA.getPath()));

        // Take a (the newest, first) out to the gallery.
        click(secretView(R.id.flSelectPhoto));
        clickRow(secret().getView(), 0, R.id.flSelect);
        // The count shows in the photo tab's title bar, not in the secret fragment.
        assertEquals("1", text(photoTab().getView(), R.id.tvSelectCount));
        click(secretView(R.id.lnDownload));
        runProgress(AdProgressActivity.MODE_EXPORT);
        assertFalse(record(a).realmGet$isSecret());
        // Export restores originalPath to the gallery path.
        assertEquals(a.getPath(), record(a).realmGet$originalPath());
        awaitMoved(hiddenA, a);
        // Only b is left in the secret space.
        assertEquals(1, list(secret().getView()).getAdapter().getItemCount());

        // Delete b from the secret space: record and file go.
        click(secretView(R.id.flSelectPhoto));
        clickRow(secret().getView(), 0, R.id.flSelect);
        click(secretView(R.id.tvDelete));
        click(dialog().findViewById(R.id.tvMove));
        closeDialogs();
        runProgress(AdProgressActivity.MODE_DELETE_SECRET);
        // Deleting removes both the record and the hidden file.
        assertNull(record(b));
        assertFalse(hiddenB.exists());
        assertEquals(0, list(secret().getView()).getAdapter().getItemCount());
        // Empty again and not VIP, so the offer shows once more.
        assertEquals(View.VISIBLE, secretView(R.id.lnOpenPro).getVisibility());
    }

    // ---- the rules beneath them ----

    @Test
    public void sizeLimitsFolderFilterAndSelection() throws Exception {
        // big is over the 10 MB non-VIP limit and huge is over the 500 MB VIP limit; by time,
        // newest first, they list big, huge, s.
        File big = photo("Camera", "big.jpg", 11 * MB, 3000);
        photo("Camera", "huge.jpg", 501 * MB, 2000);
        photo("Screenshots", "s.png", 1024, 1000);
        SPUtils.getInstance().put("number_secret_panel", "1234");
        startMain();
        openSecretSpace("1234");
        click(secretView(R.id.flAddPhoto));
        View add = dialog().getWindow().getDecorView();
        // Without VIP, the add dialog shows its own VIP offer.
        assertEquals(View.VISIBLE, add.findViewById(R.id.flOpenPro).getVisibility());
        click(add.findViewById(R.id.tvOpenPro));
        // The offer opens PayActivity.
        assertEquals(PayActivity.class.getName(), started().getComponent().getClassName());
        click(add.findViewById(R.id.tvAdd));
        // Adding with nothing picked only shows a toast.
        assertEquals(main.getString(R.string.toast_select_image), MediaFixture.lastToast());

        // Folder filter: a pick is dropped and the list narrows to the folder, or widens again.
        clickRow(add, 0, R.id.flSelect);
        // Picks big, then opens the folder popup.
        click(add.findViewById(R.id.tvFilterTitle));
        View popup = secret().categoryPopup.getContentView();
        // Three rows: all photos at row 0, then the two folders, with Screenshots at row 2.
        assertEquals(3, list(popup).getAdapter().getItemCount());
        clickRow(popup, 2, R.id.tvAlbumName);
        assertEquals("Screenshots", text(add, R.id.tvFilterTitle));
        assertEquals(1, list(add).getAdapter().getItemCount());
        // The Camera pick is dropped, since its row is no longer listed, so the count is 0.
        assertEquals(main.getString(R.string.add_photo_to_secret, "0"), text(add, R.id.tvAddTo));
        click(add.findViewById(R.id.tvFilterTitle));
        clickRow(popup, 0, R.id.tvAlbumName);
        assertEquals(main.getString(R.string.all_photo), text(add, R.id.tvFilterTitle));
        // Back on all photos the three files are listed again, still unpicked.
        assertEquals(3, list(add).getAdapter().getItemCount());

        // Without VIP more than 10 MB is refused.
        clickRow(add, 0, R.id.flSelect);
        click(add.findViewById(R.id.tvAdd));
        // 11 MB without VIP is over the limit, so nothing is started.
        assertEquals(main.getString(R.string.toast_most_size_no_vip), MediaFixture.lastToast());
        assertNull(started());

        // With VIP: cancelling shows the empty state; more than 500 MB is refused, 11 MB goes in.
        AppUtils.setVip(true);
        // Cancel closes the dialog with nothing added; for a VIP user the empty state shows
        // instead of the offer.
        click(add.findViewById(R.id.tvCancel));
        closeDialogs();
        assertEquals(View.VISIBLE, secretView(R.id.lnEmpty).getVisibility());
        assertEquals(View.GONE, secretView(R.id.lnOpenPro).getVisibility());
        click(secretView(R.id.flAddPhoto));
        add = dialog().getWindow().getDecorView();
        // A new dialog starts with no picks.
        assertEquals(main.getString(R.string.add_photo_to_secret, "0"), text(add, R.id.tvAddTo));
        // Row 1 is huge, 501 MB, which is refused even with VIP.
        clickRow(add, 1, R.id.flSelect);
        click(add.findViewById(R.id.tvAdd));
        assertEquals(main.getString(R.string.toast_most_size_vip), MediaFixture.lastToast());
        // Unpicks huge and picks big, 11 MB, which VIP allows.
        clickRow(add, 1, R.id.flSelect);
        clickRow(add, 0, R.id.flSelect);
        click(add.findViewById(R.id.tvAdd));
        closeDialogs();
        runProgress(AdProgressActivity.MODE_TO_SECRET);
        assertTrue(record(big).realmGet$isSecret());
        // big's originalPath now points at its hidden copy.
        awaitMoved(big, new File(record(big).realmGet$originalPath()));

        // Taking out has the same limit; cancelling select mode drops the selection.
        AppUtils.setVip(false);
        // With VIP off again, export is checked against the 10 MB limit too.
        click(secretView(R.id.flSelectPhoto));
        // Select mode hides the main bottom menu.
        assertEquals(View.GONE, main.lnBottomMenu.getVisibility());
        clickRow(secret().getView(), 0, R.id.flSelect);
        click(secretView(R.id.lnDownload));
        // big is 11 MB, so export is refused and no progress activity starts.
        assertEquals(main.getString(R.string.toast_most_size_no_vip), MediaFixture.lastToast());
        assertNull(started());
        click(photoTab().getView().findViewById(R.id.tvCancel));
        // Cancel clears the selection and brings back the bottom menu.
        assertEquals("0", text(photoTab().getView(), R.id.tvSelectCount));
        assertEquals(View.VISIBLE, main.lnBottomMenu.getVisibility());
        click(secretView(R.id.tvDelete));
        // Deleting with nothing selected only shows a toast.
        assertEquals(main.getString(R.string.toast_select_image), MediaFixture.lastToast());
    }
}
