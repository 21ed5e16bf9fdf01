/*
 * Shows a two-column grid of document templates read from one cloud storage folder, pairing each
 * Word file name with a same-named image as its thumbnail. Tapping an item checks permissions and
 * the JudgeUtils gate, then posts the file's storage path to a remote service and opens the
 * returned redirect URL in WebActivity. initView must run before initData, because initData
 * notifies the lateinit dataAdapter. dataArray is one list shared by the adapter and initData, so
 * it is cleared and refilled in place rather than replaced.
 */
package com.gartadex.word.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.itheima.roundedimageview.RoundedImageView
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.activitys.WebActivity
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

import kotlinx.android.synthetic.main.frg_viewpager_layout.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions

class WorkFrg : BaseFragment() {
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Names the folder under public/word_muban that is listed, and is also the folder segment of
     * the path sent when an item is opened.
     */
    private var fileName = "宣传手册"
    private val ossImgList = arrayListOf<String>()
    private val ossNameList = arrayListOf<String>()
    private var dataArray = arrayListOf<ModeBean>()

    override fun viewCreated(v: View?, savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    override fun onApiCreate(): Api? = null

    override fun getLayoutId(): Int = R.layout.frg_viewpager_layout

    private fun initView() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                // const holds the temporary image URL built in initData, or an empty string when
                // no matching image was found.
                Glide.with(mContext).load(item.const).into(holder.findViewById<RoundedImageView>(R.id.adapterImg))
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int = R.layout.adapter_img
        }
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter
        dataAdapter.setOnItemClickListener { _, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Recorded only after the gate passes, so the next JudgeUtils call treats this
                    // as a prior use.
                    SPUtil.save(mContext, "tryout", "", "1")
                    openWordMode("public/word_muban/$fileName/${dataArray[position].title}", dataArray[position].title)
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }
    }

    private fun initData(type: String) {
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        dataAdapter.notifyDataSetChanged()
        // Each entry is a full storage path; an empty result gives the range 0..-1, so both loops
        // skip and the grid stays empty.
        val list: List<String> = App.ossClouds.obtainList("public/word_muban/$type").toMutableList()
        LogUtils.e("toMutableList======$list")
        for (i in 0..list.lastIndex) {
            val split: List<String> = list[i].split("/")
            // A path ending in "/" yields an empty last segment, so folder entries are skipped by
            // the check below.
            val name = split[split.size - 1]
            if (!TextUtils.isEmpty(name)) {
                // A substring match, not an extension check: "a.doc" and "a.docx" both pass.
                if (name.contains("doc") || name.contains("docx")) {
                    ossNameList.add(name)
                }
                // Images are kept as full paths so they can be turned into URLs later.
                if (list[i].contains("jpg") || list[i].contains("jpeg") || list[i].contains("png")) {
                    ossImgList.add(list[i])
                }
            }
        }
        for (i in 0..ossNameList.lastIndex) {
            dataArray.add(ModeBean().apply {
                title = ossNameList[i]
                // Pairs by base name: ".../report.png" matches "report.docx", since both reduce to
                // "report"; the first match wins.
                const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
            })
        }
        dataAdapter.notifyDataSetChanged()
    }

    private fun openWordMode(fileUrl: String, title: String) {
        // Every path through the callback below cancels this dialog.
        loadDialog?.show()
        val okHttpClient = OkHttpClient()
        val formBody = FormBody.Builder().add("ossFileUrl", fileUrl).add("_w_userid", MathUtils.getBlueId(mContext)).build()
        val request = Request.Builder().post(formBody).url("https://api.docservice.example/wps/v1/3rd/file/getUrl").build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept as a string for parsing.
                val string = response.body!!.string()
                val bodyBean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                // Non-success codes, unparseable JSON and an empty redirect_url all go through
                // onFailure, so one path cancels the dialog and shows the error toast.
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = bodyBean.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, url, title)
            }
        })
    }
}
