/*
 * Fills the about screen from the installed app's details: the back icon finishes the activity,
 * and the app name and version name come from AppUtils.
 */
package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.ivPageBack).setOnClickListener(v -> finish());
        TextView tvAppName = findViewById(R.id.tvAppName);
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvAppName.setText(com.blankj.utilcode.util.AppUtils.getAppName());
        // The version name is formatted into the about_version string.
        tvVersion.setText(String.format(getString(R.string.about_version), com.blankj.utilcode.util.AppUtils.getAppVersionName()));
    }
}
