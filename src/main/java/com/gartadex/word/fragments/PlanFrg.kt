/*
 * Shows a two-column grid of Word templates found in one cloud storage folder, and opens the
 * chosen one in a web page. On creation, the adapter is built first, then the folder listing is
 * read. The listing is split into document names and cover image paths, and each document is
 * paired with the image that shares its base name. A click checks permissions and then posts the
 * file path to a remote service. The redirect URL it returns is opened in WebActivity, with a
 * loading dialog shown while the request runs.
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

import kotlinx.android.synthetic.main.frg_viewpager_layout.recyclerView

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions

class PlanFrg : BaseFragment() {
    private var loadDialog: Dialog? = null
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    override fun getLayoutId(): Int = R.layout.frg_viewpager_layout

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        // Must run before initData, which calls notifyDataSetChanged on the lateinit adapter.
        initView()
        initData(fileName)
    }

    /**
     * Folder name under public/word_muban that initData and item clicks both build their paths
     * from.
     */
    private var fileName = "工作总结" //模板文件夹名称**
    private val ossImgList = ArrayList<String>()//封面图片
    private val ossNameList = ArrayList<String>()//文件名称
    private fun initView() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)

        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.const).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter

        // Opens a template only when all App.mPermission permissions are granted and
        // JudgeUtils.BackgroundUtils returns true; otherwise only the permission toast or nothing
        // happens.
        dataAdapter.setOnItemClickListener { v, position ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // The storage path is rebuilt from the folder and the clicked title, so the
                    // title must be the full file name with its extension.
                    openWordMode("public/word_muban/$fileName/${dataArray[position].title}", dataArray[position].title)
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }
    }

    private fun initData(fileName: String) {
        // Clears all three lists and refreshes the grid first, so a repeat call starts empty
        // instead of appending duplicates.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        dataAdapter.notifyDataSetChanged()
        val listSub: List<String> = App.ossClouds.obtainList("public/word_muban/$fileName").toMutableList()
        LogUtils.e("toMutableList======$listSub")
        for (i in 0 until listSub.size) {
            // The last path segment is the file name, e.g. "x/plan.docx" gives "plan.docx"; a
            // folder entry ending in "/" gives an empty name and is skipped.
            val data = listSub[i].split("/")
            val name: String = data[data.size - 1]
            if (!TextUtils.isEmpty(name)) {
                if (name.contains("doc") || name.contains("docx")) {
                    ossNameList.add(name)
                }
                // Image detection tests the whole path, not just the name, and keeps the full path
                // for the later signed-URL request.
                if (listSub[i].contains("jpg") || listSub[i].contains("jpeg") || listSub[i].contains("png")) {
                    ossImgList.add(listSub[i])
                }
            }
        }
        // pairs each document with the cover image of the same name
        for (j in 0 until ossNameList.size) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[j]
            // Base names are compared without extensions: "plan.docx" matches ".../plan.png"
            // because both give "plan". The first match wins, and with no match the cover is
            // empty.
            modeBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[j].substringBeforeLast(".") }
                ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
            dataArray.add(modeBean)
        }
        dataAdapter.notifyDataSetChanged()
    }

    private fun openWordMode(path: String, title: String) {
        loadDialog?.show()
        val client = OkHttpClient()
        val formBody: RequestBody =
            FormBody.Builder().add("ossFileUrl", path).add("_w_userid", MathUtils.getBlueId(mContext)).build()
        val request: Request = Request.Builder().post(formBody).url("https://service.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val json = response.body!!.string()
                val beanData: BodyBean? = runCatching { Gson().fromJson(json, BodyBean::class.java) }.getOrNull()
                // A non-success status, an unparsable body or an empty redirect_url all take the
                // failure path, which closes the dialog and shows the network toast.
                if (!response.isSuccessful || beanData == null || TextUtils.isEmpty(beanData.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val url = beanData.redirect_url
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, url, title)
            }
        })
    }

    /**
     * Returns null, so no Api instance is given to the base fragment.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    private var dataArray = ArrayList<ModeBean>()
}
