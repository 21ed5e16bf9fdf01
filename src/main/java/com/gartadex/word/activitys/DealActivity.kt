/*
 * Shows a two-column grid of contract templates from one storage folder and opens a chosen
 * template through a remote document service. On create, initView sets up the loading dialog, the
 * adapter and the click handler, and initData then fills the list. initData lists the folder on an
 * IO coroutine and pairs each document with the image that has the same base name. It then hands
 * the result to the adapter on the main thread. A click checks permissions and the background
 * check, then openWordMode posts the file path to an HTTP endpoint and starts WebActivity with the
 * returned redirect URL.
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
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

//交易合同
class DealActivity : BaseActivity() {
    lateinit  var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Folder segment under public/word_muban/, used both to list the templates and to build the
     * path sent when one is clicked.
     */
    private var fileName="买卖购销"
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DealActivity::class.java))
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_detail_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }
    private val ossImgList=ArrayList<String>()//图片的oss地址
    private val ossNameList=ArrayList<String>()//文件的名称集合
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<TextView>(R.id.antistopView1).text="合同"
        findViewById<TextView>(R.id.antistopView2).text="买卖"
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.maimai_card)

        //显示请求进度
        loadDialog=PopUpDialog.btmMatchLog(mContext, R.layout.popup_load,  Gravity.CENTER)//自定义样式
        loadDialog!!.setCanceledOnTouchOutside(false)
        // Stays visible until initData's main-thread block cancels it; outside touches cannot
        // dismiss it while the list loads.
        loadDialog!!.show()

        dataAdapter =
            object :RecyclerAdapter<ModeBean>(dataArray){
                override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                    val roundview=holder.findViewById<RoundedImageView>(R.id.adapterImg)
                    // const holds either a temporary URL for the matching preview image or an
                    // empty string when initData found no image with the same base name.
                    Glide.with(mContext)
                        .load(item.const)
                        .into(roundview)
                    holder.setText(R.id.adapterTitle,item.title)

                }

                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.adapter_img
                }

            }


        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView),mContext,2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=dataAdapter
        //子条目的点击
        dataAdapter.setOnItemClickListener(object :RecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {


                   // Position indexes dataArray, the same list the adapter displays. The template
                   // opens only when every permission in App.mPermission is held and
                   // JudgeUtils.BackgroundUtils returns true; otherwise nothing happens.
                   if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                       if (JudgeUtils.BackgroundUtils(mContext)) {
                           SPUtil.save(mContext,"tryout","","1")
                           openWordMode("public/word_muban/${fileName}/${dataArray[position].title}",dataArray[position].title)
                       }
                   } else {
                       // Request code 1, shown with the rationale text when the user must grant
                       // permissions.
                       getPermission();
                   }


            }
        })

        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }

    }


    val dataArray = ArrayList<ModeBean>()
    private fun getPermission() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, 1, *App.mPermission)
            .setRationale("使用该功能需要给予必要权限")
            .setPositiveButtonText("确定")
            .setNegativeButtonText("取消")
            .build())
    }





    private fun initData(fileName: String){
        // All three lists are cleared before the reload so a repeated call does not duplicate
        // entries.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        lifecycleScope.launch(Dispatchers.IO) {
            var  listObtain=App.ossClouds.obtainList("public/word_muban/${fileName}").toMutableList()
            for (index in listObtain.indices){
                var names=listObtain[index].split("/")
                // The name is the last path segment; keys ending in "/" give an empty name and are
                // skipped.
                var name=names[names.size-1]
                if(!TextUtils.isEmpty(name)){
                    // Any name containing "doc" counts as a document, so "sale.docx" and
                    // "sale.doc" both match. The image test below runs on the full key, not only
                    // on the name.
                    if (name.contains("docx")||name.contains("doc")){
                        ossNameList.add(name)
                    }
                    if ((listObtain[index]).contains("jpg")||(listObtain[index]).contains("jpeg")||(listObtain[index]).contains("png")){

                         ossImgList.add(listObtain[index])
                    }

                }
            }

            val beans = arrayListOf<ModeBean>()
            for (index in ossNameList.indices){
                val mode= ModeBean()

                mode.title= ossNameList[index]
                // Matches by base name without extension: "sale.docx" pairs with
                // "public/word_muban/买卖购销/sale.jpg" because both give "sale". The first match
                // wins, its key is turned into a temporary URL, and no match gives "".
                mode.const=ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[index].substringBeforeLast(".") }
                    ?.let { App.ossClouds.obtainTemporary(it) } ?: ""
                beans.add(mode)
            }
            // The adapter reads dataArray, so the list is only changed and redrawn on the main
            // thread.
            lifecycleScope.launch(Dispatchers.Main) {
                dataArray.addAll(beans)
                dataAdapter.notifyDataSetChanged()
                loadDialog!!.cancel()
            }
        }


    }

    //打开模板
    private fun openWordMode(path: String,title:String){
        // Reuses the loading dialog; both the failure and the success path cancel it.
        loadDialog?.show()
        val client=OkHttpClient()
        var formbody= FormBody.Builder()
            .add("ossFileUrl",path)
            .add("_w_userid",MathUtils.getBlueId(mContext))
            .build()

        // The form carries the storage path and the user id from MathUtils.getBlueId; the service
        // answers with JSON that holds redirect_url.
        var request= Request.Builder().post(formbody).url("https://word-api.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                var body=response.body
                var result=body!!.string()
                var bean = runCatching { Gson().fromJson(result, BodyBean::class.java) }.getOrNull()
                // A non-success HTTP status, JSON that Gson cannot parse, or an empty redirect_url
                // all go through onFailure. This cancels the dialog and shows the network error
                // toast.
                if (!response.isSuccessful || bean == null || TextUtils.isEmpty(bean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                var url=bean.redirect_url
                loadDialog?.cancel()
                // The template title goes with the URL so the web screen can show it.
                WebActivity.startActivity(mContext, url,title)
            }
        })
    }


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // initView must run first, because initData's main-thread block uses dataAdapter and
        // loadDialog.
        initView()
        initData(fileName)
    }


}
