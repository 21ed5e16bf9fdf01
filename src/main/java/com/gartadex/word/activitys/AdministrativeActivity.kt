/*
 * Shows a two-column grid of document templates listed from one cloud storage folder, and opens a
 * tapped template through a web page. onBaseCreate runs initView and then initData. initView shows
 * the loading dialog and binds the adapter to dataArray. initData lists the folder on the IO
 * dispatcher and pairs each document with a preview image by base name. It then fills dataArray
 * and cancels the dialog on the main thread. A tap checks permissions, posts the object path to a
 * server and opens the returned redirect_url in WebActivity, reusing the same loading dialog.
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
import java.io.IOException

class AdministrativeActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain Intent and no extras; the folder it lists comes from
         * fileName, not from the caller.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AdministrativeActivity::class.java))
        }
    }

    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>

    /**
     * One dialog serves both the initial list load and each openWordMode request; it is shown in
     * initView and cancelled when the list reaches the main thread.
     */
    var loadDialog: Dialog? = null
    /**
     * Folder segment under public/word_muban/, used both to list the templates and to build the
     * path sent when one is opened.
     */
    private var fileName = "人资行政"
     /**
      * Full object keys of preview images, filled on the IO thread by initData.
      */
     private val ossImgList = arrayListOf<String>()
     /**
      * Bare file names of documents, filled on the IO thread by initData.
      */
     private val ossNameList = arrayListOf<String>()
     /**
      * Backing list of the adapter, changed only on the main thread; click positions index
      * straight into it.
      */
     var dataArray = arrayListOf<ModeBean>()

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<TextView>(R.id.antistopView1).text = "行政"
        findViewById<TextView>(R.id.antistopView2).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.xingzheng_card)
        loadDialog =
            PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog!!.show()
        // The adapter holds dataArray itself, so a later addAll followed by notifyDataSetChanged
        // shows the new items.
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg: RoundedImageView = holder.findViewById(R.id.adapterImg)
                // item.const is a temporary URL, or an empty string when no preview image matched.
                Glide.with(mContext).load(item.const).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        // Without permissions the tap only requests them and opens nothing, so the user taps again
        // after granting.
        dataAdapter.setOnItemClickListener { itemView, position ->
            if (EasyPermissions.hasPermissions(
                    mContext,
                    *App.mPermission
                )
            ) {
                // The template opens only when JudgeUtils.BackgroundUtils returns true. Before
                // opening, the tryout key is saved with value "1".
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // For title "leave.docx" the path becomes public/word_muban/人资行政/leave.docx.
                    openWordMode(
                        "public/word_muban/$fileName/${dataArray[position].title}",
                        dataArray[position].title
                    )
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
        // Request code 1, with rationale and button texts; no retry of the tapped item follows the
        // grant.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this@AdministrativeActivity,
                1,
                *App.mPermission
            ).setRationale("使用该功能需要给予必要权限").setPositiveButtonText("确定").setNegativeButtonText("取消")
                .build()
        )
    }

    private fun initData(fileName: String) {
        // These clears run on the calling thread before the IO coroutine starts filling the lists
        // again.
        dataArray.clear()
        ossImgList.clear()
        ossNameList.clear()
        lifecycleScope.launch(Dispatchers.IO) {
            val obtainList = App.ossClouds.obtainList("public/word_muban/$fileName")
                .toMutableList()
            // Collect document names and temporary URLs of the preview images
            for (i in obtainList.indices) {
                // Takes the last path segment; a key ending in "/" yields an empty name and is
                // skipped.
                val array = obtainList[i].split("/").toTypedArray()
                val name = array[array.size - 1]
                if (!TextUtils.isEmpty(name)) {
                    // Any name containing "doc" is kept as a document, which includes every "docx"
                    // name.
                    if (name.contains("docx") || name.contains("doc")) {
                        ossNameList.add(name)
                    }
                    if (obtainList[i].contains("jpg") || obtainList[i].contains("jpeg") || obtainList[i].contains(
                            "png"
                        )
                    ) {
                        ossImgList.add(
                            obtainList[i]
                        )
                    }
                }
            }
            val beans = arrayListOf<ModeBean>()
            for (i in ossNameList.indices) {
                val modeBean = ModeBean()
                modeBean.title = ossNameList[i]
                // Matches by base name: image key ".../leave.png" gives "leave", and document
                // "leave.docx" gives "leave", so they pair. The first match wins, and only that
                // match gets a temporary URL.
                modeBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                beans.add(modeBean)
            }
            // Adapter and dialog are touched back on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }
    }

    private fun openWordMode(path: String, title: String) {
        // Reshows the shared dialog until the server answers.
        loadDialog?.show()
        val client = OkHttpClient()
        val body: RequestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext)).build()
        val request: Request = Request.Builder()
            .post(body)
            .url("https://docs-server.example/wps/v1/3rd/file/getUrl")
            .build()

        // enqueue runs the call asynchronously; each outcome cancels the dialog.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept as a string before parsing.
                val string = response.body!!.string()
                val bean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                // A non-2xx status, unparseable JSON and an empty redirect_url all go through
                // onFailure, so each shows the same network-error toast.
                if (!response.isSuccessful || bean == null || TextUtils.isEmpty(bean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                // Destructuring takes BodyBean's third component as the URL, so reordering
                // BodyBean's constructor changes what is opened.
                val (_, _, url) = bean
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, url, title)
            }
        })
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * initView must run first so the adapter and dialog exist before the initData coroutine posts
     * results to them.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName = fileName)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_detail_layout
    }
}
