// Stand-in for the maker's pay library (com.bafenyi.zh.bafenyipaylib): the pay screen. No payment
// service exists here, so it shows the order and can only be closed: it always finishes with
// RESULT_CANCELED.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class PayActivity extends FragmentActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_MONEY = "money";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so every way out (close, back, finish) reports unpaid.
        setResult(Activity.RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        for (String extra : new String[]{EXTRA_TITLE, EXTRA_DESC, EXTRA_MONEY}) {
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra(extra));
            root.addView(text);
        }
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
    }
}
