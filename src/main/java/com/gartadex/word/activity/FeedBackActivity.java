/*
 * Collects a phone number and feedback text and checks both before closing the screen. Validation
 * runs phone first, so with both fields blank only the phone prompt appears, and each failure
 * returns without closing. When both are filled, the activity shows a success toast and finishes.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;
import com.gartadex.word.net.Api;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, FeedBackActivity.class));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_feedback_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("意见反馈");
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    /**
     * submit_btn is the only click target here, and the binding calls this method without passing
     * the view.
     */
    @OnClick(R.id.submit_btn)
    public void onViewClicked() {
        String phone = phoneEt.getText().toString();
        String content = contentEt.getText().toString();
        // TextUtils.isEmpty treats only an empty field as missing; a field holding just spaces
        // passes this check.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(mContext, "请输入您宝贵的意见");
            return;
        }
        ToastUtil.showShort(mContext, "提交成功");
        finish();
    }
}
