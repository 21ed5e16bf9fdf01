/*
 * Base of every screen: a subclass names its layout, its Api and its setup, and onCreate calls
 * them in a fixed order. Screens with a title bar return it from getTitleView, so setBackTitle can
 * fill in the title and wire the back icon.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gartadex.word.R;
import com.gartadex.word.net.Api;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：布局、ButterKnife 绑定、标题栏、接口对象
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public Api api;
    public Map<String, Object> mMap = new HashMap<>();

    public abstract int getLayoutId();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    public abstract Api onApiCreate();

    public View getTitleView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        // mContext is set just before this, so a subclass that builds new Api(mContext) gets this
        // activity. bind comes after setContentView so the bound views exist, and onBaseCreate
        // runs last, once the fields and api are ready.
        api = onApiCreate();
        ButterKnife.bind(this);
        onBaseCreate(savedInstanceState);
    }

    public void setBackTitle(String title) {
        View titleView = getTitleView();
        // Screens without a title bar return null from getTitleView, and then this does nothing.
        if (titleView == null) {
            return;
        }
        TextView titleTv = titleView.findViewById(R.id.tv_nav_title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
        View back = titleView.findViewById(R.id.iv_nav_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
