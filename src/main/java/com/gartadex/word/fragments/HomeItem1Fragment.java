/*
 * Shows a two-column grid of twelve built-in document templates, each with a thumbnail and a
 * title, plus two clickable areas that open other screens. created() builds the adapter over
 * homeBeanArrayList. loadData() fills that same list from the paired imgArr and titleArr and then
 * refreshes the adapter, so created() must run first. Tapping a template reads flags through
 * SPUtil. It then either opens PayActivity, or marks the trial as used, saves the template under
 * the external cache dir and opens it with DocxUtils.
 */
package com.gartadex.word.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.word.R;
import com.gartadex.word.activity.PayActivity;
import com.gartadex.word.activity.ShortcutkeyActivity;
import com.gartadex.word.activity.WordModeActivity;
import com.gartadex.word.beans.RightBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.PackageUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.WpsUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

public class HomeItem1Fragment extends BaseFragment {
    @BindView(R.id.banner_img1)
    ImageView bannerImg1;

    private RecyclerAdapter<RightBean> homeBeanRecyclerAdapter;
    /**
     * The adapter is built over this list by reference. It starts empty and only initData fills
     * it.
     */
    private ArrayList<RightBean> homeBeanArrayList = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.banner_img2)
    ImageView bannerImg2;

    @Override
    public int getLayoutId() {
        return R.layout.frg_home_item1_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }


    @Override
    public void created(View rootView) {
        initView();
    }


    private void initView() {
        homeBeanRecyclerAdapter = new RecyclerAdapter<RightBean>(homeBeanArrayList) {

            @Override
            protected void bindData(RecyclerViewHolder holder, RightBean item, int position) {
                // The row layout is adapter_home, so the title goes to item_name.
                ImageView itemImg = holder.findViewById(R.id.item_img);
                holder.setText(R.id.item_name, item.getTitle());


                itemImg.setImageResource(item.getImg());

            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_home;
            }
        };
        RecyUtils.setRyLaSpanCount(recyclerview, mContext, 2);
        recyclerview.setAdapter(homeBeanRecyclerAdapter);

        homeBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String versions = SPUtil.getString(mContext, "version", "version_key");//获取版本
                String payStatus = SPUtil.getString(mContext, "pay_status", "pay_status_key");//获取支付状态
                String command = SPUtil.getString(mContext, "command", "command_key");//获取命令0不支付,1支付
                String tryout = SPUtil.getString(mContext, "tryout", "tryout_key");//是否已试用,1已试用

                // Integer.parseInt throws NumberFormatException if the stored version is not a
                // decimal number. When the stored version is newer than the installed version
                // code, the pay screen opens whenever tryout is "1" and payStatus is "0", whatever
                // command is. Otherwise command must also be "1". Example: stored 5, installed 4,
                // tryout "1", payStatus "0", command "0" opens PayActivity. With installed 5, the
                // same values fall through and open the document.
                if (Integer.parseInt(versions) > PackageUtils.getVersionCode(mContext)) {//判断是否需要更新
                    if ("1".equals(tryout) && "0".equals(payStatus)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if ("1".equals(command) && "1".equals(tryout) && "0".equals(payStatus)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }

                // Reaching this point marks the trial as used. The first tap therefore passes the
                // gate, and later taps can be sent to payment while payStatus stays "0".
                SPUtil.save(mContext, "tryout", "tryout_key", "1");

                // Both the cache path and the file name come from the tapped item's title. The
                // next line rebuilds the same path, so the two lines must change together. Items
                // with equal titles share one cache file, as the two 企业差旅费报销管理制度 entries do.
                WpsUtils.save(mContext, mContext.getExternalCacheDir().getAbsolutePath() + "/" + homeBeanArrayList.get(position).getTitle() + ".docx", homeBeanArrayList.get(position).getTitle() + ".docx");//保存数据
                DocxUtils.getInstance().seeOrEditDocx(mContext, FontConstant.PathForm.LOCAL, mContext.getExternalCacheDir().getAbsolutePath() + "/" + homeBeanArrayList.get(position).getTitle() + ".docx");

            }
        });
    }

    @Override
    public void loadData() {
        initData();
    }

    /**
     * Thumbnails and titles are matched by index. initData loops to imgArr.length, so titleArr
     * must be at least as long; both hold 12 entries.
     */
    private int[] imgArr = {R.drawable.word_1, R.drawable.word_2, R.drawable.word_3, R.drawable.word_4, R.drawable.word_5, R.drawable.word_6, R.drawable.word_7, R.drawable.word_8, R.drawable.word_9, R.drawable.word_10, R.drawable.word_11, R.drawable.word_12};
    private String[] titleArr =  {"合伙人协议书", "xxx公司财务管理制度", "辞职报告", "离职证明", "企业差旅费报销管理制度", "人事面试登记表word文档", "企业差旅费报销管理制度", "公司委托书", "公司劳动合同书word模板", "会议纪要word模板", "公司一周工作计划表", "公司人事任命的通知"};

    private void initData() {
        // Items are appended without clearing the list, so each call adds another full set of
        // twelve.
        for (int i = 0; i < imgArr.length; i++) {
            RightBean homeBean = new RightBean();
            homeBean.setImg(imgArr[i]);
            homeBean.setTitle(titleArr[i]);
            homeBeanArrayList.add(homeBean);
        }
        homeBeanRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Both areas share this handler, which dispatches on the clicked view's id.
     */
    @OnClick({R.id.word_click, R.id.all_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.word_click:
                ShortcutkeyActivity.startActivity(mContext);
                break;
            case R.id.all_click:
                WordModeActivity.startActivity(mContext);
                break;
        }
    }
}
