/*
 * Runs one batch of photo or cache work behind a progress screen. The launchers serialize the
 * photos into the intent. initView decodes them, opens the shared store and builds the work list,
 * which is either the cache entries or the photos. step then handles one item per main-looper
 * message, and each call posts the next one and updates the bar. finishBatch sets finished, shows
 * a toast, posts the event for the mode and closes the screen. Back is ignored until finished is
 * set, and onDestroy drops any step still queued.
 */
package com.mivatra.euq.zvw7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivatra.euq.zvw7.bean.CleanCacheEvent;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

import app.gallery.util.AppUtils;
import app.gallery.util.SizeStore;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one batch over photos behind a progress screen, one item per main-looper message, then
 * posts UpdateEvent(true) (CleanCacheEvent(true) for the cache, none for an album) and finishes.
 * The photos are handed over as JSON when the launcher is called, so callers may clear their
 * list right after.
 */
public class AdProgressActivity extends BaseActivity {

    /**
     * Values of the "mode" extra. With any other value, each photo is counted but not changed, and
     * the batch ends with the default UpdateEvent.
     */
    public static final int MODE_ADD_TO_ALBUM = 1;
    public static final int MODE_DELETE = 2;
    public static final int MODE_TO_SECRET = 3;
    public static final int MODE_DELETE_SECRET = 5;
    public static final int MODE_CLEAN_CACHE = 7;
    public static final int MODE_EXPORT = 10;

