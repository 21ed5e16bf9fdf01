/*
 * Lists a broadcast's materials loaded with Api.playDetail and plays the one that is tapped in the
 * host activity's video player. The material list is shared by the adapter, the load callback and
 * the click handler. initView must run before initData, because the callback notifies the adapter
 * that initView assigns. A tap marks only that item with checkPlay, refreshes the list and starts
 * its url.
 */
package com.gartadex.mathematics.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp
import com.gartadex.word.R
import com.gartadex.word.beans.PlayDetailBean
import com.gartadex.word.fragments.BaseFragment
import com.gartadex.word.net.Api
import com.gartadex.word.utils.RecyUtils
import com.gartadex.word.utils.baserecycler.RecyclerAdapter
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder

class VideoFragment(broadcastId:String): BaseFragment() {
    private val broadcastId: String get() = requireArguments().getString("broatcastId")!!
    /**
     * This is assigned in initView, so it must not be used before that call.
     */
    private lateinit var playAdapter: RecyclerAdapter<PlayDetailBean.MaterialsBean>
    /**
     * The adapter is given this same list, so changes appear after notifyDataSetChanged without
     * passing the list again.
     */
    private val videoTeachingBeans = ArrayList<PlayDetailBean.MaterialsBean>()

    init {
        arguments = Bundle().apply { putString("broatcastId", broadcastId) }
    }
    constructor() : this("") // the system re-creates the fragment with this one: the id comes back in its arguments
    override fun onApiCreate(): Api =Api(mContext)

    override fun getLayoutId(): Int = R.layout.frg_video_layout

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView();
        initData()
    }

    private fun initData() {
        api.playDetail(broadcastId,object :IBaseRequestImp<PlayDetailBean>(){
            override fun onRequestSuccess(playDetailBean: PlayDetailBean) {
                // addAll appends to the list, so a second successful load would show every
                // material twice.
                videoTeachingBeans.addAll(playDetailBean.materials)
                // This clears checkPlay so that no item starts out marked as playing.
                for (i in videoTeachingBeans.indices) {
                    videoTeachingBeans[i].checkPlay=false
                }
                playAdapter.notifyDataSetChanged()
            }

        })

    }

    private fun initView() {
        playAdapter = object : RecyclerAdapter<PlayDetailBean.MaterialsBean>(videoTeachingBeans) {
             override fun getLayoutIdType(viewType: Int): Int = R.layout.video_adapter

            override fun bindData(
                holder: RecyclerViewHolder,
                item: PlayDetailBean.MaterialsBean,
                position: Int
            ) {
                val adapterImg = holder.findViewById<ImageView>(R.id.adapterImg)
            }


        }
        RecyUtils.setRyLayoutManagerVer(requireView().findViewById(R.id.playRecyclerview), mContext)
        requireView().findViewById<RecyclerView>(R.id.playRecyclerview).adapter = playAdapter
        
        playAdapter.setOnItemClickListener { _, position ->

            for (i in videoTeachingBeans.indices) {
                videoTeachingBeans[i].checkPlay = false
                // This when branch is a plain position == i test.
                when (position) {
                    i -> {
                        videoTeachingBeans[position].checkPlay = true
                    }
                }
            }
            playAdapter.notifyDataSetChanged()
            
            // The player belongs to the host activity's layout. If the fragment is detached or the
            // view is absent, this is null and the ?. calls below skip setup and playback.
            val videoPlayer = activity?.findViewById<StandardGSYVideoPlayer>(R.id.voide_item_player)
              // This loads the tapped item's url with a null title, and startPlayLogic then begins
              // playback.
              videoPlayer?.setUp(videoTeachingBeans[position].url, true,null)
              videoPlayer?.startPlayLogic()

        }
    }

}
