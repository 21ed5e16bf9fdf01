/*
 * Shows either the privacy policy or the user agreement in one layout, chosen by an int "id"
 * extra. One of two text views is shown, the other is hidden, and the title is set to match.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;
import com.gartadex.word.net.Api;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;

    /**
     * Pass 0 for the privacy policy; any other value shows the user agreement.
     */
    public static void startActivity(Context ctx, int code) {
        Intent it = new Intent(ctx, PrivacyActivity.class);
        it.putExtra("id", code);
        ctx.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_privacy_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // A missing extra reads as -1, which falls into the user agreement branch.
        int id = getIntent().getIntExtra("id", -1);
        if (id == 0) {
            setBackTitle("隐私政策");
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
        } else {
            setBackTitle("用户协议");
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }
}
