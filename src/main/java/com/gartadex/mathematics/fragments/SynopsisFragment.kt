/*
 * Shows a broadcast's title, description and lesson count, loaded with Api.playDetail, next to a
 * random learner count. The id lives in the fragment arguments and is read back from there.
 * initView fills the count at once, and initData fills the other fields when the request succeeds.
 */
package com.gartadex.mathematics.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp
import com.gartadex.word.R
import com.gartadex.word.beans.PlayDetailBean
import com.gartadex.word.fragments.BaseFragment
import com.gartadex.word.net.Api
import kotlin.random.Random

class SynopsisFragment(broadcastId:String): BaseFragment() {
    /**
     * This is read from the arguments on every access, and the !! throws if the key is missing.
     */
    private val broadcastId: String get() = requireArguments().getString("broatcastId")!!

    init {
        arguments = Bundle().apply { putString("broatcastId", broadcastId) }
    }
    constructor() : this("") // the system re-creates the fragment with this one: the id comes back in its arguments
    override fun onApiCreate(): Api=Api(mContext)

    override fun getLayoutId(): Int= R.layout.frg_synopsis_layout

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        api.playDetail(broadcastId,object :IBaseRequestImp<PlayDetailBean>(){
            override fun onRequestSuccess(playDetailBean: PlayDetailBean) {
                requireView().findViewById<TextView>(R.id.titleTv).text=playDetailBean.name
                requireView().findViewById<TextView>(R.id.titleSynopsisTv).text=playDetailBean.info
                // For example, a list of three materials is shown as 共3节课.
                requireView().findViewById<TextView>(R.id.sizeTv).text="共"+ (playDetailBean.materials.size)+"节课"
            }

        })
    }

    private fun initView() {
        // nextInt(2000) yields 0 to 1999, so the figure is not loaded and changes on each view
        // creation.
        val number = Random.nextInt(2000)
        requireView().findViewById<TextView>(R.id.numberTv).text=number.toString()+"人已学习"
    }
}
