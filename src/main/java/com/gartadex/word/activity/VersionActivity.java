/*
 * The About screen: shows the app name followed by " V" and the installed versionName, read from
 * the package manager.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartadex.word.R;
import com.gartadex.word.net.Api;

/**
 * 关于我们：应用版本
 */
public class VersionActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VersionActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_version_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.titleTv)).setText("关于我们");
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.versionTv)).setText(getString(R.string.app_name) + " V" + versionName);
        findViewById(R.id.backClick).setOnClickListener(v -> finish());
    }

    @Override
    public Api onApiCreate() {
        // No requests are made here, so api stays null.
        return null;
    }
}
