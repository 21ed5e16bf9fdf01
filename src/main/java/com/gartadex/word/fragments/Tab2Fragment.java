/*
 * Shows a list of video lessons fetched for one course id, plus four shortcut buttons, each gated
 * by a shared pay-or-trial check before a video screen opens. initView builds the adapter over
 * tab2BeanArrayList and wires row clicks; loadData triggers initData, which fills that same list
 * from the playDetail response and refreshes the adapter. Row clicks and the three course
 * shortcuts read version, pay_status, command and tryout from stored preferences. They then either
 * open PayActivity or mark the trial as used and continue; the header image goes straight to the
 * document screen.
 */
package com.gartadex.word.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.word.R;
import com.gartadex.word.activity.DocumentActivity;
import com.gartadex.word.activity.PayActivity;
import com.gartadex.word.activity.VideoActivity;
import com.gartadex.word.activity.VideoDetailActivity;
import com.gartadex.word.beans.PlayDetailBean;
import com.gartadex.word.beans.Tab2Bean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.PackageUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends BaseFragment {

    @BindView(R.id.top_img_click)
    ImageView topImgClick;
    @BindView(R.id.tab2_recyclerview)
    RecyclerView tab2Recyclerview;
    private RecyclerAdapter<Tab2Bean> tab2BeanRecyclerAdapter;
    /**
     * View counts shown on rows, reused in rotation by row index.
     */
    private String[] numberArr = new String[]{"5146", "6821", "5614", "8475"};
    /**
     * Thumbnails reused in rotation. There are five images but only four counts in numberArr, so
     * the pairing of image and count shifts from row to row.
     */
    private int[] imgArr = new int[]{R.drawable.tab3_img1, R.drawable.tab3_img2, R.drawable.tab3_img3, R.drawable.tab3_img4, R.drawable.tab3_img5};
    private ArrayList<Tab2Bean> tab2BeanArrayList = new ArrayList<>();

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
        initData();
    }

    private void initView() {
        tab2BeanRecyclerAdapter = new RecyclerAdapter<Tab2Bean>(tab2BeanArrayList) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_tab2;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, Tab2Bean data, int position) {
                ImageView img = holder.findViewById(R.id.img);
                img.setImageResource(data.getImg());
                // Strips two fixed substrings from the material name before showing it; names
                // without them pass through unchanged.
                holder.setText(R.id.title_tv, data.getTitle().replace("0001.哔哩哔哩-", "").replace("【5集】",""));
                String content = null;
                // The subtitle depends only on row position. The first four rows get numbered
                // captions, and any later row passes content to setText as null.
                switch (position) {
                    case 0:
                        content = "Word常见问题解析-（1）";
                        break;
                    case 1:
                        content = "Word常见问题解析-（2）";
                        break;
                    case 2:
                        content = "Word常见问题解析-（3）";
                        break;
                    case 3:
                        content = "Word常见问题解析-（4）";
                        break;
                }
                holder.setText(R.id.content_tv, content);
                // The count from numberArr is shown with a fixed suffix.
                holder.setText(R.id.number_tv, data.getNumber() + "人看过");
            }
        };
        RecyUtils.setRyLayoutManagerVer(tab2Recyclerview, mContext);
        tab2Recyclerview.setAdapter(tab2BeanRecyclerAdapter);
        tab2BeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String version = SPUtil.getString(mContext, "version", "version_key");
                String pay_status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                String command = SPUtil.getString(mContext, "command", "command_key");
                String tryout = SPUtil.getString(mContext, "tryout", "tryout_key");
                // Access rule: when the stored version is greater than the installed versionCode,
                // a used trial (tryout "1") with pay_status "0" goes to payment. Otherwise the
                // same applies only if command is also "1". Example: stored "12", installed 10,
                // tryout "1", pay_status "0" opens PayActivity; with tryout not yet "1", the click
                // falls through to the video.
                if (Integer.parseInt(version) > PackageUtils.getVersionCode(mContext)) {
                    if (TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if (TextUtils.equals("1", command) && TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }
                // Reaching here uses up the trial. tryout becomes "1", so later gated clicks by an
                // unpaid user meet the tryout condition above.
                SPUtil.save(mContext, "tryout", "tryout_key", "1");
                // Opens the player for course "277", the same id initData loads, passing the
                // clicked row index as a string.
                VideoActivity.startActivity(mContext, "277", String.valueOf(position));
            }
        });
    }

    private void initData() {
        // The list is only filled inside the success callback.
        api.playDetail("277", new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean data) {
                List<PlayDetailBean.MaterialsBean> materials = data.getMaterials();
                // Each material becomes one row, and counts and images are picked by index modulo
                // array length. For example, row 5 gets numberArr[5 % 4 = 1] and imgArr[5 % 5 =
                // 0].
                for (int i = 0; i < materials.size(); i++) {
                    Tab2Bean tab2Bean = new Tab2Bean();
                    tab2Bean.setNumber(numberArr[i % numberArr.length]);
                    tab2Bean.setTitle(materials.get(i).getName());
                    tab2Bean.setImg(imgArr[i % imgArr.length]);
                    tab2Bean.setUrl(materials.get(i).getUrl());
                    // Rows are appended to the list the adapter was built with, so the
                    // notifyDataSetChanged that follows is what makes them appear.
                    tab2BeanArrayList.add(tab2Bean);
                }
                tab2BeanRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_tab2_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }


    /**
     * The three course shortcuts use the same pay-or-trial gate as row clicks and differ only in
     * the course id passed to VideoDetailActivity; the header image skips the gate.
     */
    @OnClick({R.id.top_img_click, R.id.introductory_click, R.id.advanced_click, R.id.strategy_click})
    public void onViewClicked(View view) {
        // All four preferences are read up front, even for the header image, which does not use
        // them.
        String version = SPUtil.getString(mContext, "version", "version_key");
        String pay_status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
        String command = SPUtil.getString(mContext, "command", "command_key");
        String tryout = SPUtil.getString(mContext, "tryout", "tryout_key");
        switch (view.getId()) {
            case R.id.top_img_click:
                DocumentActivity.startActivity(mContext);
                break;
            case R.id.introductory_click:
                // Newer stored version checks tryout and pay_status only; otherwise command must
                // also be "1". A match returns before the trial flag is touched.
                if (Integer.parseInt(version) > PackageUtils.getVersionCode(mContext)) {
                    if (TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if (TextUtils.equals("1", command) && TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }
                // Marks the trial as used before leaving, so the next gated click by an unpaid
                // user can be sent to payment.
                SPUtil.save(mContext, "tryout", "tryout_key", "1");
                VideoDetailActivity.startActivity(mContext, "274");
                break;
            case R.id.advanced_click:
                // Same gate as above, leading to course "275".
                if (Integer.parseInt(version) > PackageUtils.getVersionCode(mContext)) {
                    if (TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if (TextUtils.equals("1", command) && TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }
                SPUtil.save(mContext, "tryout", "tryout_key", "1");
                VideoDetailActivity.startActivity(mContext, "275");
                break;
            case R.id.strategy_click:
                // Same gate again, leading to course "276".
                if (Integer.parseInt(version) > PackageUtils.getVersionCode(mContext)) {
                    if (TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if (TextUtils.equals("1", command) && TextUtils.equals("1", tryout) && TextUtils.equals("0", pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }
                SPUtil.save(mContext, "tryout", "tryout_key", "1");
                VideoDetailActivity.startActivity(mContext, "276");
                break;
        }
    }

}
