/*
 * Shows a two-column grid of document templates from one cloud storage folder and opens the chosen
 * one through a remote service. viewCreated runs initView before initData because initData
 * notifies dataAdapter, which only initView assigns. initData lists the object keys under the
 * folder, sorts them into document names and image keys, and pairs each document with an image
 * whose base name matches. It adds one ModeBean per document to the shared dataArray. A click
 * checks permissions and JudgeUtils, then openWordMode posts the template path and shows the
 * returned redirect URL in WebActivity, with loadDialog shown while the request runs.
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

/***
 * 应用市场
 */
class MarKetFrg : BaseFragment() {
    //适配器
    private lateinit var dataAdapter:RecyclerAdapter<ModeBean>
    //加载进度条
    private var loadDialog: Dialog? = null
    /**
     * Names the folder under public/word_muban that initData lists and that openWordMode puts in
     * the template path, so both always refer to the same folder.
     */
    private var fileName = "合同协议"
    /**
     * Holds full object keys of image files, kept whole so they can be passed to obtainTemporary.
     */
    private val ossImgList=ArrayList<String>()
    /**
     * Holds only the last path segment of document keys, which becomes each item's title.
     */
    private val ossNameList=ArrayList<String>()
    //数据源
    private var dataArray = ArrayList<ModeBean>()
    override fun getLayoutId() = R.layout.frg_viewpager_layout


    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    private fun initView() {
        loadDialog = PopUpDialog.btmMatchLog(mContext,R.layout.popup_load, Gravity.CENTER)
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val imageView=holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.const).into(imageView)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        // Two spans per row give the grid its two columns.
        RecyUtils.setRyLaSpanCount(getView()?.findViewById(R.id.recyclerView),mContext,2)
        getView()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter=dataAdapter
        // i indexes dataArray, so the path ends in the document file name, e.g.
        // public/word_muban/<fileName>/report.docx.
        dataAdapter.setOnItemClickListener { view, i ->
            //打开WEB
            if (EasyPermissions.hasPermissions(mContext,*App.mPermission)){
                // Saving and opening happen only when this check also passes; when permissions are
                // granted but it fails, the click does nothing here.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext,"tryout","","1")
                    openWordMode("public/word_muban/$fileName/${dataArray[i].title}",dataArray[i].title)
                }
            }else{
                ToastUtil.showShort(mContext,"您没有给予必要权限,功能不可用")
            }
        }
    }

    private fun initData(fileName: String) {
        // All three lists are emptied and the adapter is notified first, so calling this again
        // does not append duplicates.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        dataAdapter.notifyDataSetChanged()
       var list= App.ossClouds.obtainList("public/word_muban/$fileName").toMutableList()
        LogUtils.e("toMutableList======$list")
        for (i in list.indices) {
            // Takes the text after the last slash; a key ending in a slash yields an empty string
            // and is skipped below.
            val listString: List<String> = list[i].split("/")
            val string = listString[listString.size - 1]
            if (!TextUtils.isEmpty(string)){
                // This is a substring test, so any name containing "doc" counts, which already
                // covers .docx.
                if (string.contains("doc")||string.contains("docx")){
                    ossNameList.add(string)
                }
                // Unlike the name test, the image test runs on the whole key, and the whole key is
                // stored.
                if (list[i].contains("jpg")||list[i].contains("jpeg")||list[i].contains("png")) {
                    ossImgList.add(list[i])
                }
            }
        }
        for (i in ossNameList.indices){
            val mode=ModeBean()
            mode.title=ossNameList[i]
            // Pairs by base name without extension, e.g. key ".../a.png" gives "a" and document
            // "a.docx" gives "a", so they match. find keeps the first match, and no match leaves
            // an empty string.
            mode.const=ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
            dataArray.add(mode)
        }
        dataAdapter.notifyDataSetChanged()
    }

    private fun openWordMode(path: String, title: String) {
        loadDialog?.show()
        //获取wps在线模版的页面信息接口,参数1：模板路径path,参数2：userId
        val client = OkHttpClient()
        val formBody = FormBody.Builder().add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext)).build()
        val fileInfoRequest: Request =
            Request.Builder().post(formBody).url("https://wps-service.example/wps/v1/3rd/file/getUrl").build()
        val call: Call = client.newCall(fileInfoRequest)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                loadDialog?.cancel()
                LogUtils.e("请求失败....+ e===" + e.message)
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body!!.string()
                val gson = Gson()
                // runCatching turns malformed JSON into null so it falls into the failure branch
                // below.
                val bean = runCatching { gson.fromJson(result, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bean == null || TextUtils.isEmpty(bean.redirect_url)) {
                    // Every bad response goes through onFailure, so the dialog is cancelled and
                    // the same toast shows; a 500 response logs "HTTP 500".
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url: String = bean.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext,url,title)
            }
        })
    }

    /**
     * This screen creates no Api.
     */
    override fun onApiCreate(): Api? = null
}
