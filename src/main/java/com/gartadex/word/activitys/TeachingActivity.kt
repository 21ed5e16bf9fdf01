/*
 * Shows a two-column grid of teaching document templates listed from cloud storage and opens the
 * chosen one in a web view. onBaseCreate builds the views and adapter first. initData then lists
 * the folder on an IO coroutine and pairs each doc file with a same-named image. It hands the
 * beans to the main thread, where they join dataArray and the loading dialog closes. A click
 * checks permissions and a JudgeUtils test; openWordMode then posts the file path to a document
 * service and launches WebActivity with the returned redirect URL.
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
import okhttp3.Response
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class TeachingActivity : BaseActivity() {
    /**
     * Wraps dataArray, so the main-thread addAll and notifyDataSetChanged in initData are what
     * refresh it.
     */
    lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    /**
     * Shown on open and again before each document request, then cancelled when the list loads or
     * a request ends; initData dereferences it with !!, so initView must run first.
     */
    var loadDialog: Dialog? = null
    /**
     * Folder under public/word_muban/ used both to list templates and to build each clicked file's
     * path.
     */
    private var fileName = "教学文档"
    /**
     * Filled off the main thread by initData with image object keys, while ossNameList holds
     * document file names.
     */
    val ossImgList = arrayListOf<String>()
    val ossNameList = arrayListOf<String>()
    /**
     * Backs the adapter; it is refilled only on the main thread, and click positions index into
     * it.
     */
    var dataArray = arrayListOf<ModeBean>()

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, TeachingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<TextView>(R.id.antistopView1).text = "教学"
        findViewById<TextView>(R.id.antistopView2).text = "文档"
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.jiaoxue_card)
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        loadDialog!!.show()

        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(
                holder: RecyclerViewHolder,
                item: ModeBean,
                position: Int
            ) {
                val adapterImg: RoundedImageView = holder.findViewById(R.id.adapterImg)
                // item.const is either a temporary image link or an empty string.
                Glide.with(this@TeachingActivity.mContext).load(item.const).into(adapterImg)

                holder.setText(R.id.adapterTitle, item.title)
            }
        }

        RecyUtils.setRyLaSpanCount(findViewById(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter

        // Without the permissions, a click only requests them and nothing retries the open; with
        // them, JudgeUtils.BackgroundUtils must also return true.
        dataAdapter.setOnItemClickListener { view, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // For example, the title Plan.docx gives public/word_muban/教学文档/Plan.docx.
                    openWordMode(
                        "public/word_muban/" + fileName + "/" + dataArray[position].title,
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
        // Uses request code 1; the rationale and button texts appear if the permission library
        // prompts the user.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 1, *App.mPermission)
                .setRationale("使用该功能需要给予必要权限")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build()
        )
    }

    private fun initData(fileName: String) {
        // All three lists are cleared before the coroutine starts, so repeated calls do not append
        // duplicates.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        lifecycleScope.launch(Dispatchers.IO) {
            val obtainList: MutableList<String> =
                App.ossClouds.obtainList("public/word_muban/$fileName")
                    .toMutableList()
            for (index in obtainList.indices) {
                // The last path segment is the file name; a key ending in / yields an empty name
                // and is skipped.
                val ossValueList = obtainList[index].split("/")
                val valueName = ossValueList[ossValueList.size - 1]
                if (!TextUtils.isEmpty(valueName)) {
                    // Matching is by substring, so any name containing doc is listed; the image
                    // test below checks the whole key, not just the name.
                    if (valueName.contains("docx") || valueName.contains("doc")) {
                        ossNameList.add(valueName)
                    }
                    if (obtainList[index].contains("jpg") || obtainList[index].contains("jpeg") || obtainList[index].contains(
                            "png"
                        )
                    ) {
                        ossImgList.add(obtainList[index])
                    }
                }
            }
            val beans = arrayListOf<ModeBean>()
            // One bean per document. Its image is the first key whose base name equals the
            // document's, so Plan.docx pairs with a key ending in Plan.png, and that key is turned
            // into a temporary link; no match leaves const empty.
            for (i in 0 until ossNameList.size) {
                val modeBean = ModeBean()
                modeBean.title = ossNameList[i]
                modeBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                beans.add(modeBean)
            }

            // Adapter and dialog are views, so the update runs on the main thread, and the list is
            // swapped in whole.
            lifecycleScope.launch(Dispatchers.Main) {
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }
    }

    private fun openWordMode(path: String, title: String) {
        loadDialog?.show()
        val client = OkHttpClient()
        val body = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        client.newCall(
            Request.Builder()
                .post(body)
                .url("https://docs-service.example/wps/v1/3rd/file/getUrl")
                .build()
        ).enqueue(object : Callback {
            // OkHttp calls this off the main thread; onResponse also routes bad replies here, so
            // both paths close the dialog and show a toast.
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body!!.string()
                val bodyBean = runCatching { Gson().fromJson(result, BodyBean::class.java) }.getOrNull()
                // A non-2xx status, unparsable JSON or an empty redirect_url all count as failure,
                // reported with the status code, e.g. HTTP 500.
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = bodyBean.redirect_url
                loadDialog?.cancel()
                // Passes the service's redirect address and the document title to WebActivity.
                WebActivity.startActivity(mContext, url, title)
            }

        })
    }

    /**
     * initView must run before initData, because the adapter and loadDialog it creates are used
     * when loading finishes.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_detail_layout
    }

    /**
     * No Api is supplied; this screen makes its own OkHttp request.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
