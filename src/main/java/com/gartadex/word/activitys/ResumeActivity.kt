/*
 * Lists the Word resume templates stored in one cloud-storage folder and shows them in a
 * two-column grid with preview images. Tapping a template posts its storage path to a server,
 * which returns an editor URL that opens in WebActivity. initView must run before initData,
 * because initData's main-thread block relies on the adapter and loading dialog that initView
 * creates. dataArray is the list the adapter reads from. loadDialog is shown at startup and on
 * each tap, and is cancelled when the listing finishes or the request ends.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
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

class ResumeActivity : BaseActivity() {
    /**
     * Folder name under public/word_muban used both to list templates and to build the path sent
     * when one is opened.
     */
    private var fileName = "单页简历"
    /**
     * Full storage paths of preview images, filled and cleared only by initData.
     */
    val ossImgList = arrayListOf<String>()
    val ossNameList = arrayListOf<String>()
    /**
     * Backing list of dataAdapter, changed only inside the main-thread block of initData.
     */
    var dataArray = arrayListOf<ModeBean>()
    lateinit var dataAdapter : RecyclerAdapter<ModeBean>
    var loadDialog : Dialog?=null

    override fun getLayoutId() = R.layout.act_detail_layout

    /**
     * initView first so dataAdapter and loadDialog exist before initData's coroutine touches them.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<TextView>(R.id.antistopView1).text = "简历"
        findViewById<TextView>(R.id.antistopView2).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.jianli_card)

        // Shown here and cancelled by initData once the grid is filled, so the user cannot tap
        // before data arrives.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog!!.show()

        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            // item.const is a temporary image URL, or an empty string when no preview matched the
            // template name.
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val roundedImageView = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext)
                        .load(item.const)
                        .into(roundedImageView)
                holder.setText(R.id.adapterTitle,item.title)
            }
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext,2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        // Opens a template only when every permission in App.mPermission is granted and
        // JudgeUtils.BackgroundUtils passes. If permissions are missing, they are requested and
        // the user must tap again.
        dataAdapter.setOnItemClickListener { view, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // For a template titled "CV.docx" the path becomes
                    // "public/word_muban/<fileName>/CV.docx", which is the storage key sent to the
                    // server.
                    openWordMode("public/word_muban/$fileName/"+dataArray[position].title,dataArray[position].title)
                }

            } else {
                getPermission()
            }

        }

        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }

    private fun getPermission() {
        // Request code 1; EasyPermissions shows the rationale dialog before asking.
        EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 1, *App.mPermission)
                        .setRationale("使用该功能需要给予必要权限")
                        .setPositiveButtonText("确定")
                        .setNegativeButtonText("取消")
                        .build()
        )
    }

    override fun onApiCreate(): Api? {
        return null
    }
    /**
     * The parameter shadows the field of the same name. Lists are cleared so repeated calls do not
     * duplicate entries.
     */
    private fun initData(fileName: String){
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        lifecycleScope.launch(Dispatchers.IO) {
            val ossPaths = App.ossClouds.obtainList("public/word_muban/$fileName")
            for (index in ossPaths.indices){
                // Keeps only the last path segment, so "public/word_muban/x/a.docx" gives
                // "a.docx". A path ending in "/" gives an empty segment, which is skipped.
                val fileStrArray = ossPaths[index].split("/")
                val fileStr = fileStrArray[fileStrArray.size-1]
                if (!TextUtils.isEmpty(fileStr)){
                    if (fileStr.contains("docx")||fileStr.contains("doc")){
                        ossNameList.add(fileStr)
                    }
                    // Image detection checks the whole path, while template detection checks only
                    // the file name.
                    if (ossPaths[index].contains("jpg")||ossPaths[index].contains("jpeg")||
                            ossPaths[index].contains("png")){
                        ossImgList.add(ossPaths[index])
                    }
                }
            }

            // Each template name is paired with the preview image of the same name
            val beans = arrayListOf<ModeBean>()
            for (index in ossNameList.indices){
                val bean = ModeBean()
                bean.title = ossNameList[index]
                // Matches by base name: "CV.docx" gives "CV", which matches ".../CV.png". find
                // takes the first match, and a signed temporary URL is requested only for that
                // image.
                bean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[index].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                beans.add(bean)
            }
            // Adapter data is changed only on the main thread, after all network lookups finish on
            // IO.
            lifecycleScope.launch(Dispatchers.Main) {
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }
    }

    /**
     * Shows the dialog again and posts the path with the user id from MathUtils.getBlueId. The
     * result is handled on OkHttp's callback thread.
     */
    private fun openWordMode(path: String,title: String) {
        loadDialog?.show()
        val client = OkHttpClient()
        val requestBody: RequestBody = FormBody.Builder()
                .add("ossFileUrl", path)
                .add("_w_userid", MathUtils.getBlueId(mContext))
                .build()

        val request: Request = Request.Builder()
                .post(requestBody)
                .url("https://wordhost.example/wps/v1/3rd/file/getUrl")
                .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body!!
                val bodyStr = body.string()
                // runCatching turns malformed JSON into null instead of an exception.
                val bodyBean = runCatching { Gson().fromJson(bodyStr, BodyBean::class.java) }.getOrNull()
                // Non-2xx codes, unparsable bodies and empty redirect_url all go through
                // onFailure, so the dialog is cancelled and the same toast appears.
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val wpsURL = bodyBean.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext,wpsURL,title)
            }

        })

    }

    companion object {
        /**
         * Starts the screen without extras; the folder always comes from fileName.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, ResumeActivity::class.java)
            context.startActivity(intent)
        }
    }

}
