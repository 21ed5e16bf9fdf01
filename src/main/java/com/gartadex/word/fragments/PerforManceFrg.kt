/*
 * Shows a two-column grid of document templates stored under one cloud-storage folder, and opens
 * the tapped one in a web view. viewCreated builds the adapter and loading dialog in initView,
 * then initData lists the folder's keys, pairs each document name with a preview image of the same
 * base name, and refreshes the grid. A tap checks permissions, then openWordMode posts the
 * document path to a remote service and starts WebActivity with the redirect_url it returns.
 * dataArray, ossNameList and ossImgList are shared state that is rebuilt on each initData call.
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
import okhttp3.RequestBody
import okhttp3.Response
import pub.devrel.easypermissions.EasyPermissions

class PerforManceFrg : BaseFragment() {

    /**
     * Shown while openWordMode waits for the service; every callback path cancels it.
     */
    private var loadDialog: Dialog? = null
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    /**
     * Folder segment under public/word_muban whose contents fill this grid; it is also used to
     * build the path sent when an item is tapped.
     */
    private var fileName: String = "校园教育"
    /**
     * Full storage keys of preview images, meaning keys containing jpg, jpeg or png.
     */
    private val ossImgList = ArrayList<String>()
    /**
     * Last path segment of each document key; its order sets the order of the grid.
     */
    private val ossNameList = ArrayList<String>()

    /**
     * Items bound by the adapter; click positions index straight into this list.
     */
    private var dataArray = ArrayList<ModeBean>()

    /**
     * initView must run first, because initData calls notifyDataSetChanged on the lateinit
     * dataAdapter, which throws if it is not yet assigned.
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    private fun initView() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {

            override fun bindData(
                holder: RecyclerViewHolder, item: ModeBean, position: Int
            ) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                // const holds the preview value chosen in initData, or an empty string when no
                // image matched.
                Glide.with(mContext).load(item.const).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(position: Int): Int {
                return R.layout.adapter_img
            }
        }

        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)

        recyclerView.adapter = dataAdapter

        // Index i reads dataArray directly, so the title "a.docx" in folder F gives the path
        // public/word_muban/F/a.docx.
        dataAdapter.setOnItemClickListener { view: View?, i: Int ->
            if (!EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            } else {
                // The document opens only when JudgeUtils.BackgroundUtils returns true; otherwise
                // the tap does nothing.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Stores "1" under the key tryout before the request starts.
                    SPUtil.save(mContext, "tryout", "", "1")
                    openWordMode(
                        "public/word_muban/" + fileName + "/" + dataArray[i].title,
                        dataArray[i].title
                    )
                }
            }
        }

    }

    override fun getLayoutId() = R.layout.frg_viewpager_layout

    override fun onApiCreate(): Api? = null

    /**
     * obtainList is called synchronously. All three lists are cleared first, so a repeat call does
     * not append duplicates.
     */
    private fun initData(fileName: String) {
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        // Empties the grid before listing, so stale items are not shown meanwhile.
        dataAdapter.notifyDataSetChanged()
        val toMutableList =
            App.ossClouds.obtainList("public/word_muban/$fileName").toMutableList()
        LogUtils.e("toMutableList======$toMutableList")
        for (index in toMutableList.indices) {
            val split = toMutableList[index].split("/")
            val name = split[split.size - 1]
            // A key ending in "/" has an empty last segment and is skipped.
            if (TextUtils.isEmpty(name)) continue
            // The match is by substring, so "a.docx" passes through the "doc" test.
            if (name.contains("doc") || name.contains("docx")) {
                ossNameList.add(name)
            }
            // The image test looks at the whole key, not only its last segment; the else-if chain
            // adds each key at most once.
            if (toMutableList[index].contains("jpg")) {
                ossImgList.add(toMutableList[index])
            } else if (toMutableList[index].contains("jpeg")) {
                ossImgList.add(toMutableList[index])
            } else if (toMutableList[index].contains("png")) {
                ossImgList.add(toMutableList[index])
            }
        }
        // Each document name is paired with the preview image of the same name
        for (index in 0..ossNameList.size - 1) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[index]
            // Example: "a.docx" strips to "a"; the key "public/word_muban/F/a.png" becomes "a.png"
            // and then "a", so it matches and obtainTemporary of that key becomes the preview.
            // With no match, const is "".
            modeBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[index].substringBeforeLast(".") }
                ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
            dataArray.add(modeBean)
        }
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * Returns at once; one of the callbacks below closes the dialog shown here.
     */
    private fun openWordMode(path: String, title: String) {
        loadDialog?.show()
        val client = OkHttpClient()
        // Sends the tapped document's storage path and the id from MathUtils.getBlueId.
        val formBody: RequestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://docs-gateway.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtils.e("请求失败....+ e===" + e.message)
                    loadDialog?.cancel()
                    ToastUtil.showShort(mContext, "网络错误，请稍候再试")
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The body can be read only once, so it is kept as a string before parsing.
                    val string = response.body!!.string()
                    val gson = Gson()
                    // runCatching turns malformed JSON into null instead of an exception on the
                    // callback thread.
                    val bodyBean = runCatching { gson.fromJson(string, BodyBean::class.java) }.getOrNull()
                    // A non-2xx status, an unparsable body or an empty redirect_url all go through
                    // onFailure, which closes the dialog, shows a toast and logs the status code.
                    if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                        onFailure(call, IOException("HTTP ${response.code}"))
                        return
                    }
                    val url = bodyBean.redirect_url
                    // The dialog closes before WebActivity starts with the returned URL and the
                    // document title.
                    loadDialog?.cancel()
                    WebActivity.startActivity(mContext, url, title)
                }
            })
    }

}
