/*
 * Lists the document templates kept under one storage folder in a two-column grid, pairs each with
 * a preview image, and on tap asks a web service for an editing URL and opens it in WebActivity.
 * onBaseCreate must run initView before initData, because initData's main-thread step uses
 * dataAdapter and loadDialog, which initView creates. initData fills ossNameList and ossImgList on
 * the IO dispatcher and builds ModeBean entries from them. It then appends those entries to
 * dataArray on the main thread. A click reads dataArray by position and posts a path built from
 * the same folder the listing used.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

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

class RecruitmentActivity :BaseActivity(){
    companion object{
        fun startActivity(context: Context){
            context.startActivity(Intent(context, RecruitmentActivity::class.java))
        }
    }

    /**
     * Assigned only in initView; reading it before that throws.
     */
    lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    /**
     * Shared loading dialog: shown at startup, cancelled once the listing is displayed, and shown
     * again for each open request.
     */
    var loadDialog: Dialog? = null

    /**
     * Folder segment under public/word_muban/, used both for listing and for the path posted when
     * a template is opened.
     */
    private var fileName = "招聘海报"
    val ossImgList = ArrayList<String>()
    val ossNameList = ArrayList<String>()
    /**
     * The same list instance is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged refreshes the grid.
     */
    var dataArray = ArrayList<ModeBean>()

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<TextView>(R.id.antistopView1).setText("海报")
        findViewById<TextView>(R.id.antistopView2).setText("招聘")
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.zhaopin_card)
        // Touches outside the dialog do not close it, so it stays until the listing finishes.
        loadDialog = PopUpDialog.btmMatchLog(mContext,R.layout.popup_load,Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog!!.show()
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val imgView = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.const).into(imgView)
                holder.setText(R.id.adapterTitle,item.title)
            }
        }
        // Two items per row.
        RecyUtils.setRyLaSpanCount(findViewById(R.id.recyclerView),mContext,2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=dataAdapter

        // Without the permissions a click only triggers the request, so the user has to tap again
        // after granting.
        dataAdapter.setOnItemClickListener() { view, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                // The template opens only when this check returns true; otherwise the click has no
                // effect here.
                if (JudgeUtils.BackgroundUtils(mContext)){
                    SPUtil.save(mContext,"tryout", "","1")
                    // The path is the folder plus the title, e.g. title "a.docx" gives
                    // "public/word_muban/<fileName>/a.docx".
                    openWordMode("public/word_muban/${fileName}/" + dataArray[position].title, dataArray[position].title)
                }
            } else {
                getPermission()
            }
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
    }

    private fun getPermission() {
        // Request code 1.
        val request = PermissionRequest.Builder(this, 1, *App.mPermission)
                .setRationale("使用该功能需要给予必要权限")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build()
        EasyPermissions.requestPermissions(request)
    }

    private fun initData(fileName:String) {
        // Cleared before loading so that a repeated call does not duplicate entries.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        lifecycleScope.launch(Dispatchers.IO){
            var list=App.ossClouds.obtainList("public/word_muban/${fileName}").toMutableList()
            for (i in list.indices){
                // Takes the last path segment; a key ending in "/" yields an empty name, which the
                // next check skips.
                var name=list.get(i).split("/").run {
                    get(size-1)
                }
                if (!TextUtils.isEmpty(name)){
                    // Substring match, so a name containing "docx" also passes the "doc" test.
                    if (name.contains("docx")||name.contains("doc")){
                        ossNameList.add(name)
                    }
                    // The image test looks at the full key, not only the last segment.
                    if (list.get(i).contains("jpg")||list.get(i).contains("jpeg")||list.get(i).contains("png")){
                        ossImgList.add(list.get(i))
                    }
                }
            }
            val beans = arrayListOf<ModeBean>()
            for (i in ossNameList.indices){
                beans.add(ModeBean().apply {
                    title=ossNameList[i]
                    // Pairs by base name: "a.docx" matches ".../a.png" because both reduce to "a";
                    // the first match wins and its temporary URL becomes the preview.
                    const=ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                        ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                })
            }
            // Adapter data is changed on the main dispatcher.
            lifecycleScope.launch(Dispatchers.Main){
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }

    }
    private fun openWordMode(path: String ,title:String){
        // Shows the dialog again, since initData cancelled it.
        loadDialog?.show()
        val okhttpclient = OkHttpClient()
        val requestBody: RequestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request: Request = Request.Builder().post(requestBody).url("https://service.example/wps/v1/3rd/file/getUrl")
            .build()
        okhttpclient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                //请求失败
                LogUtils.e("请求失败....+ e===" + e.message.toString())
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                val string = body!!.string()
                // Malformed JSON becomes null here instead of throwing.
                val bean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                // A non-success status, an unparsable body or an empty redirect_url each go
                // through onFailure, so the user gets the same network-error toast.
                if (!response.isSuccessful || bean == null || TextUtils.isEmpty(bean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = bean.redirect_url
                loadDialog?.cancel()
                // Opens the returned redirect URL, titled with the template's file name.
                WebActivity.startActivity(mContext,url,title)
            }
        })
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_detail_layout
    }

    /**
     * This screen supplies no Api.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
