// Stand-in for the maker's pay library (com.bafenyi.zh.bafenyipaylib.PayUtil). No payment service
// exists here: every order is unpaid.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PayUtil {

    public interface OrderCallback {
        void onPaid();
    }

    /**
     * Looks for a paid order of this app. None can exist here, so onPaid is never called.
     */
    public static void checkOrderForHome(Context context, Activity activity, String appId, String appSecret,
                                         String title, String desc, String money, boolean silent,
                                         OrderCallback callback) {
    }

    /**
     * Opens the pay screen for an order; the caller's onActivityResult gets RESULT_CANCELED, as
     * nothing can be paid here.
     */
    public static void startPay(Activity activity, String title, String desc, String money, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TITLE, title);
        intent.putExtra(PayActivity.EXTRA_DESC, desc);
        intent.putExtra(PayActivity.EXTRA_MONEY, money);
        activity.startActivityForResult(intent, requestCode);
    }
}
