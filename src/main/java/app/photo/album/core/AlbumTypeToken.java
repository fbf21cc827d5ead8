/*
 * Subclassing TypeToken lets Gson read the generic type List<String> for album names; the Activity
 * is only stored.
 */
package app.photo.album.core;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 解析字符串列表（如 personalDirectory 的相册名）用的类型令牌,包含一个Activity对象作为属性
 */
public class AlbumTypeToken extends TypeToken<List<String>> {
    public final Activity activity;

    public AlbumTypeToken(Activity activity) {
        this.activity = activity;
    }
}
