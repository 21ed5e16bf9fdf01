/*
 * Plays the lessons of one video course. The course id and a starting lesson index come in as
 * string extras. onBaseCreate asks the Api for the course, fills the lesson list and plays the
 * starting lesson, and tapping a row switches to that lesson. position is the one index that both
 * the list clicks and play read, and the player is released before each new video and when the
 * screen is destroyed.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.word.R;
import com.gartadex.word.beans.PlayDetailBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 视频播放：课程的某一节
 */
public class VideoActivity extends BaseActivity {
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_synopsis_tv)
    TextView titleSynopsisTv;
    @BindView(R.id.collect_cb)
    CheckBox collectCb;
    @BindView(R.id.play_recyclerview)
    RecyclerView playRecyclerview;

    private final List<PlayDetailBean.MaterialsBean> materials = new ArrayList<>();
    private int position;

    public static void startActivity(Context context, String broadcastId, String position) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("broadcastId", broadcastId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // position must be a decimal string: a missing or non-numeric extra makes parseInt throw,
        // and the screen fails to open.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        niceVideoPlayer.setController(new TxVideoPlayerController(mContext));
        RecyUtils.setRyLayoutManagerVer(playRecyclerview, mContext);
        RecyclerAdapter<PlayDetailBean.MaterialsBean> adapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(materials) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.video_adapter;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean data, int pos) {
                holder.setText(R.id.title_tv, data.getName());
            }
        };
        // Sets position first, because play reads it to pick the url.
        adapter.setOnItemClickListener((view, pos) -> {
            position = pos;
            titleSynopsisTv.setText(materials.get(pos).getName());
            play();
        });
        playRecyclerview.setAdapter(adapter);
        api.playDetail(getIntent().getStringExtra("broadcastId"), new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean result) {
                titleTv.setText(result.getName());
                // The adapter holds this same list, so adding to it and notifying is enough to
                // show the rows.
                materials.addAll(result.getMaterials());
                adapter.notifyDataSetChanged();
                // A start index past the end plays nothing: with "3" and only 2 lessons, the list
                // shows but no video starts until a row is tapped.
                if (position < materials.size()) {
                    titleSynopsisTv.setText(materials.get(position).getName());
                    play();
                }
            }
        });
    }

    /** Plays the chosen lesson's video (the player starts only from its idle state: release the one before). */
    private void play() {
        niceVideoPlayer.release();
        niceVideoPlayer.setUp(materials.get(position).getUrl(), null);
        niceVideoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and frees the player when the screen goes away.
        niceVideoPlayer.release();
        super.onDestroy();
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.back_click) {
            finish();
        } else {
            // Any click other than back_click flips the collect checkbox; nothing here saves that
            // state.
            collectCb.setChecked(!collectCb.isChecked());
        }
    }
}
