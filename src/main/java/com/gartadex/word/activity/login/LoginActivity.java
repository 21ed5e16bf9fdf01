/*
 * Runs a two-tab screen where the user either signs in with phone and password or registers with
 * phone, SMS code and password. Tab changes clear every input and swap which of loginLl and
 * registerLl is visible. Clicks arrive through onViewClicked and go to toLogin, getCode,
 * toRegister or to other screens. Both account paths end in the same chain: api.toLogin, saving
 * the token and phone with SPUtil, a mineData request that may store the paid status, then finish.
 * The handler field drives the code-button countdown, and onDestroy clears its pending messages.
 */
package com.gartadex.word.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.word.R;
import com.gartadex.word.activity.BaseActivity;
import com.gartadex.word.activity.ForgetActivity;
import com.gartadex.word.activity.PrivacyActivity;
import com.gartadex.word.beans.LoginBean;
import com.gartadex.word.beans.MineDataBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.ActivityManager;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.login_phone_edit)
    EditText loginPhoneEdit;
    @BindView(R.id.login_password_edit)
    EditText loginPasswordEdit;
    @BindView(R.id.register_phone_edit)
    EditText registerPhoneEdit;
    @BindView(R.id.register_code_edit)
    EditText registerCodeEdit;
    @BindView(R.id.register_password_edit)
    EditText registerPasswordEdit;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    @BindView(R.id.register_ll)
    LinearLayout registerLl;
    /**
     * toLogin fills these from the login inputs, and its success callback reads phone again to
     * save it; the tab listener resets both to empty strings.
     */
    private String phone;
    private String passWord;
    @BindView(R.id.get_code_click)
    TextView getCodeClick;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a Context that is not an Activity.
     */
    public static void startActivity(Context context) {
        Intent intent=new Intent(context,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the tab listener writes this; toRegister uses its own local code instead.
     */
    private String code;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        ActivityManager.addActivity(this);
        initView();
    }


    private void initView() {
        tablayout.addTab(tablayout.newTab().setText("手机登录"));
        tablayout.addTab(tablayout.newTab().setText("账号注册"));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab switch wipes both forms and the shared fields, so text typed in one
                // panel never carries over into the other.
                phone="";
                passWord="";
                code="";
                loginPhoneEdit.setText(phone);
                loginPasswordEdit.setText(passWord);
                registerPhoneEdit.setText(phone);
                registerPasswordEdit.setText(passWord);
                registerCodeEdit.setText(code);
                // Position 0 is the first tab added; any other position shows the register panel
                // and hides the login one.
                if (tab.getPosition() == 0){
                    loginLl.setVisibility(View.VISIBLE);
                    registerLl.setVisibility(View.GONE);
                }else{
                    registerLl.setVisibility(View.VISIBLE);
                    loginLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.back_click, R.id.get_code_click, R.id.forget_click, R.id.register_click,R.id.login_click,R.id.policy_click,R.id.agreement_click})
    public void onViewClicked(View view) {
        // LoginActivity_ViewBinding wires each listed id to this method; an id with no case here
        // does nothing.
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
            case R.id.login_click:
                toLogin();
                break;
            case R.id.get_code_click:
                getCode();
                break;
            case R.id.forget_click:
                ForgetActivity.startActivity(mContext);
                break;
            case R.id.register_click:
                toRegister();
                break;
            case R.id.policy_click:
                // policy_click passes 1 and agreement_click passes 0 to
                // PrivacyActivity.startActivity.
                PrivacyActivity.startActivity(mContext,1);
                break;
            case R.id.agreement_click:
                PrivacyActivity.startActivity(mContext,0);
                break;
        }
    }

    private void toLogin() {
        phone=loginPhoneEdit.getText().toString();
        passWord=loginPasswordEdit.getText().toString();
        // Checks run in the order phone, password, then agreement box, and the first failure shows
        // one toast and returns without sending a request. TextUtils.isEmpty only rejects empty
        // text, so input made only of spaces is sent as typed.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(mContext,"请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(passWord)){
            ToastUtil.showShort(mContext,"请输入密码");
            return;
        }
        if (!check.isChecked()){
            ToastUtil.showShort(mContext,"请阅读并同意《用户协议》与《隐私政策》");
            return;
        }
        // The access token is saved before mineData is called, and a fresh Api is built for that
        // call. finish runs only inside the mineData success callback, so the screen stays open
        // unless both requests succeed.
        api.toLogin(phone, passWord, new IBaseRequestImp<LoginBean>() {
            @Override
            public void onRequestSuccess(LoginBean result) {
                SPUtil.save(mContext, "apptoken", "apptoken_key", result.getAccess_token());
                SPUtil.save(mContext, "phone", "phone_key", phone);
                new Api(mContext).mineData(new IBaseRequestImp<MineDataBean>() {
                    @Override
                    public void onRequestSuccess(MineDataBean result) {
                        // Only the value "1" writes pay_status; any other value leaves an earlier
                        // stored status as it was.
                        if ("1".equals(result.getUser_info().getIs_vip())) {
                            SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                        }
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }


    /**
     * Reads the register panel's phone, not the login one, and shadows the phone field so the
     * field is left unchanged.
     */
    private void getCode() {
        String phone=registerPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(mContext,"请输入手机号");
            return;
        }
        api.sendCode(phone,1,new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack result) {
                // Removing pending what=1 messages before sending a new one keeps a single
                // countdown chain. Without it, two chains would each decrement second and the
                // count would drop twice per second.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                ToastUtil.showShort(mContext,result.getMsg());
            }
        });
    }

    /**
     * Remaining countdown seconds, shared across handler messages and set back to 120 when a
     * countdown ends.
     */
    private int second=120;

    // Counts the resend button down once per second, then re-enables it
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // For example, starting from 120 the first message shows 119 and reposts itself after
            // 1000 ms. The message that finds second at 0 resets it to 120, restores the label and
            // makes the button clickable again, about 120 seconds after the code was sent.
            if (msg.what==1){
                getCodeClick.setClickable(false);
                if (second>0){
                    second--;
                    getCodeClick.setText(String.valueOf(second));
                    Message message=handler.obtainMessage(1);
                    handler.sendMessageDelayed(message,1000);
                }else{
                    second=120;
                    getCodeClick.setText("获取验证码");
                    getCodeClick.setClickable(true);
                }
            }
        }
    };

    /**
     * The locals shadow the fields phone and code, so the nested callbacks capture this click's
     * values. Validation runs in the order phone, password, code, then agreement box.
     */
    public void toRegister() {
        String phone=registerPhoneEdit.getText().toString();
        String password=registerPasswordEdit.getText().toString();
        String code=registerCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(mContext,"请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)){
            ToastUtil.showShort(mContext,"请输入密码");
            return;
        }
        if (TextUtils.isEmpty(code)){
            ToastUtil.showShort(mContext,"请输入验证码");
            return;
        }
        if (!check.isChecked()){
            ToastUtil.showShort(mContext,"请阅读并同意《用户协议》与《隐私政策》");
            return;
        }
        // After registration succeeds, the same credentials are used to log in, and from there the
        // flow matches toLogin: save the token and phone, fetch mineData, store the paid status if
        // flagged, then finish.
        api.toRegister(phone, code, password, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack result) {
                ToastUtil.showShort(mContext,result.getMsg());
                api.toLogin(phone, password, new IBaseRequestImp<LoginBean>() {
                    @Override
                    public void onRequestSuccess(LoginBean result) {
                        SPUtil.save(mContext, "apptoken", "apptoken_key", result.getAccess_token());
                        SPUtil.save(mContext, "phone", "phone_key", phone);
                        new Api(mContext).mineData(new IBaseRequestImp<MineDataBean>() {
                            @Override
                            public void onRequestSuccess(MineDataBean result) {
                                if ("1".equals(result.getUser_info().getIs_vip())) {
                                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                                }
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so no tick touches getCodeClick after the screen is
        // destroyed.
        handler.removeMessages(1);
    }
}
