/*
 * Runs the sign-up form. getCode asks the server to send a code to the entered phone and, once
 * that succeeds, starts a once-per-second countdown on the code button through handler. toRegister
 * validates the form locally, submits phone, code and password, and closes the screen on success.
 * Taps on back, get-code and register all route through onViewClicked.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.word.R;
import com.gartadex.word.net.Api;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.aff_password_edit)
    EditText affPasswordEdit;
    @BindView(R.id.get_code_click)
    TextView getCodeClick;

    public static void startActivity(Context ctx) {
        Intent it = new Intent(ctx, RegisterActivity.class);
        ctx.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {

    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: phone, password,
     * confirmation, code, then an exact match of the two passwords. There is no trimming, so a
     * trailing space makes them differ.
     */
    public void toRegister() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = affPasswordEdit.getText().toString();
        String code = codeEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showShort(mContext, "请输入确认密码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }

        if (!password.equals(confirmPassword)) {
            ToastUtil.showShort(mContext, "两次输入密码不一致");
            return;
        }

        api.toRegister(phone, code, password, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack datas) {
                // Shows the server's message as it is before the screen closes.
                ToastUtil.showShort(mContext, datas.getMsg());
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the countdown does not touch views after the activity is
        // destroyed.
        handler.removeMessages(1);
    }

    /**
     * Seconds left on the countdown; it is set back to 120 only when it reaches 0.
     */
    private int second = 120;
    /**
     * Each what-1 message lowers second, shows it and schedules the next message one second later.
     * From 120 the button shows 119, 118 … 0. The message after 0 restores the label and
     * clickability, about 120 seconds after the first message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The button is disabled by the first tick, which only arrives once sendCode
                // succeeds.
                getCodeClick.setClickable(false);
                if (second > 0) {
                    second--;
                    getCodeClick.setText(second + "");
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    second = 120;
                    getCodeClick.setText("获取验证码");
                    getCodeClick.setClickable(true);
                }
            }
        }
    };

    @OnClick({R.id.back_click, R.id.get_code_click, R.id.register_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
            case R.id.get_code_click://获取验证码
                getCode();
                break;
            case R.id.register_click:
                toRegister();
                break;
        }
    }

    /**
     * Only a non-empty phone is required; the number's format is not checked here.
     */
    private void getCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        api.sendCode(phone, 1, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack datas) {
                // Removing pending ticks first keeps a single chain running. second is not reset
                // here, so a restart continues from its current value.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                ToastUtil.showShort(mContext, datas.getMsg());
            }
        });
    }
}
