/*
 * Holds one media folder: bucket id, display name, cover uri and item count. valueOf builds an
 * instance from the cursor's current row by column name, and isAll compares the id with ALL_ID.
 */
package com.mivatra.euq.zvw7.bean;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 媒体文件夹，对应 FolderCursorLoader 返回的一行。id 为 bucket id，"全部照片" 一行为 "-1"。
 */
public class ImageFolder {
    public static final String ALL_ID = "-1";

    public String id;
    public String name;
    public String coverUri;
    public long count;

    public ImageFolder(String id, String name, String coverUri, long count) {
        this.id = id;
        this.name = name;
        this.coverUri = coverUri;
        this.count = count;
    }

    /**
     * 读取游标当前行（FolderCursorLoader 的列，值都以字符串保存）。
     */
    public static ImageFolder valueOf(Cursor cursor) {
        // count arrives as text. A null value becomes 0, while a non-numeric one makes
        // Long.parseLong throw.
        String count = cursor.getString(cursor.getColumnIndex("count"));
        return new ImageFolder(
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex("uri")),
                count == null ? 0 : Long.parseLong(count));
    }

    /**
     * 是否为最顶部的“全部照片”分组。
     */
    public boolean isAll() {
        // Calling equals on the constant means a null id returns false instead of throwing.
        return ALL_ID.equals(id);
    }
}
