/*
 * Shows one broadcast's title, info text, cover image and a horizontal list of materials, lets the
 * user mark the broadcast in a locally stored list of ids, and opens a material for playback.
 * onBaseCreate builds the adapter and listeners first. It then reads the id from the intent,
 * restores the checkbox from shared preferences, and requests details from the Api; the success
 * callback fills the shared material list and refreshes the adapter. Marked ids are kept as a JSON
 * HistoryRecordBean under one preferences key, which both initData and the checkbox listener read
 * and rewrite. Tapping a material opens either PayActivity or VideoActivity, chosen from three
 * stored strings.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.word.R;
import com.gartadex.word.beans.HistoryRecordBean;
import com.gartadex.word.beans.PlayDetailBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.PackageUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.GlideUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.collect_cb)
    CheckBox collectCb;
    @BindView(R.id.synopsis_tv)
    TextView synopsisTv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.video_content_tv)
    TextView videoContentTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Backing list handed to playAdapter; it is filled in place, so the adapter shows new items
     * after notifyDataSetChanged.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> videoTeachingBeans = new ArrayList<>();
    private RecyclerAdapter<PlayDetailBean.MaterialsBean> playAdapter;
    /**
     * Id read from the intent extra written by startActivity; it is used for the detail request,
     * the stored id list and the playback intents.
     */
    private String broatcastId;

    @Override
    public int getLayoutId() {
        return R.layout.act_video_detail_layout;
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
    public void onBaseCreate(Bundle savedInstanceState) {
        // initView must run first. It creates playAdapter, which the request callback notifies,
        // and registers the checkbox listener, so restoring the checked state below also runs that
        // listener.
        initView();

        initData();
    }



    private void initData() {
        broatcastId = getIntent().getStringExtra("broatcastId");

        //处理收藏
        String historyJson = SPUtil.getString(mContext, "history", "history_key");
        // An empty or absent string means no ids have been stored yet, so the box stays unchecked.
        if (!TextUtils.isEmpty(historyJson)) {
            HistoryRecordBean historyRecordBean = new Gson().fromJson(historyJson, HistoryRecordBean.class);

            List<String> historyIdList = historyRecordBean.getHistoryIdList();
            for (String id : historyIdList) {
                // When the id is found, checking the box fires the listener, which finds the id
                // already present and does not save again.
                if(broatcastId.equals(id)){
                    collectCb.setChecked(true);
                }
            }

        }

        // The callback runs after the request completes, so the list stays empty until then.
        api.playDetail(broatcastId, new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean result) {
                titleTv.setText(result.getName());
                synopsisTv.setText(result.getInfo());
                videoContentTv.setText(result.getInfo());
                videoTeachingBeans.addAll(result.getMaterials());
                GlideUtils.loadRoundCenterImage(headImg, 5, "https://media.example/" + result.getPic());

                // Marks only the first material as playing; with three materials the flags become
                // true, false, false. An empty list leaves nothing marked.
                for (int i = 0; i < videoTeachingBeans.size(); i++) {
                    videoTeachingBeans.get(i).setCheckPlay(false);
                    if (i == 0) {
                        videoTeachingBeans.get(i).setCheckPlay(true);
                    }
                }
                playAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initView() {
        // All rows use one layout; bindData fills a row from its material and position.
        playAdapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(videoTeachingBeans) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.video_adapter;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean bean, int position) {
                TextView titleTv = holder.findViewById(R.id.title_tv);

                LinearLayout selLl = holder.findViewById(R.id.sel_ll);
                // setElevation and setTranslationZ exist only from API 21, hence the version
                // checks; older devices show the row without that depth.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setElevation(3);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setTranslationZ(3);
                }

                // The label uses the 1-based position, so position 0 shows number 1.
                titleTv.setText("第" + (position + 1) + "集");
                // The fixed prefix is stripped from the material name before display; names
                // without it are shown unchanged.
                holder.setText(R.id.content_tv, bean.getName().replace("0001.哔哩哔哩-", ""));

                LinearLayout bgLl = holder.findViewById(R.id.bg_ll);
                titleTv.setSelected(false);
                bgLl.setBackgroundResource(0);
            }
        };
        RecyUtils.setRyLayoutManagerHor(recyclerView, mContext);
        recyclerView.setAdapter(playAdapter);
        playAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // All three values come from shared preferences as strings; the version value is
                // parsed as an integer, so it must hold digits.
                String pay = SPUtil.getString(mContext, "command", "command_key");
                String pay_status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                Integer versionCode = Integer.valueOf(SPUtil.getString(mContext, "version", "version_key"));

                // If the stored version is above the installed one, only pay_status decides: "0"
                // opens PayActivity and anything else plays. Otherwise a command of "0" plays at
                // once, and any other command falls back to the same pay_status check. For
                // example, with stored 5, installed 4 and pay_status "1", playback starts at the
                // tapped position.
                if(versionCode>PackageUtils.getVersionCode(mContext)){
                    if("0".equals(pay_status)){
                        PayActivity.startActivity(mContext);
                    }else{
                        // The tapped position is passed as a string along with the broadcast id.
                        VideoActivity.startActivity(mContext, broatcastId, String.valueOf(position));

                    }
                }else{
                    if("0".equals(pay)){
                        VideoActivity.startActivity(mContext, broatcastId, String.valueOf(position));

                    }else{
                        if("0".equals(pay_status)){
                            PayActivity.startActivity(mContext);
                        }else{
                            VideoActivity.startActivity(mContext, broatcastId, String.valueOf(position));

                        }
                    }
                }

            }
        });

        collectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored list is read afresh on every toggle rather than cached.
                String historyJson = SPUtil.getString(mContext, "history", "history_key");
                if(isChecked){
                    // First save: creates a record that holds just this id.
                    if (TextUtils.isEmpty(historyJson)) {
                        HistoryRecordBean historyRecordBean = new HistoryRecordBean();
                        ArrayList<String> historyIdList = new ArrayList<>();
                        historyIdList.add(broatcastId);
                        historyRecordBean.setHistoryIdList(historyIdList);
                        String historySaveJson = new Gson().toJson(historyRecordBean);
                        SPUtil.save(mContext, "history", "history_key", historySaveJson);

                    } else {

                        HistoryRecordBean historyRecordBean = new Gson().fromJson(historyJson, HistoryRecordBean.class);

                        // keep the ids already saved
                        ArrayList<String> historyIdList = new ArrayList<>();
                        if (historyRecordBean.getHistoryIdList() != null) {
                            historyIdList.addAll(historyRecordBean.getHistoryIdList());
                        }
                        // Counts matches so the id is appended only when absent, which keeps the
                        // list free of duplicates; for example, stored [a, b] with id b gives a
                        // count of 1 and nothing is written.
                        int i = 0;
                        for (String id : historyIdList) {
                            if (broatcastId.equals(id)) {
                                i++;
                            }
                        }


                        if (i == 0) {
                            historyIdList.add(broatcastId);
                            historyRecordBean.setHistoryIdList(historyIdList);
                            String historySaveJson = new Gson().toJson(historyRecordBean);
                            SPUtil.save(mContext, "history", "history_key", historySaveJson);
                        }
                    }
                }else{
                    // Unchecking removes one occurrence of the id and saves only if something was
                    // actually removed.
                    HistoryRecordBean historyRecordBean = new Gson().fromJson(historyJson, HistoryRecordBean.class);

                    List<String> historyIdList = historyRecordBean.getHistoryIdList();
                    boolean remove = historyIdList.remove(broatcastId);
                    if(remove){
                        String historySaveJson = new Gson().toJson(historyRecordBean);
                        SPUtil.save(mContext, "history", "history_key", historySaveJson);
                    }
                }



            }
        });
    }


    /**
     * The back view closes this screen.
     */
    @OnClick(R.id.back_click)
    public void onViewClicked() {
        finish();
    }

    /**
     * Opens this screen for one broadcast; the extra key must match the one initData reads.
     */
    public static void startActivity(Context mContext, String broadcastID) {
        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        intent.putExtra("broatcastId", broadcastID);
        mContext.startActivity(intent);
    }
}
