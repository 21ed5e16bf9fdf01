/*
 * Shows the user's profile page: avatar and nickname from the mineData request, plus rows for
 * editing, membership, feedback, cache clearing, privacy, version info, store rating and logout.
 * created adjusts visibility from stored values once, while onResume refetches the profile every
 * time the fragment resumes. Clicks from all listed rows go through onViewClicked, which switches
 * on the view id.
 */
package com.gartadex.word.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.word.MainActivity;
import com.gartadex.word.R;
import com.gartadex.word.activity.EditMineDataActivity;
import com.gartadex.word.activity.FeedBackActivity;
import com.gartadex.word.activity.PayActivity;
import com.gartadex.word.activity.PrivacyActivity;
import com.gartadex.word.activity.VersionActivity;
import com.gartadex.word.beans.MineDataBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.ActivityManager;
import com.gartadex.word.utils.CacheUtils;
import com.gartadex.word.utils.baserecycler.GlideUtils;

public class Tab4Fragment extends BaseFragment {

    @BindView(R.id.mine_head_img)
    ImageView mineHeadImg;
    @BindView(R.id.mine_name_tv)
    TextView mineNameTv;
    @BindView(R.id.vip_click)
    LinearLayout vipClick;
    @BindView(R.id.out_click)
    Button outClick;
    @BindView(R.id.views)
    View views;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void created(View root) {
        initView();
    }

    @Override
    public void loadData() {

    }

    private void initView() {
        // The logout button appears only when a non-empty apptoken is stored.
        String apptoken = SPUtil.getString(mContext, "apptoken", "apptoken_key");
        outClick.setVisibility(TextUtils.isEmpty(apptoken) ? View.GONE : View.VISIBLE);

        // The membership row and the views element share one rule: they are visible only when
        // command is exactly "1".
        String command = SPUtil.getString(mContext, "command", "command_key");
        vipClick.setVisibility(TextUtils.equals("1", command) ? View.VISIBLE : View.GONE);
        views.setVisibility(TextUtils.equals("1", command) ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        api.mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean data) {
                MineDataBean.UserInfoBean userInfoBean = data.getUser_info();
                // Avatar and nickname are each updated only when non-empty, so a blank value
                // leaves whatever the layout already shows. The avatar path is appended to a fixed
                // server prefix and drawn as a circle.
                if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                    GlideUtils.loadCircleImage(mineHeadImg, "https://www.word-server.example/" + userInfoBean.getAvatar());
                }
                if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
                    mineNameTv.setText(userInfoBean.getNickname());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_mine_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    private void startPackageName(Context context, String packageName, String marketPackage) {

        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no marketPackage, the system picks any app that handles the URI; otherwise the
            // intent is limited to that store app.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK allows starting from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.feedback_click, R.id.clear_click, R.id.privacyrights_click, R.id.about_us_click, R.id.edit_click,
            R.id.encourage_click, R.id.vip_click, R.id.out_click, R.id.account_transfer_click})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            //编辑资料
            case R.id.edit_click:
                EditMineDataActivity.startActivity(mContext);
                break;
            //VIP会员
            case R.id.vip_click:
                String pay_status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                // Payment opens only when pay_status is exactly "0"; any other value, including
                // null, shows the already-member toast.
                if (TextUtils.equals("0", pay_status)) {
                    PayActivity.startActivity(mContext);
                } else {
                    ToastUtil.showShort(mContext, "您已经是会员，请勿重复购买");
                }
                break;
            //意见反馈
            case R.id.feedback_click:
                FeedBackActivity.startActivity(mContext);
                break;
            //清理缓存
            case R.id.clear_click:
                // The success toast that follows does not depend on the outcome of this call.
                CacheUtils.cleanInternalCache(mContext);
                ToastUtil.showShort(mContext, "清理成功");
                break;
            //隐私权政策
            case R.id.privacyrights_click:
                PrivacyActivity.startActivity(mContext, 0);
                break;
            //版本信息
            case R.id.about_us_click:
                VersionActivity.startActivity(mContext);
                break;
            //鼓励一下
            case R.id.encourage_click:
                // The app's own package id with an empty marketPackage, so the system chooses
                // which store handles the request.
                startPackageName(mContext, "com.gartadex.word", "");
                break;
            //退出登录
            case R.id.out_click:
                // The token is cleared first so the next screen sees no apptoken.
                // ActivityManager.exit is then called before MainActivity is started again through
                // its Kotlin companion.
                SPUtil.save(mContext, "apptoken", "apptoken_key", null);
                ActivityManager.exit();
                MainActivity.Companion.startActivity(mContext);
                break;
        }
    }

}
