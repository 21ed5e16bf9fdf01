/*
 * Lets a user reset a password by phone. One button asks the Api to send a code to the number
 * entered; another sends the phone, code and new password to resetPassword. Each button acts only
 * when its fields are filled in, and each shows the server's message as a toast.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.word.R;
import com.gartadex.word.net.Api;

/**
 * 忘记密码：手机验证码重设密码
 */
public class ForgetActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgetActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_forget_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        EditText phoneEt = findViewById(R.id.phoneEt);
        EditText codeEt = findViewById(R.id.codeEt);
        EditText passwordEt = findViewById(R.id.passwordEt);
        findViewById(R.id.backClick).setOnClickListener(v -> finish());
        findViewById(R.id.getCodeClick).setOnClickListener(v -> {
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "请输入手机号");
                return;
            }
            // Only the success path is overridden, so a failed request shows nothing, through
            // IBaseRequestImp's empty onRequestFail.
            api.sendCode(phone, 2, new IBaseRequestImp<BaseBack>() {
                @Override
                public void onRequestSuccess(BaseBack result) {
                    ToastUtil.showShort(mContext, result.getMsg());
                }
            });
        });
        findViewById(R.id.submitClick).setOnClickListener(v -> {
            String phone = phoneEt.getText().toString();
            String code = codeEt.getText().toString();
            String password = passwordEt.getText().toString();
            // Any one empty field stops here with a toast, so no partial request is sent; spaces
            // count as filled because the text is not trimmed.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(mContext, "请填写完整");
                return;
            }
            api.resetPassword(phone, code, password, new IBaseRequestImp<BaseBack>() {
                @Override
                public void onRequestSuccess(BaseBack result) {
                    ToastUtil.showShort(mContext, result.getMsg());
                    // The screen closes right after the toast, and the toast still shows because
                    // it uses the application context.
                    finish();
                }
            });
        });
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }
}