    @BindView(R.id.tvProgressTitle)
    public TextView tvProgressTitle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvProgress)
    public TextView tvProgress;

    public int mode;
    /**
     * Set by the launchers for deleting batches; picks the progress title.
     */
    public boolean isDelete;
    /**
     * Read only by addToAlbum. When it is null or empty, every photo is skipped.
     */
    public String albumName;
    public List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Cache entries to remove in MODE_CLEAN_CACHE.
     */
    public List<File> cacheFiles = new ArrayList<>();
    public Realm realm;
    /**
     * Main-looper handler. Because each step posts the next, the screen redraws between items.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the next item and number of items done. step and showProgress both read it.
     */
    public int doneCount;
    public int totalCount;
    /**
     * Set once by finishBatch. It stops queued steps and lets back close the screen.
     */
    public boolean finished;

    /**
     * MODE_CLEAN_CACHE: empties the app's cache folders and deletes the paths SizeStore holds.
     */
    public static void start(Context context, int mode) {
        // A null photo list is sent as "[]", so the cache mode decodes an empty list.
        context.startActivity(newIntent(context, mode, null, false));
    }

    /**
     * MODE_DELETE, MODE_TO_SECRET or MODE_DELETE_SECRET over photos.
     */
    public static void start(Context context, int mode, List<PhotoInfo> photos, boolean isDelete) {
        context.startActivity(newIntent(context, mode, photos, isDelete));
    }

    /**
     * MODE_ADD_TO_ALBUM: adds photos to album.
     */
    public static void startWithAlbum(Context context, int mode, List<PhotoInfo> photos, PersonalAlbum album, boolean isDelete) {
        Intent intent = newIntent(context, mode, photos, isDelete);
        // A null album stores a null name, and addToAlbum then returns early for every photo.
        intent.putExtra("albumName", album == null ? null : album.realmGet$albumName());
        context.startActivity(intent);
    }

    /**
     * MODE_EXPORT: takes photos out of the secret space.
     */
    public static void startExport(Context context, int mode, List<PhotoInfo> photos) {
        context.startActivity(newIntent(context, mode, photos, false));
    }

    public static Intent newIntent(Context context, int mode, List<PhotoInfo> photos, boolean isDelete) {
        Intent intent = new Intent(context, AdProgressActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("isDelete", isDelete);
        // The list is copied into a JSON string here, so later changes to the caller's list do not
        // reach the batch.
        intent.putExtra("photos", new Gson().toJson(photos == null ? new ArrayList<PhotoInfo>() : photos));
        // A context that is not an Activity can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_progress;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Mode 0 when the extra is missing.
        mode = getIntent().getIntExtra("mode", 0);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        albumName = getIntent().getStringExtra("albumName");
        String json = getIntent().getStringExtra("photos");
        // A missing or empty extra leaves photos empty.
        if (!TextUtils.isEmpty(json)) {
            List<PhotoInfo> list = new Gson().fromJson(json, new TypeToken<List<PhotoInfo>>() {
            }.getType());
            if (list != null) {
                photos.addAll(list);
            }
        }
        realm = Realm.getInstance(getRealmConfig());
        if (mode == MODE_CLEAN_CACHE) {
            tvProgressTitle.setText(R.string.progress_cleaning);
            // Only the direct children of each cache folder are listed. Each one is emptied later
            // by deleteRecursively, and getExternalCacheDir may return null.
            collectCacheFiles(getCacheDir());
            collectCacheFiles(getExternalCacheDir());
            // Stored paths are appended after the folder entries. For example, 3 internal entries,
            // 0 external and 2 paths give totalCount 5.
            for (String path : SizeStore.getInstance().getPaths()) {
                cacheFiles.add(new File(path));
            }
            totalCount = cacheFiles.size();
        } else {
            tvProgressTitle.setText(isDelete ? R.string.progress_deleting : R.string.progress_working);
            totalCount = photos.size();
        }
        // Shows 0% before the first item, or 100% when there is nothing to do.
        showProgress();
        // Posting instead of calling lets the first frame draw before any work starts.
        handler.post(this::step);
    }

    public final void collectCacheFiles(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if (children == null) return;
        for (File child : children) {
            cacheFiles.add(child);
        }
    }

    /**
     * Handles the next item and queues the one after it; ends the batch after the last.
     */
    public final void step() {
        if (finished) return;
        // With totalCount 0, the first step goes straight to finishBatch.
        if (doneCount < totalCount) {
            if (mode == MODE_CLEAN_CACHE) {
                deleteRecursively(cacheFiles.get(doneCount));
            } else {
                handlePhoto(photos.get(doneCount));
            }
            doneCount++;
            showProgress();
            handler.post(this::step);
        } else {
            finishBatch();
        }
    }

    public final void showProgress() {
        // For 2 items of 7 done, 2/7*100 = 28.57, which is cut to 28.
        int progress = totalCount == 0 ? 100 : (int) ((float) doneCount / totalCount * 100);
        progressBar.setProgress(progress);
        tvProgress.setText(String.format("%s%%", progress));
    }

    public final void handlePhoto(PhotoInfo photo) {
        String filePath = photo.realmGet$filePath();
        // An item without a path is still counted in doneCount, so the bar keeps moving.
        if (TextUtils.isEmpty(filePath)) return;
        switch (mode) {
            case MODE_ADD_TO_ALBUM:
                addToAlbum(filePath);
                break;
            case MODE_DELETE:
                deletePhoto(filePath, false);
                break;
            case MODE_TO_SECRET:
                setSecret(filePath, true);
                break;
            case MODE_DELETE_SECRET:
                deletePhoto(filePath, true);
                break;
            case MODE_EXPORT:
                setSecret(filePath, false);
                break;
        }
    }

    /**
     * personalDirectory is a JSON list of album names, e.g. ["Work","Trip"].
     */
    public final void addToAlbum(String filePath) {
        // Finds the first visible, non-secret row for the path. The name is appended only if it is
        // missing, so ["Work"] plus "Trip" becomes ["Work","Trip"], and adding "Work" again writes
        // nothing.
        if (TextUtils.isEmpty(albumName)) return;
        PhotoInfo first = realm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .equalTo("filePath", filePath).findFirst();
        if (first == null) return;
        // The managed row is read and written inside the transaction.
        realm.executeTransaction(r -> {
            List<String> directory = null;
            if (!TextUtils.isEmpty(first.realmGet$personalDirectory())) {
                directory = new Gson().fromJson(first.realmGet$personalDirectory(), new TypeToken<List<String>>() {
                }.getType());
            }
            if (directory == null) {
                directory = new ArrayList<>();
            }
            if (!directory.contains(albumName)) {
                directory.add(albumName);
                first.realmSet$personalDirectory(new Gson().toJson(directory));
            }
        });
    }

    /**
     * Deletes the file and the photo's records. A secret photo's file is the moved copy at
     * originalPath.
     */
    public final void deletePhoto(String filePath, boolean secret) {
        // Matches every row with the path in the given secret state. The files to delete are
        // filePath plus each distinct non-empty originalPath from those rows.
        RealmResults<PhotoInfo> rows = realm.where(PhotoInfo.class)
                .equalTo("isSecret", secret)
                .equalTo("filePath", filePath).findAll();
        List<String> paths = new ArrayList<>();
        paths.add(filePath);
        for (PhotoInfo row : rows) {
            if (!TextUtils.isEmpty(row.realmGet$originalPath()) && !paths.contains(row.realmGet$originalPath())) {
                paths.add(row.realmGet$originalPath());
            }
        }
        for (String path : paths) {
            File file = new File(path);
            // The media scan runs only after a successful delete, so the file's media index entry
            // is refreshed.
            if (file.exists() && file.delete()) {
                AppUtils.scanMediaFile(this, file);
            }
        }
        // The rows are removed even when a file could not be deleted.
        realm.executeTransaction(r -> rows.deleteAllFromRealm());
    }

    /**
     * Into the secret space the file is moved to the hidden folder; out of it, back to filePath
     * (as DetailActivity.toggleSecret does).
     */
    public final void setSecret(String filePath, boolean secret) {
        // Looks for the row in the opposite state: going into the secret space needs isSecret
        // false, and leaving it needs isSecret true.
        PhotoInfo first = realm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", !secret)
                .equalTo("filePath", filePath).findFirst();
        if (first == null) return;
        realm.executeTransaction(r -> {
            first.realmSet$isSecret(secret);
            // Runs in the same transaction as the flag change and passes !secret, which is true
            // when leaving the secret space.
            AppUtils.copyPhotoToGallery(this, first, !secret);
        });
    }

    /**
     * Children are deleted before their folder, because a directory that still has entries cannot
     * be deleted. For a plain file listFiles is null, so only the file is deleted, and failures
     * are ignored.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public final void finishBatch() {
        // Set first, so any step still queued returns at once.
        finished = true;
        switch (mode) {
            case MODE_CLEAN_CACHE:
                // The size figure is cleared with the cache.
                SizeStore.getInstance().setCacheSize(0);
                ToastUtils.showShort(R.string.toast_clean_success);
                EventBus.getDefault().post(new CleanCacheEvent(true));
                break;
            case MODE_ADD_TO_ALBUM:
                // No UpdateEvent: the photo stays where it is shown (DetailActivity would drop it).
                ToastUtils.showShort(R.string.toast_add_album_success);
                break;
            case MODE_DELETE:
            case MODE_DELETE_SECRET:
                ToastUtils.showShort(R.string.toast_delete_success);
                EventBus.getDefault().post(new UpdateEvent(true));
                break;
            case MODE_TO_SECRET:
                ToastUtils.showShort(R.string.toast_secret_success);
                EventBus.getDefault().post(new UpdateEvent(true));
                break;
            case MODE_EXPORT:
                ToastUtils.showShort(R.string.toast_not_secret_success);
                EventBus.getDefault().post(new UpdateEvent(true));
                break;
            default:
                EventBus.getDefault().post(new UpdateEvent(true));
                break;
        }
        // Every mode ends the screen here, after its toast and event.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The batch is not cancelled halfway.
        if (finished) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removes queued steps so none runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
