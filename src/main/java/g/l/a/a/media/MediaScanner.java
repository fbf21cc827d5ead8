/*
 * Loads one folder's media through the activity's LoaderManager and passes the cursor on. Call
 * attach first to set the activity, manager and callback, then call load once per folder.
 * onCreateLoader builds a PhotoLoader for the folder that load stored. onLoadFinished hands the
 * cursor to onAlbumMediaLoad and then calls onScanComplete. destroy removes the loader and drops
 * the callback and activity, after which results are ignored.
 */
package g.l.a.a.media;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mivatra.euq.zvw7.bean.ImageFolder;

import g.l.a.a.media.loader.PhotoLoader;

/**
 * 媒体扫描器：通过 Activity 的 LoaderManager 运行 PhotoLoader，加载一个文件夹的全部照片和视频，
 * 把游标交给 Callback。用完调用 destroy。
 */
public class MediaScanner implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id on the activity's LoaderManager (PhotoFragment's own loader lives on the fragment's).
     */
    public static final int LOADER_ID = 2;

    public FragmentActivity activity;
    public LoaderManager loaderManager;
    public Callback callback;
    public ImageFolder folder;

    public void attach(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.loaderManager = LoaderManager.getInstance(activity);
        this.callback = callback;
    }

    /**
     * 加载文件夹的媒体。restartLoader 保证查询的是这次传入的文件夹。
     */
    public void load(ImageFolder folder) {
        // The folder is stored before restartLoader because onCreateLoader reads it. Calling load
        // before attach fails on a null loaderManager.
        this.folder = folder;
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    public void destroy() {
        // The null check lets destroy run even when attach was never called.
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        // Without a callback, a result that arrives after destroy returns early in onLoadFinished.
        callback = null;
        activity = null;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return PhotoLoader.newInstance(activity, folder, false);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (callback == null) {
            return;
        }
        callback.onAlbumMediaLoad(cursor);
        callback.onScanComplete();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface Callback {
        /**
         * 文件夹的媒体已加载；游标行为 PhotoLoader.PROJECTION 的列。
         */
        void onAlbumMediaLoad(Cursor cursor);

        void onScanComplete();
    }
}
