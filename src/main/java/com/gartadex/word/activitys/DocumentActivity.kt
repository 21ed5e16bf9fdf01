/*
 * Shows the user's stored Word documents in a pull-to-refresh list and lets each row be deleted or
 * downloaded from a bottom dialog. initData fetches names off the main thread under a prefix built
 * from MathUtils.getBlueId and keeps those containing ".doc". It then shows either the list or the
 * empty layout. The refresh listener and the autoRefresh calls in onResume and after a delete
 * drive that reload. userFileList is shared by the adapter and initData, so it is changed only on
 * the main thread and followed by notifyDataSetChanged. Downloads require App.mPermission and
 * otherwise show a permission request instead.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.net.Api
import com.gartadex.word.utils.MathUtils
import com.gartadex.word.utils.RecyUtils
import com.gartadex.word.utils.baserecycler.RecyclerAdapter
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder
import com.gartadex.word.utils.dialog.PopUpDialog

import java.io.File

import kotlinx.android.synthetic.main.act_document_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class DocumentActivity: BaseActivity() {
    private lateinit var fileAdapter : RecyclerAdapter<String>
    var loadDialog: Dialog? = null
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced. Each entry is a name exactly as returned by obtainList.
     */
    private val userFileList: ArrayList<String> = ArrayList<String>()

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        backClick.setOnClickListener {
            finish()
        }
        // Created once and reused by every download, shown while one runs and dismissed when it
        // ends.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        fileAdapter = object : RecyclerAdapter<String>(userFileList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_collect
            }

            override fun bindData(
                holder: RecyclerViewHolder,
                item: String,
                position: Int
            ) {
                // The row label is the part after the last slash. "user/7/report.docx" becomes
                // ["user","7","report.docx"], so the label is "report.docx". A name with no slash
                // is shown whole.
                val elements = item.split("/".toRegex()).toTypedArray()
                holder.setText(R.id.item_name, elements[elements.size-1])
                holder.itemView.findViewById<View>(R.id.edit_click).setOnClickListener {
                    val dialog = PopUpDialog.btmMatchLog(mContext, R.layout.operation_layout, Gravity.BOTTOM)
                    dialog.show()
                    dialog.findViewById<View>(R.id.close_click).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.findViewById<View>(R.id.delete_click).setOnClickListener {
                        LogUtils.e(item)
                        lifecycleScope.launch {
                            // deleteFile runs on the IO dispatcher. The list reloads only when it
                            // returns true, and on false the rows stay as they were.
                            if (withContext(Dispatchers.IO) { App.ossClouds.deleteFile(item) }) {
                                initData()
                                refresh.autoRefresh()
                            }
                        }
                        // This runs right after launch, so the dialog closes before the delete
                        // finishes.
                        dialog.dismiss()
                    }
                    dialog.findViewById<View>(R.id.download_click).setOnClickListener {
                        if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                            dialog.dismiss()
                            loadDialog!!.show()
                            lifecycleScope.launch {
                                // The output directory is created if missing. mkdir makes only the
                                // last level, so its parent must already exist.
                                val file = File(App.outPutPath)
                                if (!file.isDirectory) {
                                    file.mkdir()
                                }
                                delay(1000)
                                // After a one-second pause, this asks the media scanner to index
                                // the output directory.
                                MediaScannerConnection.scanFile(
                                    mContext,
                                    arrayOf(file.absolutePath),
                                    null,
                                    null
                                )
                                // The local file takes the same last path segment as the row
                                // label, placed under App.outPutPath.
                                val elements = item.split("/")
                                val downloaded = withContext(Dispatchers.IO) {
                                    App.ossClouds.download(
                                        item,
                                        App.outPutPath + "/" + elements[elements.size - 1]
                                    )
                                }
                                // The toast reports the save folder on success or asks the user to
                                // retry later.
                                if (downloaded) {
                                    ToastUtil.showShort(mContext, "已保存至" + App.outPutPath)
                                } else {
                                    ToastUtil.showShort(mContext, "下载失败，请稍候再试")
                                }
                                // The loading dialog closes after either outcome.
                                loadDialog!!.dismiss()
                            }
                        } else {
                            // 请求权限
                            EasyPermissions.requestPermissions(
                                PermissionRequest.Builder(
                                    this@DocumentActivity,
                                    1,
                                    *App.mPermission
                                )
                                    .setRationale("使用该功能需要给予必要权限")
                                    .setPositiveButtonText("确定")
                                    .setNegativeButtonText("取消")
                                    .build()
                            )
                        }
                    }
                }
            }
        }
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext)
        recyclerView.adapter = fileAdapter
        fileAdapter.setOnItemClickListener { view: View, position: Int ->

        }

        // finishRefresh is called as soon as initData's coroutine is launched, so the spinner
        // stops before the new names arrive.
        refresh.setOnRefreshListener {
            initData()
            it.finishRefresh()
        }
    }

    /**
     * Returns the launched Job. The result is applied on the main thread, and the old rows stay
     * visible until then.
     */
    private fun initData() = lifecycleScope.launch {
        val items = withContext(Dispatchers.IO) { App.ossClouds.obtainList("user/" + MathUtils.getBlueId(mContext)) }
        userFileList.clear() // only now: the list keeps its rows while the storage answers
        for(item in items){
            // This is a substring test anywhere in the name, so "a.docx" and "notes.doc.txt" both
            // pass. Any ".docx" name already matches ".doc".
            if(item.contains(".doc") || item.contains(".docx")){
                userFileList.add(item)
            }
        }
        fileAdapter.notifyDataSetChanged()
        // When empty, the refresh layout is hidden, so the list returns only after a later
        // initData call that finds items.
        if (userFileList.size < 1) {
            nullLayout.setVisibility(View.VISIBLE)
            refresh.setVisibility(View.GONE)
        } else {
            nullLayout.setVisibility(View.GONE)
            refresh.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Each return to the foreground scrolls to the top and triggers an automatic refresh, which
     * reloads the list through the refresh listener.
     */
    override fun onResume() {
        super.onResume()
        recyclerView.smoothScrollToPosition(0)
        refresh.autoRefresh()
    }

    companion object {
        /**
         * Starts this screen from any Context with a plain explicit Intent and no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    DocumentActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_document_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
