// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served classes (Java 6/7
// bytecode without stack map frames) fail verification under Robolectric. No analytics here:
// events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }
}
