/*
 * Lists the entries stored under "public/word_muban/财务" in App.ossClouds and keeps those whose
 * last segment contains "doc" as rows. Each row gets the image entry that shares its base name,
 * and the rows are shown in a two-column grid. viewCreated must run initView before initData,
 * because initData notifies the lateinit adapter that initView creates. Tapping a row, once both
 * the permission check and the JudgeUtils check pass, posts the row's storage path to a remote
 * service while loadDialog is shown. A redirect_url in the reply opens in WebActivity; any other
 * outcome shows a network-error toast.
 */
package com.gartadex.word.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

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

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions

/**
 * 文档工具
 */
class FinanceFrg : BaseFragment() {

    /**
     * Assigned only in initView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Folder segment used both for the listing prefix in initData and for the path sent on click,
     * so both refer to the same folder.
     */
    private var fileName = "财务"
    /**
     * Full entry paths whose text contains jpg, jpeg or png; initData clears and refills it.
     */
    private val ossImgList = arrayListOf<String>()

    /**
     * Holds last path segments only, not full paths; the click handler rebuilds the full path from
     * fileName.
     */
    private val ossNameList = arrayListOf<String>()

    /**
     * Row models, one per entry of ossNameList, in listing order.
     */
    private var dataArray = arrayListOf<ModeBean>()

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {

        initView()
        initData(fileName)
    }


    //    加载view
    private fun initView() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER) //加载弹窗
//        初始化view
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            //可在该回调中对itemView执行一些自定义UI设置
            override fun bindData(holder: RecyclerViewHolder, typeBean: ModeBean, position: Int) {
                val imageView = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext)
                    .load(typeBean.const)
                    .into(imageView)
                holder.setText(R.id.adapterTitle, typeBean.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        // 两列网格
        RecyUtils.setRyLaSpanCount(view?.findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        // The !! throws if the fragment's view is null or lacks R.id.recyclerView.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = dataAdapter
        dataAdapter.setOnItemClickListener { view, position ->

            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Saved before the request starts, so it stays written even if the request
                    // later fails.
                    SPUtil.save(mContext, "tryout", "", "1")
                    openWordMode(
                        "public/word_muban/" + fileName + "/" + dataArray[position].title,
                        dataArray[position].title
                    )
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }

    }

    private fun initData(fileName: String) {
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        // Each entry's title is its last "/" segment, and an entry ending in "/" gives an empty
        // title and is skipped. For example, ".../财务/报表.docx" gives "报表.docx", which contains
        // "doc" and goes to ossNameList.
        val toMutableList = App.ossClouds.obtainList("public/word_muban/" + fileName).toMutableList()
        LogUtils.e("toMutableList======$toMutableList")
        for (i in 0..toMutableList.size - 1) {
            val splitArray = toMutableList[i].split("/")
            val title = splitArray[splitArray.size - 1]
            if (!TextUtils.isEmpty(title)) {
                when {
                    title.contains("doc") || title.contains("docx") -> {
                        ossNameList.add(title)
                    }
                }
                when {
                    // Tests the whole entry path rather than the title.
                    toMutableList[i].contains("jpg") || toMutableList[i].contains("jpeg") || toMutableList[i].contains("png") -> {
                        ossImgList.add(toMutableList[i])
                    }
                }
            }
        }
        for (i in 0..ossNameList.size - 1) {
            ModeBean().apply {
                title = ossNameList[i]
                // Compares the text before the last dot, so "报表.docx" and ".../报表.png" both reduce
                // to "报表" and match. The first match wins. With no match, const is "" and the row
                // has no image to load.
                const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
            }.let {
                dataArray.add(it)
            }
        }
        // A single full refresh after every row is built.
        dataAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int =
        R.layout.frg_viewpager_layout

    override fun onApiCreate(): Api? {
        // Returns null; this fragment makes its own OkHttp call in openWordMode.
        return null
    }


    private fun openWordMode(path: String, title: String) {
        loadDialog?.show()
        // A new client is built for each tap, and enqueue returns at once, so the result arrives
        // only through the callback.
        val mOkHttpClient = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://word-service.example/wps/v1/3rd/file/getUrl")
            .build()
        val call = mOkHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                loadDialog?.cancel()
                LogUtils.e("请求失败....+ e===${e.message}")
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                //返回数据处理 注意非UI线程
                val string = response.body!!.string()
                val fromJson = runCatching { Gson().fromJson<BodyBean>(string, BodyBean::class.java) }.getOrNull()
                // A non-2xx status, a body Gson cannot parse, and an empty redirect_url all go
                // through onFailure. Each of these closes the dialog and shows the same toast; for
                // example, a 500 reply is logged with "HTTP 500".
                if (!response.isSuccessful || fromJson == null || TextUtils.isEmpty(fromJson.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = fromJson.redirect_url
                // The dialog is closed before WebActivity starts with the tapped row's title.
                loadDialog?.cancel()
                WebActivity.startActivity(
                    mContext, url, title
                )
            }

        })
    }
}
