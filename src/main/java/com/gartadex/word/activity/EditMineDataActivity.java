/*
 * Shows and edits the user's profile. On create it fetches the profile through api.mineData and
 * fills the avatar, nickname and introduction views. The head area opens an image picker whose
 * cropped, compressed result is kept in imgUrl and previewed in a circle, and the save button
 * sends the filled fields through api.editMineData. imgUrl is the only state passed from the
 * picker to saveData, and the request map mMap comes from BaseActivity. Clicks reach onViewClicked
 * through the listeners set up in EditMineDataActivity_ViewBinding.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.GlideEngine;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;
import com.gartadex.word.beans.MineDataBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.baserecycler.GlideUtils;

import java.io.File;
import java.util.List;

public class EditMineDataActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.username_edit)
    EditText usernameEdit;
    @BindView(R.id.signature_edit)
    EditText signatureEdit;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, EditMineDataActivity.class));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_edit_mine_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("个人信息");
        initData();
    }

    private void initData() {
        api.mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean mineDataBean) {
                MineDataBean.UserInfoBean userInfo = mineDataBean.getUser_info();
                // A null or empty avatar path shows the bundled default image; otherwise the
                // stored relative path is appended to the fixed server base and loaded with
                // rounded cropping.
                if (TextUtils.isEmpty(userInfo.getAvatar())) {
                    headImg.setImageResource(R.drawable.head_def_img);
                } else {
                    GlideUtils.loadRoundCenterImage(headImg, "https://www.server.example/" + userInfo.getAvatar());
                }
                usernameEdit.setText(userInfo.getNickname());
                signatureEdit.setText(userInfo.getIntroduction());
            }
        });
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    @OnClick({R.id.head_click, R.id.save_click})
    public void onViewClicked(View view) {
        // Both head_click and save_click are wired to this method, so the view id picks the
        // action.
        switch (view.getId()) {
            case R.id.head_click:
                selectImg();
                break;
            case R.id.save_click:
               saveData();
                break;
        }
    }

    /**
     * Only non-empty fields go into mMap, so a blank nickname or introduction is left out of the
     * request rather than sent empty, and the avatar is sent as a File only once the picker has
     * set imgUrl. The screen closes only after the server reports success.
     */
    private void saveData() {
        String username = usernameEdit.getText().toString();
        String signature = signatureEdit.getText().toString();
        if (!TextUtils.isEmpty(username)) {
            mMap.put("nickname", username);
        }
        if (!TextUtils.isEmpty(signature)) {
            mMap.put("introduction", signature);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            mMap.put("avatar", new File(imgUrl));
        }
        api.editMineData(mMap, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                ToastUtil.showShort(mContext, "修改成功");
                finish();
            }
        });
    }

    /**
     * Compressed path of the last picked image; it stays null until the picker returns a result,
     * and a cancel keeps any earlier pick.
     */
    String imgUrl = null;
    private void selectImg() {
        // SINGLE mode with a minimum and maximum of one limits the pick to one image, and crop
        // plus compress are on, which is why onResult reads getCompressPath.
        PictureSelector.create(EditMineDataActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The loop keeps the last item's path; with at most one image selected,
                        // that is the only item. CircleCrop gives the preview the same round look
                        // as the loaded avatar.
                        for (LocalMedia media : result) {
                            imgUrl = media.getCompressPath();
                            Glide.with(mContext).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImg);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
