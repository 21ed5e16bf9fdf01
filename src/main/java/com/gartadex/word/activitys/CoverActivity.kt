/*
 * Shows a two-column grid of document templates listed from one cloud storage folder, each paired
 * with a preview image whose base name matches, and opens a tapped template by posting its storage
 * path to a web service and launching WebActivity with the returned redirect URL. onBaseCreate
 * runs initView, which shows the loading dialog and builds the adapter, then initData, which lists
 * the folder on the IO dispatcher and hands the finished beans to the main thread. A tap passes a
 * permission check and a JudgeUtils check before openWordMode makes the request.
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
import java.io.IOException

class CoverActivity : BaseActivity() {
	/**
	 * Folder segment under public/word_muban/, used both to list templates and to build each
	 * template's path on click.
	 */
	private var fileName = "封面设计"
	/**
	 * Full storage keys of image entries, kept whole so they can be passed to obtainTemporary.
	 */
	private val ossImgList = ArrayList<String>()
	/**
	 * Only the last path segment of document entries, which becomes each item's title.
	 */
	private val ossNameList = ArrayList<String>()
	private var dataArray = ArrayList<ModeBean>()
	private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
	private var loadDialog: Dialog? = null

	companion object {
		fun startActivity(context: Context) {
			val intent = Intent(context, CoverActivity::class.java)
			context.startActivity(intent)
		}
	}

	/**
	 * initView must run first, because initData's main-thread step uses dataAdapter and
	 * loadDialog, which initView assigns.
	 */
	override fun onBaseCreate(savedInstanceState: Bundle?) {
		initView()
		initData(fileName)
	}

	override fun getLayoutId(): Int {
		return R.layout.act_detail_layout
	}

	override fun onApiCreate(): Api? {
		return null
	}

	private fun initView() {
		ImmersionBar.with(this).init()
		setStatusBar()
		findViewById<TextView>(R.id.antistopView1).text = "封面"
		findViewById<TextView>(R.id.antistopView2).text = "设计"
		findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.fengmian_card)
		loadDialog = PopUpDialog.btmMatchLog(
				mContext,
				R.layout.popup_load,
				Gravity.CENTER)
		loadDialog!!.setCanceledOnTouchOutside(false)
		// Stays up until initData's results arrive; touching outside cannot dismiss it.
		loadDialog!!.show()

		dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
			override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
				val view = holder.findViewById<RoundedImageView>(R.id.adapterImg)
				// item.const holds a temporary image URL, or an empty string when no preview
				// matched.
				Glide.with(mContext)
						.load(item.const)
						.into(view)
				holder.setText(R.id.adapterTitle, item.title)
			}

			override fun getLayoutIdType(viewType: Int): Int {
				return R.layout.adapter_img
			}
		}
		RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
		findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter

		// If any permission in App.mPermission is missing, this only requests it, so the user must
		// tap the item again afterwards.
		dataAdapter.setOnItemClickListener { _, position ->
			if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
				if (JudgeUtils.BackgroundUtils(mContext)) {
					SPUtil.save(mContext, "tryout", "", "1")
					// Path is the folder plus the file name, e.g.
					// public/word_muban/<fileName>/a.docx.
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

	/**
	 * 动态申请权限
	 */
	private fun getPermission() {
		EasyPermissions.requestPermissions(
				PermissionRequest.Builder(this, 1, *App.mPermission)
						.setRationale("使用该功能需要给予必要权限")
						.setPositiveButtonText("确定")
						.setNegativeButtonText("取消")
						.build())
	}

	private fun initData(fileName: String) {
		dataArray.clear()
		ossNameList.clear()
		ossImgList.clear()
		lifecycleScope.launch(Dispatchers.IO) {
			// The storage listing runs on the IO dispatcher, off the main thread.
			val list = App.ossClouds.obtainList("public/word_muban/$fileName").toMutableList()
			for (i in list.indices) {
				val temp = list[i].split("/")
				// A key ending in "/" yields an empty last segment and is skipped below.
				val fileNameStr = temp[temp.size - 1]
				if (!TextUtils.isEmpty(fileNameStr)) {
					if (fileNameStr.contains("docx") || fileNameStr.contains("doc")) {
						ossNameList.add(fileNameStr)
					}
					// The image test looks at the whole key, not only its last segment.
					if (list[i].contains("jpg") || list[i].contains("jpeg") || list[i].contains("png")) {
						ossImgList.add(list[i])
					}
				}
			}
			val beans = arrayListOf<ModeBean>()
			for (i in ossNameList.indices) {
				val tempBean = ModeBean()
				tempBean.title = ossNameList[i]
				// Pairs by base name: "a.docx" becomes "a", and the key "x/a.png" also becomes
				// "a", so they match; the first match wins, and no match leaves "".
				tempBean.const = ossImgList.find { it.substringAfterLast("/").substringBeforeLast(".") == ossNameList[i].substringBeforeLast(".") }
					?.let { App.ossClouds.obtainTemporary(it) } ?: ""
				beans.add(tempBean)
			}
			// Switches to the main thread, which the adapter refresh and the dialog need.
			lifecycleScope.launch(Dispatchers.Main) {
				dataArray.addAll(beans)
				dataAdapter.notifyDataSetChanged()
				loadDialog!!.cancel()
			}
		}
	}

	private fun openWordMode(path: String, title: String) {
		loadDialog?.show()
		// Sends the storage path and the id from MathUtils.getBlueId as form fields.
		val client = OkHttpClient()
		val formBody = FormBody.Builder()
				.add("ossFileUrl", path)
				.add("_w_userid", MathUtils.getBlueId(mContext))
				.build()
		val request = Request.Builder()
				.post(formBody)
				.url("https://word-service.example/wps/v1/3rd/file/getUrl")
				.build()
		// enqueue runs these callbacks on an OkHttp worker thread, not the main thread.
		client.newCall(request).enqueue(object : Callback {
			override fun onFailure(call: Call, e: IOException) {
				LogUtils.e("请求失败....+ e===" + e.message)
				loadDialog?.cancel()
				ToastUtil.showShort(mContext, "网络错误，请稍候再试")
			}

			override fun onResponse(call: Call, response: Response) {
				val result = response.body!!.string()
				val bean = runCatching { Gson().fromJson(result, BodyBean::class.java) }.getOrNull()
				// A non-2xx status, unparsable JSON or a blank redirect_url all take the same path
				// as a network error: log, cancel the dialog and show the toast.
				if (!response.isSuccessful || bean == null || TextUtils.isEmpty(bean.redirect_url)) {
				    onFailure(call, IOException("HTTP ${response.code}"))
				    return
				}
				val url = bean.redirect_url
				loadDialog?.cancel()
				// Opens the returned URL with the tapped template's file name as its title.
				WebActivity.startActivity(mContext, url, title)
			}
		})
	}
}
