/*
 * Shows a page bundled in the app's assets under a title bar. The title extra does double duty, as
 * the bar's text and as the file name.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;
import com.gartadex.word.net.Api;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 按标题显示随应用提供的网页（assets/标题.html）
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.week)
    WebView week;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_webview_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setBackTitle(title);
        // The title becomes the file name, so "Help" loads assets/Help.html; the title must match
        // an asset's name exactly.
        week.loadUrl("file:///android_asset/" + title + ".html");
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public View getTitleView() {
        // Returning the bound title bar lets setBackTitle find its title text and back icon; it is
        // already bound when onBaseCreate runs.
        return layoutTitle;
    }

    @OnClick(R.id.iv_nav_back)
    public void onViewClicked() {
        finish();
    }
}
