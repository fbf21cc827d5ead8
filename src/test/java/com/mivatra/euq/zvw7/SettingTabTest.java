/*
 * Robolectric tests for the setting tab of MainActivity: cache cleaning and the storage-permission
 * branches before it, the screen or intent each entry opens, the pay and VIP toggle, and
 * SizeStore's size text. Each test first calls openSettingTab, which resets the SPUtils store,
 * builds MainActivity and keeps its setting fragment. The click and next helpers then tap a view
 * in that fragment and take the intent it started. SizeStore's singleton, SPUtils and the default
 * EventBus are shared by all tests, so a test that changes them restores or clears them.
 */
package com.mivatra.euq.zvw7;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyipaylib.PayActivity;
import com.blankj.utilcode.util.SPUtils;
import com.mivatra.euq.zvw7.bean.VipEvent;
import com.mivatra.euq.zvw7.fragment.SettingFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.gallery.util.AppUtils;
import app.gallery.util.SizeStore;

/**
 * The setting tab: clean cache, the permission branches before it, and each entry's screen or intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {

    /**
     * The order matters: assertArrayEquals checks it against the requested permissions, and each
     * result array below gives one entry per permission in this order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    MainActivity main;
    SettingFragment setting;

    void openSettingTab() {
        SPUtils.getInstance().clear(true); // utilcode keeps the store of an earlier test
        // Set before buildActivity, so MainActivity reads it during setup.
        SPUtils.getInstance().put(BaseActivity.KEY_PRIVACY_AGREED, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lnTabSetting).performClick();
        // Runs the work posted by the tab click before settingFragment is read.
        ShadowLooper.idleMainLooper();
        setting = main.settingFragment;
    }

    void click(int id) {
        // Idling after the click lets posted work (dialogs, activity starts, text updates) finish
        // before a test asserts.
        setting.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    Intent next() {
        // Each call takes the intent off the shadow's queue and returns null when none is left, so
        // a test can also call it just to drain an intent.
        return shadowOf(main).getNextStartedActivity();
    }

    /** utilcode shows its text in a view of its own. */
    static File touch(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Creating the parent folders lets names like "glide/a.tmp" make a nested folder;
        // createNewFile fails the test if the file already exists.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void cleanCacheFromTab() throws Exception {
        // Granted before the tab opens, so the clean tap goes straight to the progress screen with
        // no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // 100L << 20 is 104857600 bytes, which formatSize shows as "100M".
        SizeStore.getInstance().setCacheSize(100L << 20);
        openSettingTab();
        assertEquals(main.getString(R.string.rubbish, "100M"), setting.tvCleanRubbish.getText().toString());
        File cached = touch(main.getCacheDir(), "glide/a.tmp");
        File external = touch(main.getExternalCacheDir(), "b.tmp");
        File held = touch(main.getFilesDir(), "held.tmp");
        // Adds a path outside the cache folders to SizeStore, so the clean must delete it as well.
        SizeStore.getInstance().getPaths().add(held.getPath());

        click(R.id.tvCleanRubbish);
        Intent intent = next();
        assertEquals(AdProgressActivity.MODE_CLEAN_CACHE, intent.getIntExtra("mode", 0));
        AdProgressActivity progress = Robolectric.buildActivity(AdProgressActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The singleton's path list is cleared once the clean has run, so it does not carry over
        // to later tests.
        SizeStore.getInstance().getPaths().clear();
        assertTrue(progress.isFinishing());
        // The whole glide folder is removed, not only its file.
        assertFalse(cached.getParentFile().exists());
        assertFalse(external.exists());
        assertFalse(held.exists());
        assertEquals(main.getString(R.string.clean_rubbish), setting.tvCleanRubbish.getText().toString());
    }

    @Test
    public void cleanWithoutPermissionAsksThenHints() {
        openSettingTab();
        click(R.id.tvCleanRubbish);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(R.id.tvContent)).getText().toString().contains("垃圾"));
        // Allowing in the tip dialog sends the system permission request that is checked next.
        tip.findViewById(R.id.tvAllow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        next(); // the system's permission screen

        // Refused, and the system will not ask again: the app's dialog pointing to the settings.
        main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotSame(tip, settings);
        assertNotNull(settings.findViewById(R.id.tvOpenNow));
        // Counts the settings dialogs still showing, to prove the denial opened exactly one.
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tvOpenNow) != null) shown++;
        assertEquals(1, shown);
        assertNull(next());
        // Granted: the clean starts.
        main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // A grant under the same request code starts the progress screen.
        assertEquals(AdProgressActivity.class.getName(), next().getComponent().getClassName());
        // The photo tab's grant (its scan, code 1) cleans nothing.
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNull(next());

        // The tip was shown once: later taps without the permission get the hint toast only.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settings = ShadowDialog.getLatestDialog();
        click(R.id.tvCleanRubbish);
        assertEquals("请到设置-应用-权限管理中开启存储权限", MediaFixture.lastToast());
        // The repeated tap opens no new dialog.
        assertSame(settings, ShadowDialog.getLatestDialog());
        assertNull(next());
    }

    @Test
    public void entriesOpenTheirScreens() {
        openSettingTab();
        click(R.id.flFeedback);
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.flMoreApp);
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        // Invite starts a chooser that wraps a send intent.
        click(R.id.flInvited);
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(R.id.flScore);
        // Scoring opens the market page for this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), next().getDataString());

        click(R.id.flAboutUs);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next()).setup().get();
        assertEquals(main.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
        // The about screen shows the app name and the version formatted into
        // R.string.about_version.
        assertEquals(main.getString(R.string.about_version, "1.0.0"), ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        click(R.id.clSquareEnter);
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, next()).setup().get();
        RecyclerView squares = square.findViewById(R.id.rvSquare);
        // The square list shows three rows; tapping the second opens a photo pager with two pages.
        assertEquals(3, squares.getChildCount());
        squares.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, square.vpPhoto.getVisibility());
        assertEquals(2, square.vpPhoto.getAdapter().getCount());
        square.vpPhoto.setCurrentItem(1);
        assertEquals(1, square.vpPhoto.getCurrentItem());
        // Back first hides the pager and leaves the activity open.
        square.onBackPressed();
        assertEquals(View.GONE, square.vpPhoto.getVisibility());
        assertFalse(square.isFinishing());
    }

    @Test
    public void openProStaysUnpaidVipTogglesItAndMoreAppsCloseForGood() {
        openSettingTab();
        assertEquals(View.VISIBLE, setting.flOpenPro.getVisibility());
        click(R.id.flOpenPro);
        // Pay is started for a result, so the result is handed back to main by hand after
        // PayActivity closes.
        ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        payActivity.onBackPressed();
        // Backing out of PayActivity leaves its result code, which main receives as an unpaid
        // result.
        shadowOf(main).receiveResult(pay.intent, shadowOf(payActivity).getResultCode(), null);
        assertFalse(AppUtils.isVipValid());
        // Index 3 is checked here: the returned result leaves main on that tab.
        assertEquals(3, main.currentTab);
        assertEquals(View.VISIBLE, setting.flOpenPro.getVisibility());

        // The event is posted and the visibility checked on the same line, so the fragment's
        // handler must change flOpenPro before post returns.
        EventBus.getDefault().post(new VipEvent(true));
        assertEquals(View.GONE, setting.flOpenPro.getVisibility());
        EventBus.getDefault().post(new VipEvent(false));
        assertEquals(View.VISIBLE, setting.flOpenPro.getVisibility());

        click(R.id.ivClose);
        assertEquals(View.GONE, setting.groupMore.getVisibility());
        // Closing the more-apps group stores "isCloseMore" in SPUtils, which openSettingTab clears
        // at the start of each test.
        assertTrue(SPUtils.getInstance().getBoolean("isCloseMore"));
    }

    @Test
    public void sizeStoreFormatsWholeUnits() {
        // A fresh instance, apart from the singleton the other tests use.
        SizeStore store = new SizeStore();
        assertEquals("1023Byte", store.formatSize(1023));
        // 1536 bytes is 1.5 K; the fraction is dropped, giving "1K". Likewise 1048575 bytes gives
        // "1023K" and 3L << 29 (1.5 G) gives "1G".
        assertEquals("1K", store.formatSize(1536));
        assertEquals("1023K", store.formatSize((1L << 20) - 1));
        assertEquals("100M", store.formatSize(100L << 20));
        assertEquals("1G", store.formatSize(3L << 29));
        assertEquals("2T", store.formatSize(2L << 40));
        // Unset, the figure is a whole number of MiB from 50 to 300, kept once picked.
        long size = store.getCacheSize();
        assertEquals(0, size % (1 << 20));
        assertTrue(size >= 50L << 20 && size <= 300L << 20);
        // A second call returns the same figure instead of picking again.
        assertEquals(size, store.getCacheSize());
    }
}
