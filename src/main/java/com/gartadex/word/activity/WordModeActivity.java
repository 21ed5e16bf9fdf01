/*
 * Shows a two-column grid of document templates, each with a thumbnail, title and tag, paged in
 * from two parallel fixed arrays. Tapping a template opens it in the document viewer once a check
 * of stored flags passes. onBaseCreate builds the adapter and listeners before filling the first
 * ten items, so the adapter exists when initData notifies it. Pull-to-refresh clears back to the
 * first page, and load-more appends the next slice, tracked by the shared type counter. On a tap,
 * the template is copied from the app assets into the external cache directory and that copy is
 * handed to DocxUtils.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.word.R;
import com.gartadex.word.beans.RightBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.PackageUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WordModeActivity extends BaseActivity {
    @BindView(R.id.right_recy)
    RecyclerView rightRecy;
    @BindView(R.id.shop_manage_refresh)
    SmartRefreshLayout shopManageRefresh;
    private RecyclerAdapter<RightBean> rightBeanRecyclerAdapter;
    private ArrayList<RightBean> rightBeanArrayList = new ArrayList<>();
    /**
     * Page counter: it is 1 after initData or a refresh and grows by one on each load-more; values
     * above 4 mean every item is already shown.
     */
    private int type = 1;
    /**
     * Thumbnails, index-aligned with titleArr; both arrays hold 50 entries, and initData and
     * loadData read them with the same index.
     */
    private int[] imgArr = {R.drawable.word_1, R.drawable.word_2, R.drawable.word_3, R.drawable.word_4, R.drawable.word_5, R.drawable.word_6, R.drawable.word_7, R.drawable.word_8, R.drawable.word_9, R.drawable.word_10,
            R.drawable.word_11, R.drawable.word_12, R.drawable.word_13, R.drawable.word_14, R.drawable.word_15, R.drawable.word_16, R.drawable.word_17, R.drawable.word_18, R.drawable.word_19, R.drawable.word_20,
            R.drawable.word_21, R.drawable.word_22, R.drawable.word_23, R.drawable.word_24, R.drawable.word_25, R.drawable.word_26, R.drawable.word_27, R.drawable.word_28, R.drawable.word_29, R.drawable.word_30,
            R.drawable.word_31, R.drawable.word_32, R.drawable.word_33, R.drawable.word_34, R.drawable.word_35, R.drawable.word_36, R.drawable.word_37, R.drawable.word_38, R.drawable.word_39, R.drawable.word_40,
            R.drawable.word_41, R.drawable.word_42, R.drawable.word_43, R.drawable.word_44, R.drawable.word_45, R.drawable.word_46, R.drawable.word_47, R.drawable.word_48, R.drawable.word_49, R.drawable.word_50};

    /**
     * Each title is also the asset name (title plus .docx) that is copied on a tap and the name of
     * the cache file, so entries with identical titles share one file.
     */
    private String[] titleArr = {"合伙人协议书", "xxx公司财务管理制度", "辞职报告", "离职证明", "企业差旅费报销管理制度", "人事面试登记表word文档", "企业差旅费报销管理制度", "公司委托书", "公司劳动合同书word模板", "会议纪要word模板"
            , "公司一周工作计划表", "公司人事任命的通知", "安全生产消防安全管理制度", "工作申请表", "公司委托书", "合伙人协议书", "离职证明模板2", "入党申请书", "小企业公司内部员工管理制度", "应急预案演练方案10篇最新版"
            , "简约黑色边框员工离职申请表", "离职证明模板", "合伙协议(有限合伙企业)章程", "财务管理制度模版通用版", "工作证明模板", "合伙人协议", "离职申请word模板", "内部合伙人制度及股权激励方案", "实用员工工作证明word模板"
            , "食品安全管理制度汇总-预包装食品(11项)", "薪酬激励制度", "员工入职离职表WORD", "安全生产管理规章制度", "安全生产管理制度", "餐饮服务食品安全管理制度", "餐饮连锁企业薪酬制度(门店)"
            , "干股股东和隐名股东的表现形式和法律责任", "工作证明", "公司收入证明模板", "公司销售管理制度规章制度", "公司印章办法企业公章管理制度", "合伙人协议1", "企业合同管理制度及流程", "试用期员工转正审批表", "收入证明简单空白模板"
            , "授权委托书", "应急预案演练方案10篇最新版", "员工的辞职报告范文", "员工入职离职表WORD", "最新版有限责任公司章程(公司注册专用)"};

    @OnClick(R.id.back_click)
    public void onViewClicked() {
        finish();
    }

    /**
     * Launch helper; it needs only a Context, and no extras are put on the Intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WordModeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_word_all_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle bundle) {
        // initView must run first, because initData calls notifyDataSetChanged on the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        // Clearing first means a refresh replaces the list instead of appending a second copy of
        // page one.
        rightBeanArrayList.clear();

        for (int i = 0; i < 10; i++) {
            RightBean rightBean = new RightBean();
            rightBean.setImg(imgArr[i]);
            rightBean.setTitle(titleArr[i]);
            // Even indices get the first tag and odd ones the second, so tags alternate across the
            // grid.
            if (i % 2 == 0) {
                rightBean.setTag("高级");
            } else {
                rightBean.setTag("中级");
            }
            rightBeanArrayList.add(rightBean);

        }

        rightBeanRecyclerAdapter.notifyDataSetChanged();

    }

    private void initView() {
        rightBeanRecyclerAdapter = new RecyclerAdapter<RightBean>(rightBeanArrayList) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.right_adapter;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, RightBean item, int position) {
                ImageView adapterImg = holder.findViewById(R.id.adapter_img);
                Glide.with(mContext).load(item.getImg()).into(adapterImg);
                holder.setText(R.id.adapter_tv, item.getTitle());
                holder.setText(R.id.adapter_tag, item.getTag());
            }
        };

        // Lays the grid out in two columns per row.
        RecyUtils.setRyLaSpanCount(rightRecy, mContext, 2);
        rightRecy.setAdapter(rightBeanRecyclerAdapter);

        rightBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // All four flags are read as strings; version must parse as an integer, or
                // parseInt throws before any check runs.
                String version = SPUtil.getString(mContext, "version", "version_key");
                String vip = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                String statues1 = SPUtil.getString(mContext, "command", "command_key");
                String tryout = SPUtil.getString(mContext, "tryout", "tryout_key");
                // When the stored version is higher than the installed version code, only tryout
                // and pay status decide; otherwise the command flag must also be "1". For example,
                // with stored version 5, installed 3, tryout "1" and pay status "0", the pay
                // screen opens and nothing is copied.
                if (Integer.parseInt(version) > PackageUtils.getVersionCode(mContext)) {
                    if ("1".equals(tryout) && "0".equals(vip)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if ("1".equals(statues1) && "1".equals(tryout) && "0".equals(vip)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }
                // Setting tryout after a pass means that the next tap meets the tryout condition
                // in the checks above.
                SPUtil.save(mContext, "tryout", "tryout_key", "1");

                // position indexes titleArr directly, which holds because the list is filled in
                // array order from index 0 and is only ever emptied by a full clear.
                save(getExternalCacheDir().getAbsolutePath() + "/" + titleArr[position] + ".docx", titleArr[position] + ".docx");

                // The cached copy is opened even if save failed, because save only logs its
                // IOException.
                DocxUtils.getInstance().seeOrEditDocx(mContext, FontConstant.PathForm.LOCAL, getExternalCacheDir().getAbsolutePath() + "/" + titleArr[position] + ".docx"
                );

            }
        });
        shopManageRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the page counter so that the next load-more starts again at index 10.
                type = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });
        shopManageRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                type++;
                // Pages are fixed slices: type 2 loads indices 10 to 19, type 3 loads 20 to 29,
                // and type 4 loads 30 to 49, since imgArr.length is 50. From 5 on, only the toast
                // shows, and type keeps growing until a refresh.
                switch (type) {
                    case 2:
                        loadData(10, 20);
                        break;
                    case 3:
                        loadData(20, 30);
                        break;
                    case 4:
                        loadData(30, imgArr.length);
                        break;
                    default:

                        ToastUtil.showShort(mContext, "没有更多数据了~");
                        break;
                }
                // This runs on every branch, so the footer stops loading even when nothing was
                // added.
                refreshLayout.finishLoadMore();
            }
        });


    }

    /**
     * Appends indices from start to end-1, tagging them by parity as initData does; end must not
     * exceed the length of either array.
     */
    private void loadData(int start, int end) {
        for (int i = start; i < end; i++) {
            RightBean rightBean = new RightBean();
            rightBean.setImg(imgArr[i]);
            rightBean.setTitle(titleArr[i]);
            if (i % 2 == 0) {
                rightBean.setTag("高级");
            } else {
                rightBean.setTag("中级");
            }
            rightBeanArrayList.add(rightBean);

        }

        rightBeanRecyclerAdapter.notifyDataSetChanged();

    }

    private void save(String path, String fileName) {

        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            //读取文件
            InputStream inputStream = getResources().getAssets().open(fileName);
            // FileOutputStream truncates the file, so an existing cache copy is overwritten with
            // the asset on each tap.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            //缓冲区
            byte[] buffer = new byte[1024];


            // read returns -1 at the end of the stream, and the len > 0 test stops the loop there.
            int len = inputStream.read(buffer);
            while (len > 0) {
                fileOutputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }

            fileOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
