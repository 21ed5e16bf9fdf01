/*
 * Shows a page in a WebView under a title, both taken from the extras that startActivity puts in
 * the intent; the back button just finishes the screen.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartadex.word.R;
import com.gartadex.word.net.Api;

/**
 * 文章详情
 */
public class ArticleActivity extends BaseActivity {

    /**
     * title and url are read back under these same keys in onBaseCreate.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_article_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.backClick).setOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public Api onApiCreate() {
        // The screen makes no requests, so api stays null.
        return null;
    }
}
