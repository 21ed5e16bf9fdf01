/*
 * Shows a two-column grid of document templates from a cloud storage directory and opens the
 * chosen one in a web editor. onBaseCreate runs initView, which builds the loading dialog and the
 * adapter over dataArray. It then runs initData, which lists the directory on an IO coroutine,
 * pairs each document with a preview image by base name and hands the result to the main thread.
 * Tapping a cell checks permissions and a JudgeUtils gate, then openWordMode posts the template
 * path to a server and passes the returned redirect_url to WebActivity. The same loading dialog
 * covers both the listing and the URL request.
 */
package com.gartadex.word.activitys

import android.annotation.SuppressLint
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

class LetterActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras, so it always lists the fileName
         * directory.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LetterActivity::class.java))
        }
    }

    /**
     * Bound to dataArray by reference, so filling that list and calling notifyDataSetChanged is
     * how results reach the grid.
     */
    lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    var loadDialog: Dialog? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        // initView must run first, because the main-thread step of initData uses dataAdapter and
        // loadDialog!!, and initView is what assigns them.
        initData(fileName)
    }

    /**
     * Directory segment under public/word_muban/ used both for listing templates and for building
     * the path sent to the server.
     */
    private var fileName = "信纸手账"//模板目录名

    @SuppressLint("SetTextI18n")
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        val antistopView1 = findViewById<TextView>(R.id.antistopView1)
        antistopView1.text = "信纸"
        findViewById<TextView>(R.id.antistopView2).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.xinzhi_card)

        // Shown at once and not dismissable by tapping outside; the main-thread step of initData
        // cancels it once the list has been filled.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog!!.show()

        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val imgView = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                // item.const holds the preview source resolved in initData, or an empty string
                // when no image matched the document.
                Glide.with(mContext).load(item.const).into(imgView)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        //两列布局
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter
        // The click goes ahead only when every permission in App.mPermission is held; otherwise it
        // requests them, and the user has to tap again after granting.
        dataAdapter.setOnItemClickListener { view, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                // When BackgroundUtils returns false nothing happens; on true a "tryout" value is
                // saved and a path such as public/word_muban/fileName/a.docx is sent to
                // openWordMode.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    openWordMode("public/word_muban/$fileName/${dataArray[position].title}", dataArray[position].title)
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
        // Asks for all of App.mPermission under request code 1, with a rationale message and
        // confirm and cancel labels.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 1, *App.mPermission)
                .setRationale("使用该功能需要给予必要权限")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build()
        )
    }

    /**
     * Filled only inside the IO coroutine of initData: document file names and full image keys,
     * later matched up by base name.
     */
    private val ossImgList = ArrayList<String>()
    private val ossNameList = ArrayList<String>()
    var dataArray = ArrayList<ModeBean>()
    private fun initData(fileName: String) {
        // Clearing first keeps a repeated call from duplicating entries.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()

        lifecycleScope.launch(Dispatchers.IO) {
            val list = App.ossClouds.obtainList("public/word_muban/$fileName").toMutableList()
            for (i in 0..list.size - 1) {
                // Each key is split on "/" and only the last segment is tested; a key ending in
                // "/" yields an empty segment and is skipped.
                val endStr = list[i].split("/")
                val last = endStr.last()
                if (!TextUtils.isEmpty(last)) {
                    // Any name containing "doc" counts as a document, which also covers .docx
                    // names.
                    if (last.contains("docx") || last.contains("doc")) {//doc
                        ossNameList.add(last)
                    }
                    // The image test looks at the whole key and stores the full key, so it can be
                    // resolved through obtainTemporary later.
                    if (list[i].contains("jpg") || list[i].contains("jpeg") || list[i].contains("png")) {//图片
                        ossImgList.add(list[i])
                    }
                }
            }

            val beans = arrayListOf<ModeBean>()
            for (i in 0..ossNameList.size - 1) {
                val modeBean = ModeBean()
                modeBean.title = ossNameList[i]
                // Example: "a.docx" strips to "a", and the key "public/word_muban/x/a.png" gives
                // "a.png" and then "a", so they match; with no match const becomes "".
                modeBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                beans.add(modeBean)
            }
            // Views and the dialog are updated on the main thread, so the beans are built
            // off-thread and added to dataArray only here.
            lifecycleScope.launch(Dispatchers.Main) {
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }
    }

    /**
     * 获取模板的在线编辑地址并打开
     */
    private fun openWordMode(path: String, title: String) {
        // Reuses the grid's loading dialog; both callbacks below cancel it.
        loadDialog?.show()
        val client = OkHttpClient()
        val formBody: RequestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        // Sent asynchronously with the template path and the id from MathUtils.getBlueId; the
        // result arrives in onFailure or onResponse.
        client.newCall(
            Request.Builder()
                .post(formBody).url("https://wordapp.example/wps/v1/3rd/file/getUrl")
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                //获取返回数据（一次有效）
                val string = response.body!!.string()
                // runCatching turns malformed JSON into null instead of throwing out of the
                // callback.
                val bean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                // A non-success status, an unparsable body or an empty redirect_url are all routed
                // through onFailure, so a 500 reply becomes IOException("HTTP 500") and shows the
                // same network-error toast.
                if (!response.isSuccessful || bean == null || TextUtils.isEmpty(bean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = bean.redirect_url
                loadDialog?.cancel()
                // The template title is passed along with the editor URL.
                WebActivity.startActivity(mContext, url, title)
            }
        })
    }

    /**
     * No Api instance is used; this screen makes its own OkHttp call.
     */
    override fun onApiCreate(): Api? {
        return null
    }


    override fun getLayoutId(): Int {
        return R.layout.act_detail_layout
    }
}
