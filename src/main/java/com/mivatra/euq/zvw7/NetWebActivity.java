/*
 * Sets the title and loads one bundled HTML page into a WebView, choosing the page from the
 * pageValue extra.
 */
package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Shows the user agreement (pageValue 1) or the privacy policy (pageValue 2), both shipped with
 * the app as pages in assets.
 */
public class NetWebActivity extends BaseActivity {

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        TextView tvPageTitle = findViewById(R.id.tvPageTitle);
        webView = findViewById(R.id.webView);
        findViewById(R.id.ivPageBack).setOnClickListener(v -> finish());
        // Only the value 2 selects the privacy policy. A missing extra defaults to 1, and any
        // other value, such as 3, shows the user agreement.
        if (getIntent().getIntExtra("pageValue", 1) == 2) {
            tvPageTitle.setText(R.string.privacy_policy);
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            tvPageTitle.setText(R.string.user_agreement);
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }
}
