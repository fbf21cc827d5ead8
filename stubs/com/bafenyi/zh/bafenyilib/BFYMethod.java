// Stand-in for the maker's library (com.bafenyi.zh.bafenyilib.BFYMethod): review and ad switches,
// share, score, update and the maker's web pages. The maker's server is not reachable here, so the
// switches keep their offline values and no prompt is ever asked for.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {

    public interface ShowActiveWindowCallback {
        void onResult(Enum.ShowActiveWindowType type);
    }

    public interface UpdateTypeCallback {
        void onResult(Enum.ShowUpdateType type);
    }

    /**
     * The app is never under store review here.
     */
    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return true;
    }

    /**
     * Opens the system share sheet with the app's name and its store page.
     */
    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        send.putExtra(Intent.EXTRA_TEXT, appName + " " + storeUri(context));
        Intent chooser = Intent.createChooser(send, null);
        start(context, chooser);
    }

    /**
     * Opens the app's page in the store, where it can be rated.
     */
    public static void score(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, storeUri(context)));
    }

    /**
     * Updates are installed from the store page.
     */
    public static void updateApk(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, storeUri(activity)));
    }

    /**
     * Decides whether to ask for a rating or a share. Without the server there is nothing to ask
     * for, so the callback is never called.
     */
    public static void showScoreOrShare(Activity activity, String tip, ShowActiveWindowCallback callback) {
    }

    /**
     * Without the server no newer version is known: answers ShowUpdateTypeNone at once.
     */
    public static void getUpdateType(boolean checkOnStart, boolean showTip, UpdateTypeCallback callback) {
        callback.onResult(Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    /**
     * Opens one of the maker's pages in WebActivity. Their addresses come from the maker's server,
     * which is not here, so the page opens blank.
     */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, "");
        activity.startActivity(intent);
    }

    /**
     * The maker's other apps are not known here, so their entry is hidden.
     */
    public static void setShowMoreApp(View view) {
        view.setVisibility(View.GONE);
    }

    public static Uri storeUri(Context context) {
        return Uri.parse("market://details?id=" + context.getPackageName());
    }

    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
