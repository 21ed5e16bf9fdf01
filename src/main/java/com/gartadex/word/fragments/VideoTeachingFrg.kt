/*
 * Shows two video lists: a horizontal row of recently played items and a three-column grid of
 * courses, both filled from Api requests. initView only wires the adapters and the refresh
 * listener. Data loads when onResume calls autoRefresh, which runs the listener; the listener
 * clears both lists and calls initData. initData reads the saved history ids, fetches one detail
 * per id and two pages of the course list, and every callback appends into the lists the adapters
 * read. loadCount works as a generation number, so responses from an earlier load are dropped once
 * a newer refresh has cleared the lists.
 */
package com.gartadex.word.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.word.R
import com.gartadex.word.beans.HistoryRecordBean
import com.gartadex.word.beans.PlayBean
import com.gartadex.word.beans.PlayDetailBean
import com.gartadex.word.net.Api
import com.gartadex.word.utils.RecyUtils
import com.gartadex.word.utils.baserecycler.GlideUtils
import com.gartadex.word.utils.baserecycler.RecyclerAdapter
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder
import java.util.ArrayList

class VideoTeachingFrg : BaseFragment() {
    private lateinit var hisPlayBeanRecyclerAdapter: RecyclerAdapter<PlayDetailBean>
    private val hisPlayBeans = ArrayList<PlayDetailBean>()
    private val playBeans = ArrayList<PlayBean.DataBean>()
    /**
     * Incremented by each initData call; a callback applies its result only while its captured
     * value still equals this one.
     */
    private var loadCount = 0
    private lateinit var playBeanRecyclerAdapter: RecyclerAdapter<PlayBean.DataBean>

    override fun onApiCreate(): Api {
        return Api(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_video_teach_layout
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initData() {
        // load captures this call's generation. For example, refresh A sets 1, then refresh B sets
        // 2 and clears the lists; a late response from A sees 1 != 2 and is ignored, so it cannot
        // reappear in B's lists.
        val load = ++loadCount
        val historyJson = SPUtil.getString(mContext, "history", "history_key")
        // The history row is shown only when the saved JSON is non-empty, parses to a non-null
        // bean and holds at least one id; every other case hides it.
        if (!TextUtils.isEmpty(historyJson)) {
            val historyRecordBean = Gson().fromJson(historyJson, HistoryRecordBean::class.java)
            if (historyRecordBean != null) {
                val historyIdList = historyRecordBean.historyIdList
                if (historyIdList != null && historyIdList.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.historyRecy).visibility = View.VISIBLE
                    for (historyId in historyIdList) {
                        // Sends one request per id, so details arrive independently and in any
                        // order.
                        api.playDetail(
                            historyId,
                            object : IBaseRequestImp<PlayDetailBean>() {
                                override fun onRequestSuccess(playDetailBean: PlayDetailBean) {
                                    if (load != loadCount) return
                                    hisPlayBeans.add(playDetailBean)
                                    // Re-sorts after each arrival to restore the saved order. With
                                    // ids [7, 3, 9], if 3 and then 7 arrive the list becomes [7,
                                    // 3], and 9 falls into last place when it lands.
                                    hisPlayBeans.sortBy { historyIdList.indexOf(it.id) }
                                    hisPlayBeanRecyclerAdapter.notifyDataSetChanged()
                                }
                            })
                    }
                } else {
                    requireView().findViewById<RecyclerView>(R.id.historyRecy).visibility = View.GONE
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.historyRecy).visibility = View.GONE
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.historyRecy).visibility = View.GONE
        }
        // Requests pages 1 and 2 of the course list. Each page is appended as it arrives, so grid
        // order follows response order rather than page number.
        for (i in 1..2) {
            api.playList(i, object : IBaseRequestImp<PlayBean>() {
                override fun onRequestSuccess(playBean: PlayBean) {
                    if (load != loadCount) return
                    playBeans.addAll(playBean.data)
                    playBeanRecyclerAdapter.notifyDataSetChanged()
                }
            })
        }
    }

    @OnClick(R.id.bigRena, R.id.hisCl)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.hisCl -> {
            }
            R.id.bigRena -> {
            }
            else -> {
            }
        }
    }

    /**
     * Each time the fragment resumes, it scrolls to the top and triggers a full reload through the
     * refresh listener.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<NestedScrollView>(R.id.scrollview).scrollTo(0, 0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    /**
     * Becoming visible again after being hidden only scrolls to the top; it does not reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            requireView().findViewById<NestedScrollView>(R.id.scrollview).scrollTo(0, 0)
        }
    }

    private fun initView() {
        //历史播放
        hisPlayBeanRecyclerAdapter = object : RecyclerAdapter<PlayDetailBean>(hisPlayBeans) {
            override fun bindData(holder: RecyclerViewHolder, item: PlayDetailBean, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.video_img)
                holder.setText(R.id.name_tv, item.name)
                // The image address is the media host with item.pic appended, so pic must be a
                // path on that host; the course grid below builds its addresses the same way.
                GlideUtils.loadRoundCenterImage(imageView, "https://media.example" + item.pic)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_video
            }
        }
        // Horizontal layout for the history row; the course grid below uses three columns.
        RecyUtils.setRyLayoutManagerHor(requireView().findViewById(R.id.historyRecy), mContext)
        requireView().findViewById<RecyclerView>(R.id.historyRecy).adapter = hisPlayBeanRecyclerAdapter
        hisPlayBeanRecyclerAdapter.setOnItemClickListener { _, _ -> }
        //课程
        playBeanRecyclerAdapter = object : RecyclerAdapter<PlayBean.DataBean>(playBeans) {
            override fun bindData(holder: RecyclerViewHolder, item: PlayBean.DataBean, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.video_img)
                holder.setText(R.id.name_tv, item.name)
                GlideUtils.loadRoundCenterImage(imageView, "https://media.example" + item.pic)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.data_video
            }
        }
        RecyUtils.setRyLaSpanCount(requireView().findViewById(R.id.dataRecy), mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.dataRecy).adapter = playBeanRecyclerAdapter
        playBeanRecyclerAdapter.setOnItemClickListener { _, _ -> }
        //刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { refreshLayout: RefreshLayout ->
            hisPlayBeans.clear()
            playBeans.clear()
            initData()
            // Ends the refresh animation right away instead of waiting for the asynchronous
            // requests; rows appear later as the callbacks notify the adapters.
            refreshLayout.finishRefresh()
        }
    }
}
