/*
 * Shows a two-column grid of contract templates stored under one cloud storage folder and opens
 * the tapped template in a web page. On creation a loading dialog appears while an IO coroutine
 * lists the folder. Each doc or docx name is paired with a preview image whose base name matches,
 * and the results are handed to the adapter on the main thread. A tap checks permissions, posts
 * the object path to a remote endpoint, and starts WebActivity with the returned redirect URL.
 * Both steps share the one loading dialog, so initView must run before initData.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.lifecycle.lifecycleScope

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

import kotlinx.android.synthetic.main.act_detail_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class ContractActivity : BaseActivity() {
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Used as the folder segment under public/word_muban, both when listing templates and when
     * building the path of a tapped item.
     */
    private var fileName = "劳动合同"
    /**
     * Holds full object keys of preview images, while ossNameList holds only the last path segment
     * of each document.
     */
    private val ossImgList = ArrayList<String>()
    private val ossNameList = ArrayList<String>()
    /**
     * The same list instance is passed to the adapter, so addAll followed by notifyDataSetChanged
     * is what refreshes the grid.
     */
    private var dataArray = ArrayList<ModeBean>()

    override fun getLayoutId(): Int {
        return R.layout.act_detail_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        // Relies on dataAdapter and loadDialog being assigned in initView.
        initData(fileName)
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        antistopView1.text = "劳动合同"
        antistopView2.visibility = View.GONE
        topLayout.setBackgroundResource(R.drawable.hetong_card)

        loadDialog = PopUpDialog.btmMatchLog(
            mContext, R.layout.popup_load,
            Gravity.CENTER
        )
        // The dialog cannot be dismissed by an outside tap; only the cancel calls after loading or
        // the network request close it.
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog!!.show()

        //为适配器加载数据源
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(
                holder: RecyclerViewHolder,
                item: ModeBean,
                position: Int
            ) {
                val logoIv = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                // const is a temporary image URL, or an empty string when no preview image matched
                // the document.
                Glide.with(mContext)
                    .load(item.const)
                    .into(logoIv)
                holder.setText(R.id.adapterTitle, item.title)
            }
        }
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter
        dataAdapter.setOnItemClickListener(RecyclerAdapter.OnItemClickListener { v, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                // Proceeds only when JudgeUtils.BackgroundUtils returns true; otherwise the tap
                // has no effect here.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // For a title of a.docx this gives public/word_muban/ followed by fileName,
                    // then /a.docx.
                    var path = "public/word_muban/$fileName/" + dataArray[position].title
                    LogUtils.e("path========$path")
                    openWordMode(path,dataArray[position].title)
                }
            } else {
                // Nothing reopens the template after permission is granted, so the user has to tap
                // again.
                getPermission()
            }
        })

        backClick.setOnClickListener {
            finish()
        }
    }
    private fun getPermission() {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                1, *App.mPermission
            )
                .setRationale("使用该功能需要给予必要权限")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build()
        )
    }
    private fun initData(fileName: String) {
        // All three lists are emptied before listing, so a repeat call does not duplicate entries.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        lifecycleScope.launch(Dispatchers.IO) {
            var list: MutableList<String> =
                App.ossClouds.obtainList("public/word_muban/$fileName").toMutableList()
            for (index in 0 until list.size) {
                val parts: List<String> = list[index].split("/")
                // A key ending in "/" yields an empty last segment, and the isEmpty check below
                // skips it.
                val name = parts[parts.size - 1]
                if (!TextUtils.isEmpty(name)) {
                    // This is a substring test, so any name containing doc anywhere qualifies, for
                    // example a.docx.
                    if (name.contains("docx") || name.contains("doc")) {
                        ossNameList.add(name)
                    }

                    // The image test runs on the full key, but only for keys whose last segment is
                    // non-empty.
                    if (list[index].contains("jpg") || list[index].contains("jpeg") || list[index].contains(
                            "png"
                        )
                    ) {
                        ossImgList.add(list[index])
                    }
                }
            }

            val beans = arrayListOf<ModeBean>()
            for (index in 0 until ossNameList.size) {
                var bean=ModeBean()
                bean.title=ossNameList[index]
                // For b.docx the base name is b, and the key x/b.png matches because b.png is
                // trimmed to b. The first match wins, and no match leaves an empty string.
                bean.const=ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[index].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                beans.add(bean)
            }
            // Adapter and dialog changes must happen on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }
    }
    private fun openWordMode(path: String,title:String) {
        // Shown again because initData already cancelled it after loading.
        loadDialog?.show()
        val client = OkHttpClient()
        val body: RequestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(body)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request).enqueue(object : Callback {
            // Also called directly from onResponse when a response is unusable.
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body!!.string()
                // Malformed JSON yields null here instead of throwing inside the callback.
                val beanBody = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                // For example, a 200 reply with an empty redirect_url is routed to onFailure with
                // the message HTTP 200.
                if (!response.isSuccessful || beanBody == null || TextUtils.isEmpty(beanBody.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = beanBody.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, url, title)
            }
        })
    }
    companion object {
        /**
         * Passes no extras, so the activity always loads its default folder.
         */
        fun startActivity(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    ContractActivity::class.java
                )
            )
        }
    }
}
