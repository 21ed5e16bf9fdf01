/*
 * Shows the templates that match a search term. initData lists storage keys under
 * public/word_muban/ plus the term, keeps document names and preview images, and pairs each
 * document with the image of the same base name. The pairs fill dataArray, which the adapter built
 * in initView displays, so initView must run first because initData calls notifyDataSetChanged on
 * dataAdapter. Tapping an item finds its full key in strList, and openPPTMode posts that key to a
 * service whose redirect URL opens in WebActivity. loadDialog is shared: it is shown while listing
 * and during the request, and closed on each outcome.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.itheima.roundedimageview.RoundedImageView
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.beans.BodyBean
import com.gartadex.word.beans.ModeBean
import com.gartadex.word.net.Api
import com.gartadex.word.utils.JudgeUtils
import com.gartadex.word.utils.MathUtils
import com.gartadex.word.utils.RecyUtils
import com.gartadex.word.utils.baserecycler.RecyclerAdapter
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder
import com.gartadex.word.utils.dialog.PopUpDialog

import java.io.IOException

import kotlinx.android.synthetic.main.act_selresult_layout.*

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SelResultActivity : BaseActivity() {

    private var loadDialog: Dialog? = null
    /**
     * Full storage keys of preview images, matched to documents by file name without its
     * extension.
     */
    private val ossImgList = arrayListOf<String>()
    /**
     * Last path segments of document keys; one list item is built for each entry.
     */
    private val ossNameList = arrayListOf<String>()
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    /**
     * Backing list passed to dataAdapter; it is cleared and refilled in place before notifying the
     * adapter, so it must remain this same instance.
     */
    private var dataArray = arrayListOf<ModeBean>()
    /**
     * Every listed key that contains the search term, documents and images alike; item clicks
     * search it for the full key of a title.
     */
    private var strList = arrayListOf<String>()

    companion object {
        // The term travels under the RESULT extra, which initData reads back.
        fun startActivity(context: Context, result: String) {
            val intent = Intent(context, SelResultActivity::class.java)
            intent.putExtra("RESULT", result)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_selresult_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog?.show()
        val txtSearch = intent.getStringExtra("RESULT").toString()
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val list: MutableList<String> = App.ossClouds.obtainList("public/word_muban/$txtSearch").toMutableList()
        // Only keys whose full path contains the term are kept, not everything under the prefix.
        for (i in 0 until list.size) {
            if (list[i].contains(txtSearch)) {
                strList.add(list[i])
            }
        }
        if (strList.size >=1) {
            recyclerView.visibility = View.VISIBLE
            nullLayout.visibility = View.GONE
            for (i in 0 until strList.size) {
                val split = strList[i].split("/")
                val name = split[split.size - 1]
                if (!TextUtils.isEmpty(name)) {
                    // Both checks are substring tests, so "doc" alone already covers ".docx"
                    // names, and one key can land in both lists.
                    if (name.contains("doc") || name.contains("docx")) {
                        ossNameList.add(name)
                    }
                    if (strList[i].contains("jpg") || strList[i].contains("jpeg") || strList[i].contains("png")) {
                        ossImgList.add(strList[i])
                    }
                }
            }
            // Document names and preview images are paired by name
            for (i in 0 until ossNameList.size) {
                val modeBean = ModeBean()
                modeBean.title = ossNameList[i]
                // Example: for key public/word_muban/work/cv.docx the title is cv.docx with base
                // cv, and an image key ending in /cv.png also has base cv, so its obtainTemporary
                // URL becomes const; with no matching image, const is the empty string.
                modeBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                dataArray.add(modeBean)
            }
            dataAdapter.notifyDataSetChanged()
            loadDialog?.dismiss()
        } else {
            nullLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            loadDialog?.dismiss()
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        backClick.setOnClickListener {
            finish()
        }
        // Each cell loads const with Glide into the rounded image and shows the title; for a
        // document with no matching image, const is empty.
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg: RoundedImageView = holder.findViewById(R.id.adapterImg)
                Glide.with(mContext).load(item.const).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }
        }
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter
        dataAdapter.setOnItemClickListener { _, position ->
            if (JudgeUtils.BackgroundUtils(mContext)) {
                SPUtil.save(mContext, "tryout", "", "1")
                LogUtils.e("strList====" + strList[position])
                LogUtils.e("dataArray====" + dataArray[position].title)
                // dataArray and strList positions differ because strList also holds image keys, so
                // the full key is found by the suffix "/" plus title rather than by index.
                openPPTMode(strList.first { it.endsWith("/" + dataArray[position].title) }, dataArray[position].title)
            }
        }
    }

    private fun openPPTMode(path: String, title: String) {
        loadDialog?.show()
        // A new client is built for each call, and enqueue delivers both callbacks on an OkHttp
        // worker thread rather than the main thread.
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build() //创建表单请求体
        val request = Request.Builder().post(formBody).url("https://service.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.body!!.string()
                // runCatching turns malformed JSON into null, so such a body takes the failure
                // path instead of throwing.
                val fromJson = runCatching { Gson().fromJson(json, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || fromJson == null || TextUtils.isEmpty(fromJson.redirect_url)) {
                    // A non-success status, an unparsable body and an empty redirect_url all reuse
                    // onFailure, so the dialog is closed and the same toast is shown.
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = fromJson.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, url, title)
            }
        })
    }

}
