// Stand-in for the ad library (com.bfy.adlibrary.util.BFYAdUtil): values the ad library keeps in
// the app's default SPUtils store.
package com.bfy.adlibrary.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BFYAdUtil {

    /**
     * The stored string for key, "" when it was never set.
     */
    public static String getValue(Context context, String key) {
        return SPUtils.getInstance().getString(key, "");
    }

    /**
     * Today's date, "yyyy.MM.dd" like the app's other stored dates.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
    }
}
