/*
 * Shows the document templates stored under one cloud-storage folder as a two-column grid of cover
 * images and titles, and opens a tapped template in a web page. viewCreated builds the dialog and
 * adapter first and only then fills the list, because initData notifies dataAdapter, which is
 * lateinit and would throw if used before initView. initData fills dataArray from the folder
 * listing, pairing each template name with the image that shares its base name, and the adapter
 * reads that same list. A tap passes the permission and JudgeUtils checks, then openWordMode posts
 * the template path to a server and starts WebActivity with the returned redirect_url.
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
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import pub.devrel.easypermissions.EasyPermissions

class ScheduleFrg: BaseFragment() {
    /**
     * Folder segment used both for the listing in initData and for the path posted in
     * openWordMode, so a tapped item's path always lies inside the folder that was listed.
     */
    private var fileName="手抄小报"
    private var loadDialog: Dialog?=null
    /**
     * Holds full object keys of image files, because obtainTemporary needs the whole key while
     * matching uses only the part after the last slash.
     */
    private val ossImgList=ArrayList<String>()
    /**
     * Holds bare file names of template documents, with the path stripped; each one becomes one
     * grid item.
     */
    private val ossNameList=ArrayList<String>()
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private var dataArray= ArrayList<ModeBean>()
    override fun onApiCreate(): Api? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_viewpager_layout
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }
    private fun initView() {
        // Loading dialog shown while openWordMode waits for the server; both the success and the
        // failure path cancel it.
        loadDialog=PopUpDialog.btmMatchLog(mContext,R.layout.popup_load, Gravity.CENTER)
        dataAdapter= object : RecyclerAdapter<ModeBean>(dataArray){
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val imageView=holder.findViewById<RoundedImageView>(R.id.adapterImg)
                // const holds a temporary URL for the matching image, or an empty string when no
                // image matched.
                Glide.with(mContext).load(item.const).into(imageView)
                holder.setText(R.id.adapterTitle,item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        RecyUtils.setRyLaSpanCount(view?.findViewById<RecyclerView>(R.id.recyclerView),mContext,2)
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter=dataAdapter
        // i indexes dataArray directly, since the adapter was built on that list.
        dataAdapter.setOnItemClickListener { view, i ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Stores "1" under the key "tryout" each time a tap passes both checks, before
                    // the request is sent.
                    SPUtil.save(mContext,"tryout","","1")
                    // The title is the document's file name, so folder plus title rebuilds the
                    // full object key.
                    openWordMode("public/word_muban/${fileName}/${dataArray[i].title}",dataArray[i].title)
                }
            } else {//没有授予权限
                ToastUtil.showShort(mContext,"您没有给予必要权限,功能不可用")
            }
        }
    }

    private fun initData(fileName:String) {
        // Clears all three lists so repeated calls do not pile up items, and notifies at once so
        // the grid never shows rows for a list that was just emptied.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        dataAdapter.notifyDataSetChanged()
        val names=App.ossClouds.obtainList("public/word_muban/${fileName}").toMutableList()
        LogUtils.e("toMutableList======$names")
        for (i in 0 .. names.size-1) {
            // The last path segment is the file name; a key ending in "/" gives an empty name and
            // is skipped.
            val split=names[i].split("/")
            val name=split[split.size-1]
            if (!TextUtils.isEmpty(name)) {
                // Any name containing "doc" counts as a template, which also covers "docx".
                if (name.contains("doc") || name.contains("docx")) {
                    ossNameList.add(name)
                }
                // The image test looks at the whole key rather than just the name, and the whole
                // key is kept.
                if (names[i].contains("jpg") || names[i].contains("jpeg")|| names[i].contains("png")) {
                    ossImgList.add(names[i])
                }
            }
        }
        for (i in 0 .. ossNameList.size -1){
            val bean=ModeBean()
            bean.title=ossNameList[i]
            // Matches by base name: template "Plan.docx" and key "x/Plan.png" both reduce to
            // "Plan". The first matching image wins; with no match, const becomes "".
            bean.const=ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
            dataArray.add(bean)
        }
        dataAdapter.notifyDataSetChanged()
    }

    private fun openWordMode(path: String,title:String) {
        loadDialog?.show()
        val client = OkHttpClient()
        val body: RequestBody =FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid",MathUtils.getBlueId(mContext))
            .build()
        val request: Request = Request.Builder()
            .post(body)
            .url("https://wordserver.example/wps/v1/3rd/file/getUrl")
            .build()
        // enqueue runs the request off the calling thread and delivers the outcome to exactly one
        // of the two callbacks below.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body
                val json = responseBody!!.string()
                val bodyBean = runCatching { Gson().fromJson(json, BodyBean::class.java) }.getOrNull()
                // A non-2xx status, JSON that fails to parse, or an empty redirect_url all go
                // through onFailure, so the dialog is cancelled and the same toast appears as for
                // a network error.
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = bodyBean.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext,url,title)
            }
        })
    }
}
