/*
 * Builds the folder list for a media picker from MediaStore images and videos with non-zero size,
 * newest taken first. createLoader chooses a selection by API level, the constructor chooses the
 * matching projection, and loadInBackground turns the result into PROJECTION_PLAIN rows: one
 * leading all-media row, then one row per bucket with a cover URI and an item count. Below Android
 * Q the database groups and counts; from Q on, Java counts in two passes.
 */
package g.l.a.a.media.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.mivatra.euq.zvw7.bean.ImageFolder;
import com.mivatra.euq.zvw7.bean.MimeType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 媒体文件夹数据源的提供者。
 * <p>
 * 第一行为“全部照片”分组，其后为各个媒体文件夹。
 */
public class FolderCursorLoader extends CursorLoader {

    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Column layout of every returned row; uri holds the cover item's content URI as a string and
     * count holds the number of items in that folder.
     */
    public static final String[] PROJECTION_PLAIN = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            "uri",
            "count"
    };
    /**
     * Query columns below Android Q, where the selection adds GROUP BY, so COUNT(*) is per bucket
     * and is read back through the alias count.
     */
    public static final String[] PROJECTION_GROUPED = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            "COUNT(*) AS count"
    };
    public static final String[] PROJECTION_BASE = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
    };

    public static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };


    /**
     * Uses the same isLegacyVersion test as createLoader, so the grouped projection is only paired
     * with the GROUP BY selection; rows come sorted by DATE_TAKEN, newest first.
     */
    public FolderCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context, FILES_URI,
                isLegacyVersion() ? PROJECTION_GROUPED : PROJECTION_BASE,
                selection,
                selectionArgs,
                MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
    }

    /**
     * Left empty, so MediaStore change notifications do not start a new load; fresh data arrives
     * only when the loader is restarted or forced to load.
     */
    @Override
    public void onContentChanged() {
        // 父类会重新加载数据，这里不需要更新。
    }

    @Override
    public Cursor loadInBackground() {
        // The query result may be null; each branch then returns just the all-media row with a
        // count of 0 and no cover.
        Cursor cursor = super.loadInBackground();
        MatrixCursor allMediaCursor = new MatrixCursor(PROJECTION_PLAIN);

        if (isLegacyVersion()) {
            // 统计当前分组的资源总数
            int allCount = 0;
            MatrixCursor folderCursor = new MatrixCursor(PROJECTION_PLAIN);

            Uri head = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row here stands for one bucket; the _id and mime type come from a
                    // single member of that group and serve as its cover.
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    Uri uri = getMediaUri(cursor);
                    int count = cursor.getInt(cursor.getColumnIndex("count"));
                    folderCursor.addRow(new String[]{
                            Long.toString(id),
                            Long.toString(bucketId),
                            bucketDisplayName,
                            mimeType,
                            uri.toString(),
                            String.valueOf(count)
                    });
                    allCount += count;
                }

                // 指向第一个位置，用于返回首个图像地址作为最顶部分组的封面。
                if (cursor.moveToFirst()) {
                    // The first row in DATE_TAKEN order supplies the all-media cover; an empty
                    // result leaves head null.
                    head = getMediaUri(cursor);
                }
                cursor.close();
            }

            // 最顶部全部资源分组封面为最新的图像。
            allMediaCursor.addRow(new String[]{
                    String.valueOf(-1),
                    ImageFolder.ALL_ID,
                    "全部照片",
                    null,
                    head == null ? null : head.toString(),
                    String.valueOf(allCount)});
            return new MergeCursor(new Cursor[]{allMediaCursor, folderCursor});
        } else {
            // 按 bucket_id 统计各分组的资源数量
            Map<Long, Long> counts = new HashMap<>();
            // First pass tallies rows per bucket; for example, rows in buckets A, A, B, A, B give
            // {A=3, B=2}.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    Long count = counts.get(bucketId);
                    if (count == null) {
                        count = 1L;
                    } else {
                        count++;
                    }
                    counts.put(bucketId, count);
                }
            }

            MatrixCursor folderCursor = new MatrixCursor(PROJECTION_PLAIN);

            // 统计当前分组的资源总数。 以及设置最顶部全部资源分组封面为最新的图像。
            Set<Long> addBucketIds = new HashSet<>();
            int count = 0;
            Uri head = null;
            // moveToFirst rewinds the cursor that the first pass left past its last row, and that
            // first row becomes the all-media cover.
            if (cursor != null && cursor.moveToFirst()) {
                head = getMediaUri(cursor);
                do {
                    // A continue inside this do-while still evaluates moveToNext in the loop
                    // condition, so skipping a bucket already seen still advances to the next row.
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    // 去重
                    if (addBucketIds.contains(bucketId)) continue;

                    // 获取相同分组资源的数量。
                    long _id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

                    // The first row met for a bucket is its newest by the sort order, so it
                    // becomes that folder's cover.
                    Uri uri = getMediaUri(cursor);
                    // Never null here, since the first pass counted every bucket this pass can
                    // meet.
                    Long folderCount = counts.get(bucketId);
                    folderCursor.addRow(new String[]{
                            Long.toString(_id),
                            Long.toString(bucketId),
                            bucketDisplayName,
                            mimeType,
                            uri.toString(),
                            String.valueOf(folderCount)
                    });
                    addBucketIds.add(bucketId);
                    // The compound assignment unboxes the Long and narrows it to int; with {A=3,
                    // B=2} the total ends at 5, the number of rows queried.
                    count += folderCount;
                } while (cursor.moveToNext());
            }
            // Every row is copied, so the media store cursor is closed here.
            if (cursor != null) {
                cursor.close();
            }

            allMediaCursor.addRow(new String[]{
                    String.valueOf(-1),
                    ImageFolder.ALL_ID,
                    "全部照片",
                    null,
                    head == null ? null : head.toString(),
                    String.valueOf(count)});
            return new MergeCursor(new Cursor[]{allMediaCursor, folderCursor});
        }
    }


    /**
     * True below API 29 (Android Q); it decides both the query shape in createLoader and the
     * parsing branch in loadInBackground.
     */
    public static boolean isLegacyVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static Uri getMediaUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
        return ContentUris.withAppendedId(
                MimeType.isImage(mimeType)
                        ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MimeType.isVideo(mimeType)
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external"), id);
    }

    public static CursorLoader createLoader(Context context) {
        String selection;
        // Below Q the selection ends with ") GROUP BY (bucket_id", so once the provider wraps the
        // selection in parentheses the query groups by bucket and COUNT(*) counts each folder.
        if (isLegacyVersion()) {
            // 在选择条件后追加 GROUP BY，按文件夹分组统计
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.Files.FileColumns.SIZE + ">0"
                    + ") GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID;
        } else {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }
        return new FolderCursorLoader(context, selection, SELECTION_ARGS);
    }
}
