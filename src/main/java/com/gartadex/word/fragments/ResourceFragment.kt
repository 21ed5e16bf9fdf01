/*
 * Lists the user's Word documents held in remote storage, lets each one be deleted or downloaded,
 * and shows an empty layout when none remain. viewCreated runs initView before initData, because
 * initData uses fileAdapter, which only initView assigns. initData fetches the listing on the IO
 * dispatcher, filters it into userFileList (the list the adapter wraps), then notifies the adapter
 * and switches between nullLayout and the refresh layout. onResume and pull-to-refresh reload
 * through the SmartRefreshLayout listener. Each row's edit button opens a bottom dialog whose
 * delete and download actions call App.ossClouds off the main thread.
 */
package com.gartadex.word.fragments

import android.app.Dialog
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class ResourceFragment : BaseFragment() {
    /**
     * Centered loading dialog, created in initView. It is shown for the length of a download and
     * dismissed after either outcome; the `!!` uses rely on initView having run.
     */
    var loadDialog: Dialog? = null

    /**
     * Backing list shared with the adapter. initData mutates it in place, so rows change on screen
     * only after notifyDataSetChanged.
     */
    private val userFileList = ArrayList<String>()

    private fun initView() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        fileAdapter =
            object : RecyclerAdapter<String>(userFileList) {
                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.adapter_collect
                }

                override fun bindData(
                    holder: RecyclerViewHolder,
                    item: String,
                    position: Int
                ) {
                    // Shows only the last path segment, e.g. "user/abc/report.docx" displays as
                    // "report.docx".
                    holder.setText(R.id.item_name, item.split("/".toRegex()).toTypedArray().let { it[it.size - 1] })
                    holder.findViewById<View>(R.id.edit_click)
                        .setOnClickListener {
                            // A new dialog is built on every tap, so its listeners capture this
                            // row's item.
                            val dialog: Dialog = PopUpDialog.btmMatchLog(
                                mContext, R.layout.operation_layout,
                                Gravity.BOTTOM
                            )
                            dialog.show()
                            dialog.findViewById<View>(R.id.close_click)
                                .setOnClickListener { v: View? -> dialog.dismiss() }
                            dialog.findViewById<View>(R.id.delete_click)
                                .setOnClickListener { v: View? ->
                                    LogUtils.e(item)
                                    // Deletion runs on IO; the dialog is dismissed right away
                                    // without waiting for it. On success the list is reloaded, and
                                    // autoRefresh fires the refresh listener, which loads it
                                    // again. On failure nothing is shown to the user.
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        val deleted: Boolean = withContext(Dispatchers.IO) { App.ossClouds.deleteFile(item) }
                                        if (deleted) {
                                            initData()
                                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                                        }
                                    }
                                    dialog.dismiss()
                                }
                            // Downloading proceeds only when every permission in App.mPermission
                            // is granted. Otherwise they are requested with request code 1, and
                            // the user must tap download again after granting them.
                            dialog.findViewById<View>(R.id.download_click)
                                .setOnClickListener { v: View? ->
                                    if (EasyPermissions.hasPermissions(
                                            mContext, *App.mPermission
                                        )
                                    ) {
                                        dialog.dismiss()
                                        loadDialog!!.show()
                                        lifecycleScope.launch {
                                            val outputDir = File(App.outPutPath)
                                            // mkdir creates only the last directory level, so the
                                            // parent of App.outPutPath must already exist.
                                            if (!outputDir.isDirectory) {
                                                outputDir.mkdir()
                                            }
                                            // The one-second pause and the media scan both happen
                                            // before the download starts.
                                            delay(1000)
                                            MediaScannerConnection.scanFile(
                                                mContext,
                                                arrayOf(outputDir.absolutePath), null, null
                                            )
                                            val split = item.split("/")
                                            // Download runs off the main thread; the file keeps its remote name
                                            if (withContext(Dispatchers.IO) {
                                                    App.ossClouds.download(
                                                        item,
                                                        App.outPutPath + "/" + split[split.size - 1]
                                                    )
                                                }
                                            ) {
                                                // The success toast names the App.outPutPath
                                                // directory; the failure branch shows a retry
                                                // message.
                                                ToastUtil.showShort(
                                                    mContext, "已保存至" + App.outPutPath
                                                )
                                            } else {
                                                ToastUtil.showShort(mContext, "下载失败，请稍候再试")
                                            }
                                            // Reached after both outcomes, so the loading dialog
                                            // never stays up after the download call returns.
                                            loadDialog!!.dismiss()
                                        }
                                    } else {
                                        EasyPermissions.requestPermissions(
                                            PermissionRequest.Builder(
                                                this@ResourceFragment,
                                                1, *App.mPermission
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
        RecyUtils.setRyLayoutManagerVer(
            requireView().findViewById(R.id.recyclerView),
            mContext
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = fileAdapter
        fileAdapter.setOnItemClickListener { v, data ->

        }
        // initData launches a coroutine and returns at once, so finishRefresh ends the spinner
        // before the new listing arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener { refreshLayout: RefreshLayout ->
                initData()
                refreshLayout.finishRefresh()
            }
    }

    /**
     * The coroutine is bound to the view lifecycle and is cancelled when the view is destroyed.
     * Code after withContext resumes on the main thread, so touching the views there is allowed.
     * The returned Job is not used by callers.
     */
    private fun initData() = viewLifecycleOwner.lifecycleScope.launch {
        val items = withContext(Dispatchers.IO) { App.ossClouds.obtainList("user/" + MathUtils.getBlueId(mContext)) }
        userFileList.clear() // only now: the list keeps its rows while the storage answers
        // Keep only Word documents from the user's remote folder
        for (item in items) {
            // contains is case-sensitive and matches anywhere in the path. "a.docx" and "A.DOC"
            // pass, but "a.Doc" is dropped.
            if (item.contains(".doc") || item.contains(".docx") || item.contains(".DOCX") || item.contains(
                    ".DOC"
                )
            ) {
                userFileList.add(item)
            }
        }
        fileAdapter.notifyDataSetChanged()

        // With one or more documents the list is shown; with zero, only the empty-state layout is
        // visible.
        if (userFileList.size >= 1) {
            requireView().findViewById<ConstraintLayout>(R.id.nullLayout).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.nullLayout).visibility =
                View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                View.GONE
        }
    }

    /**
     * This fragment makes no Api calls; its data comes from App.ossClouds.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment. autoRefresh triggers initData through the refresh
        // listener, so on first display the list loads twice, once from viewCreated and once here.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    /**
     * Assigned in initView. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var fileAdapter: RecyclerAdapter<String>

    override fun getLayoutId(): Int {
        return R.layout.act_document_layout
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // This order is required: initData's coroutine uses fileAdapter, which initView sets.
        initView()
        initData()
    }

}
