/*
 * Drives MainActivity under Robolectric through tab switching, restoring the saved tab after
 * recreation, the double-back exit, the privacy dialog's links and choices, the trial and pay
 * flow, and the share and forced-update prompts. The helpers start the activity with or without
 * the stored privacy flag, click a view and then run the main looper so posted work lands before
 * the asserts, and find the newest showing dialog that holds a given view. Preferences are wiped
 * around every test because tests read and write the privacy flag.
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
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyipaylib.PayActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.gallery.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // SPUtils keeps its preferences object from test to test: start from none, leave none.
    @Before
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear();
    }

    /**
     * agreed true stores the privacy flag before creation so no privacy dialog appears; false
     * writes nothing, so an earlier agreement in the same test still counts.
     */
    private static MainActivity start(boolean agreed) {
        if (agreed) SPUtils.getInstance().put(BaseActivity.KEY_PRIVACY_AGREED, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as dialogs and fragment transactions, before the caller asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post their effects, so the looper runs before control returns.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // utilcode's toast shows its text in a view of its own.
    // The latest dialog on screen holding a view with this id.
    private static Dialog dialogWith(int id) {
        // Later dialogs in the shown list overwrite earlier matches, so the newest showing one
        // wins; null if none is showing with that id.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    // Only shown is visible (in flContent), and only its tab is highlighted.
    private static void assertTab(MainActivity a, Fragment shown) {
        Fragment[] all = {a.arrangeFragment, a.albumFragment, a.photoFragment, a.settingFragment};
        TextView[] labels = {a.tvTabArrange, a.tvTabAlbum, a.tvTabPhoto, a.tvTabSetting};
        for (int i = 0; i < 4; i++) {
            boolean on = all[i] == shown;
            // A null fragment counts as not visible, so a tab never created passes as long as it
            // is not the one expected.
            assertEquals(on, all[i] != null && all[i].isVisible());
            // The selected tab is recognised only by white label text.
            assertEquals(on, labels[i].getCurrentTextColor() == Color.WHITE);
        }
        // The shown fragment's view must sit directly in flContent.
        assertEquals(R.id.flContent, ((View) shown.requireView().getParent()).getId());
    }

    @Test
    public void startTabsAndBack() {
        MainActivity a = start(true);
        // Album is the start tab, while photo is already added but hidden.
        assertTab(a, a.albumFragment);
        assertTrue(a.photoFragment.isAdded());
        click(a, R.id.lnTabArrange);
        assertTab(a, a.arrangeFragment);
        click(a, R.id.lnTabPhoto);
        assertTab(a, a.photoFragment);
        click(a, R.id.lnTabSetting);
        assertTab(a, a.settingFragment);
        click(a, R.id.lnTabAlbum);
        assertTab(a, a.albumFragment);

        // Back once: a toast; again a full second later: a toast again; then at once: exit.
        a.onBackPressed();
        assertEquals(a.getString(R.string.toast_exist_app), MediaFixture.lastToast());
        // Moving the stored press time back 1000 ms stands in for waiting, so this press falls
        // outside the exit window; the next press comes at once and is inside it.
        a.lastBackPressTime -= 1000;
        a.onBackPressed();
        // A count of two proves that the second press toasted instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedPositionRestoresTab() {
        SPUtils.getInstance().put(BaseActivity.KEY_PRIVACY_AGREED, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.lnTabSetting);
        // recreate goes through saved instance state; 3 is the setting index in assertTab's order.
        MainActivity a = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, a.currentTab);
        assertTab(a, a.settingFragment);
        // The restored fragments other than setting must stay hidden rather than reappear on top.
        assertTrue(a.photoFragment.isHidden() && a.albumFragment.isHidden());
    }

    @Test
    public void privacyLinksAgreeAndRefuse() throws Exception {
        MainActivity a = start(false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.tvContent);
        // The spans are expected in text order: user agreement first with pageValue 1, privacy
        // policy second with pageValue 2.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        int[] titles = {R.string.user_agreement, R.string.privacy_policy};
        String[] pages = {"user_agreement.html", "privacy_policy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(i + 1, page.getIntExtra("pageValue", 0));
            NetWebActivity web = Robolectric.buildActivity(NetWebActivity.class, page).setup().get();
            assertEquals(web.getString(titles[i]), ((TextView) web.findViewById(R.id.tvPageTitle)).getText().toString());
            String url = shadowOf(web.webView).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i], url);
            // The page must exist as a non-empty asset, not just be requested.
            assertTrue(web.getAssets().open(pages[i]).available() > 0);
            web.finish();
        }
        // Refuse, then "stay" reopens the privacy dialog; refusing twice closes the app.
        click(privacy, R.id.tvRefuse);
        Dialog stay = ShadowDialog.getLatestDialog();
        assertFalse(privacy.isShowing());
        click(stay, R.id.tvKnow);
        // Refuse on the reopened privacy dialog brings the stay dialog back; refusing that one
        // finishes the activity.
        click(ShadowDialog.getLatestDialog(), R.id.tvRefuse);
        click(ShadowDialog.getLatestDialog(), R.id.tvRefuse);
        assertTrue(a.isFinishing());
        // Refusing never writes the flag as true.
        assertFalse(SPUtils.getInstance().getBoolean(BaseActivity.KEY_PRIVACY_AGREED));

        a = start(false);
        privacy = ShadowDialog.getLatestDialog();
        click(privacy, R.id.tvKnow);
        assertFalse(privacy.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean(BaseActivity.KEY_PRIVACY_AGREED));
        // Agreeing also sets anylayerShown.
        assertTrue(a.anylayerShown);
        // The flag stored by agreeing keeps the privacy dialog from showing on the next launch.
        start(false);
        assertNull(dialogWith(R.id.tvKnow));
    }

    @Test
    public void trialFailsAndPurchaseStaysUnpaid() {
        MainActivity a = start(true);
        // With privacy agreed, a trial offer holding tvWatchVideo shows at start.
        Dialog trial = dialogWith(R.id.tvWatchVideo);
        click(trial, R.id.tvWatchVideo);
        assertFalse(trial.isShowing());
        // Watching the video in this environment grants nothing: no expiry is set and no isVip key
        // is written.
        assertEquals("", AppUtils.getExpireDate());
        assertFalse(SPUtils.getInstance().contains("isVip"));

        View openPro = a.albumFragment.requireView().findViewById(R.id.tvOpenPro);
        assertEquals(View.VISIBLE, openPro.getVisibility());
        openPro.performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        payActivity.onBackPressed();
        assertTrue(payActivity.isFinishing());
        // Robolectric does not route results between activities, so PayActivity's result is handed
        // to the caller by hand.
        shadowOf(a).receiveResult(pay, shadowOf(payActivity).getResultCode(), shadowOf(payActivity).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payActivity).getResultCode());
        assertFalse(AppUtils.isVipValid());
        // A cancelled purchase brings up no tvUseNow dialog.
        assertNull(dialogWith(R.id.tvUseNow));
        assertEquals(View.VISIBLE, openPro.getVisibility());

        // Only a test's own call makes VIP valid: then no trial offer and no "open pro" button.
        AppUtils.setVip(true);
        // A fresh activity is needed because the VIP state is checked when the activity starts.
        a = start(true);
        assertNull(dialogWith(R.id.tvWatchVideo));
        assertEquals(View.GONE, a.albumFragment.requireView().findViewById(R.id.tvOpenPro).getVisibility());
    }

    @Test
    public void promptsShareAndForcedUpdate() {
        MainActivity a = start(true);
        assertNull(dialogWith(R.id.tvShareNow));
        assertNull(dialogWith(R.id.tvUpdate));
        // The share prompt is absent at start, so it is opened directly.
        a.showShareDialog();
        Dialog share = dialogWith(R.id.tvShareNow);
        click(share, R.id.tvShareNow);
        assertFalse(share.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // true makes the update forced: with no dismiss icon, neither back nor tapping update
        // closes the dialog.
        a.showUpdateDialog(true);
        Dialog update = dialogWith(R.id.tvUpdate);
        assertEquals(View.GONE, update.findViewById(R.id.ivDismiss).getVisibility());
        update.onBackPressed();
        click(update, R.id.tvUpdate);
        assertTrue(update.isShowing());
    }
}
