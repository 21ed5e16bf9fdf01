/*
 * Shows a three-column grid of nine built-in document templates using adapter_home_two rows and
 * the frg_home_item2_layout screen. created() builds the adapter over homeBeanArrayList.
 * loadData() appends the index-paired imgArr and titleArr entries and then refreshes it, so
 * created() must run first. A tap checks the SPUtil flags and either opens PayActivity, or marks
 * the trial as used, saves the template under the external cache dir and opens it with DocxUtils.
 */
package com.gartadex.word.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.word.R;
import com.gartadex.word.activity.PayActivity;
import com.gartadex.word.beans.RightBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.PackageUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.WpsUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

public class HomeItem3Fragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private RecyclerAdapter<RightBean> homeBeanRecyclerAdapter;
    /**
     * Shared by reference with the adapter and filled only by initData.
     */
    private ArrayList<RightBean> homeBeanArrayList = new ArrayList<>();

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
                ImageView itemImg = holder.findViewById(R.id.item_img);
                holder.setText(R.id.item_tv, item.getTitle());

                itemImg.setImageResource(item.getImg());

            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_home_two;
            }
        };
        // Three columns per row, against two in the other home fragments.
        RecyUtils.setRyLaSpanCount(recyclerview, mContext, 3);
        recyclerview.setAdapter(homeBeanRecyclerAdapter);

        homeBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String versions = SPUtil.getString(mContext, "version", "version_key");//获取版本
                String payStatus = SPUtil.getString(mContext, "pay_status", "pay_status_key");//获取支付状态
                String command = SPUtil.getString(mContext, "command", "command_key");//获取命令0不支付,1支付
                String tryout = SPUtil.getString(mContext, "tryout", "tryout_key");//是否已试用,1已试用

                // parseInt throws if the stored version is not a decimal number. A newer stored
                // version gates on tryout "1" and payStatus "0" alone; otherwise command must also
                // be "1". Example: stored 7, installed 6, command "0", tryout "1", payStatus "0"
                // opens PayActivity.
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

                // Reaching here marks the trial as used for every later tap.
                SPUtil.save(mContext, "tryout", "tryout_key", "1");

                // The cache path built from the title here must match the path rebuilt for
                // seeOrEditDocx below.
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
     * Nine thumbnails paired by index with nine titles. The loop runs to imgArr.length, so
     * titleArr must be at least as long.
     */
    private int[] imgArr = {R.drawable.word_24, R.drawable.word_25, R.drawable.word_26, R.drawable.word_27, R.drawable.word_28, R.drawable.word_29, R.drawable.word_30, R.drawable.word_31, R.drawable.word_32};
    private String[] titleArr = {"财务管理制度模版通用版", "工作证明模板", "合伙人协议", "离职申请word模板", "内部合伙人制度及股权激励方案", "实用员工工作证明word模板", "食品安全管理制度汇总-预包装食品(11项)", "薪酬激励制度", "员工入职离职表WORD"};


    private void initData() {

        // Appends without clearing, so each call adds another nine items.
        for (int i = 0; i < imgArr.length; i++) {
            RightBean homeBean = new RightBean();
            homeBean.setImg(imgArr[i]);
            homeBean.setTitle(titleArr[i]);
            homeBeanArrayList.add(homeBean);
        }
        homeBeanRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_home_item2_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }
}
