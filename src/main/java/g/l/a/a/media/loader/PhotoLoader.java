/*
 * Creates a CursorLoader for the media of one folder or of all folders, returning the file path,
 * names, dates and mime type of every image and video with non-zero size.
 */
package g.l.a.a.media.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.mivatra.euq.zvw7.bean.ImageFolder;

/**
 * 照片数据提供者，用于提供指定文件夹的所有照片和视频。
 */
public class PhotoLoader extends CursorLoader {

    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE,
    };

    /**
     * These values fill the two media_type placeholders when the all-media folder is queried.
     */
    public static final String[] MEDIA_TYPE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };


    public PhotoLoader(Context context, String selection, String[] selectionArgs, boolean allRefit) {
        // Sorted by DATE_TAKEN, newest first, which matches the order of the folder loader.
        super(context, FILES_URI, PROJECTION, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
    }

    /**
     * 构建查询参数
     *
     * @param id 相册的id
     * @return 参数
     */
    public static String[] buildArgs(String id) {
        // Order matters: the first two values fill the media_type placeholders and id fills the
        // bucket_id one; with MediaStore's constants, an id of "7" gives {"1", "3", "7"}.
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                id};
    }

    /**
     * @param context      上下文。
     * @param folder       文件夹。
     * @param allRefit     传给构造方法的标志，非全部文件夹时置为 false
     */
    public static CursorLoader newInstance(Context context, ImageFolder folder, boolean allRefit) {
        String[] args;
        String selection;
        // The all-media folder skips the bucket filter, so a single query covers every folder.
        if (folder.isAll()) {
            Log.i("PhotoLoader", "newInstance: All  " + folder.id);
            args = MEDIA_TYPE_ARGS;
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        } else {
            Log.i("PhotoLoader", "newInstance: Not All  " + folder.id);
            args = buildArgs(folder.id);
            allRefit = false;
            // Adds bucket_id=? as the third placeholder, bound to folder.id through buildArgs.
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?"
                    + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }
        return new PhotoLoader(context, selection, args, allRefit);
    }

    /**
     * Left empty, so MediaStore changes do not trigger a reload; the list refreshes only when a
     * new loader is started.
     */
    @Override
    public void onContentChanged() {
        // 不更新媒体库数据
    }

}
