/*
 * Shows the home screen of a Word-template app and turns each tap into an editing session. Every
 * flow ends the same way: a storage key and a user id are posted to a document server, and the
 * redirect_url in the JSON reply is opened in WebActivity. Keys come from three places: a fixed
 * blank document, a bundled template path built from the selected tab's folder and item title, or
 * a user file that is first uploaded to "user/<id>/<name>". loadDialog is shown before each
 * request and dismissed in both callbacks. homeList is the shared list behind the grid, refilled
 * whenever a tab is selected.
 */
package com.gartadex.word.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.activitys.AdministrativeActivity
import com.gartadex.word.activitys.ContractActivity
import com.gartadex.word.activitys.CoverActivity
import com.gartadex.word.activitys.DealActivity
import com.gartadex.word.activitys.LetterActivity
import com.gartadex.word.activitys.PayActivity
import com.gartadex.word.activitys.RecruitmentActivity
import com.gartadex.word.activitys.TeachingActivity
import com.gartadex.word.activitys.WebActivity
import com.gartadex.word.activity.WebViewActivity
import com.gartadex.word.beans.BodyBean
import com.gartadex.word.beans.HomeBean
import com.gartadex.word.beans.XbannerDataBean
import com.gartadex.word.net.Api
import com.gartadex.word.utils.JudgeUtils
import com.gartadex.word.utils.MathUtils
import com.gartadex.word.utils.RecyUtils
import com.gartadex.word.utils.baserecycler.RecyclerAdapter
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder
import com.gartadex.word.utils.dialog.PopUpDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.android.synthetic.main.frg_home_layout.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Most buttons check App.mPermission through EasyPermissions first. When permission is missing
 * they call getPermission, except the two buttons in inputCreate, which only show a toast.
 */
class HomeFragment : BaseFragment() {
    /**
     * Storage key of the user's last uploaded file. It is set on the UI thread just before
     * openWord, which reads it, so it must be assigned before that call.
     */
    private var path: String = ""
    /**
     * Bottom sheet that offers "create blank" and "import file". It is built once in initDialog
     * and shown by dialogClicks.
     */
    private var inputCreate: Dialog? = null
    private val xBannerDataBeans: ArrayList<XbannerDataBean> = ArrayList()
    /**
     * Starts with the value tab 0 assigns, so the items loaded by initData at start-up resolve to
     * the same folder as a later tap on tab 0.
     */
    private var folderName: String = "工作总结"
    /**
     * The same list instance is passed to homeAdapter, so it is only cleared and refilled, never
     * replaced. Each change is followed by notifyDataSetChanged.
     */
    private var homeList: ArrayList<HomeBean> = arrayListOf()
    /**
     * Assigned inside initView, so anything that notifies it (initData, the tab listener) may only
     * run after initView. Touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var homeAdapter: RecyclerAdapter<HomeBean>
    private var loadDialog: Dialog? = null
    /**
     * Two banner images. The banner click handler treats position 1, the second image, as the link
     * to the shortcut article.
     */
    private val imgArr: IntArray = intArrayOf(R.drawable.home_banner2, R.drawable.home_banner3)


    override fun onApiCreate(): Api? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_home_layout
    }

    /**
     * The order matters: initData calls homeAdapter.notifyDataSetChanged, and homeAdapter only
     * exists once initView has run.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initData()
    }

    /**
     * Both dialogs come from PopUpDialog.btmMatchLog with different layouts and gravity. Only the
     * loading dialog blocks outside touches, so a pending request cannot be dismissed by tapping
     * away.
     */
    private fun initDialog() {
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        inputCreate = PopUpDialog.btmMatchLog(mContext, R.layout.popup_input_create, Gravity.BOTTOM)
        loadDialog!!.setCanceledOnTouchOutside(false)

        // The sheet closes after this tap whether or not permission was granted. A missing
        // permission only shows a toast; no request is made.
        inputCreate!!.findViewById<ImageView>(R.id.createClick).setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                createWord()
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
            inputCreate!!.cancel()
        }
        // Opens the system picker for any single openable file, with request code 1. The result
        // arrives in onActivityResult. The sheet is cancelled only when permission is present;
        // otherwise it stays open behind the toast.
        inputCreate!!.findViewById<ImageView>(R.id.inPutClick).setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, 1)
                inputCreate!!.cancel()
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }

        }
    }

    /**
     * Wires every view on the screen. It also creates homeAdapter, which the tab listener and
     * initData depend on.
     */
    private fun initView() {
        (SPUtil.getBoolean(mContext, "command", "command_key", false)).apply {
            if (this) {
                payView.visibility = View.VISIBLE
            } else {
                payView.visibility = View.GONE
            }
        }
        // Wraps each drawable id in a XbannerDataBean. The banner's loader later reads bean.img
        // back and sets it as the ImageView background.
        for (i in imgArr) {
            val bannerBean = XbannerDataBean()
            bannerBean.img = i
            xBannerDataBeans.add(bannerBean)
        }
        xBanner?.setBannerData(R.layout.home_img_layout, xBannerDataBeans)
        xBanner?.loadImage { _, model, view, _ ->
            val img = view.findViewById<ImageView>(R.id.img)
            val bean = model as XbannerDataBean
            img.setBackgroundResource(bean.img)
        }
        // Only the second banner item reacts to taps. Position 0 does nothing.
        xBanner.setOnItemClickListener { banner, model, view, position ->
            if (position == 1) {
                WebViewActivity.startActivity(mContext,"Word最常用的20个通用快捷键")
            }
        }
        // The tabs are added before the listener is attached. TabLayout auto-selects the first tab
        // added to an empty layout, so that start-up selection fires no callback, and initData
        // from viewCreated fills tab 0 instead.
        tabLayout.addTab(tabLayout.newTab().setText("精选模板"))
        tabLayout.addTab(tabLayout.newTab().setText("简历模板"))
        tabLayout.addTab(tabLayout.newTab().setText("合同模板"))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Clears the grid, records the tab's folder name and refills homeList. Tab 0 reuses
            // initData, which notifies on its own; tabs 1 and 2 add six hard-coded entries each.
            // The folder name set here later becomes part of the template path in the item click
            // handler.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Clearing and notifying first keeps the adapter consistent with the emptied list
                // before any new items are added.
                homeList.clear()
                homeAdapter.notifyDataSetChanged()
                tab.run {

                    // Unknown positions leave the list empty, because it was already cleared.
                    when (position) {
                        0 -> {
                            folderName = "工作总结"
                            initData()
                        }
                        1 -> {
                            folderName = "简历模板"
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img7,
                                    "互联网产品经理现代风格简历模板.docx",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img8,
                                    "简约成套简历个人简历word简历模板.docx",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img9,
                                    "行政人事类岗位.docx",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img10,
                                    "经典风格行政文秘求职蓝粉灰色.docx",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img11,
                                    "简约大气橙色产品经理求职简历.docx",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img12,
                                    "淡雅清新幼儿教师求职简历.docx",
                                    ""
                                )
                            )
                        }
                        2 -> {
                            folderName = "合同协议"
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img13,
                                    "个人合伙合伙人新入伙协议书.doc",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img14,
                                    "供货的协议书范本参考.doc",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img15,
                                    "公司股东出资转让协议.doc",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img16,
                                    "劳动合同书.doc",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img17,
                                    "商业机密保密协议.doc",
                                    ""
                                )
                            )
                            homeList.add(
                                HomeBean(
                                    R.drawable.home_img18,
                                    "有限公司股东出资协议.doc",
                                    ""
                                )
                            )

                        }
                        else -> {}
                    }

                }
                // Covers tabs 1 and 2, which add items without notifying. For tab 0 it repeats the
                // notify initData already made.
                homeAdapter.notifyDataSetChanged()
            }

        })

        // Anonymous RecyclerAdapter bound to homeList. Every item uses the adapter_home layout,
        // with the image loaded by Glide from the drawable id and the title as text.
        homeAdapter =
            object : RecyclerAdapter<HomeBean>(homeList) {
                override fun bindData(
                    holder: RecyclerViewHolder,
                    homeBean: HomeBean,
                    position: Int
                ) {
                    val imageView = holder.findViewById<ImageView>(R.id.adapterImg)
                    Glide.with(mContext).load(homeBean.img).into(imageView)
                    holder.setText(R.id.adapterTitle, homeBean.title)

                }

                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.adapter_home
                }

            }
        // Lays the grid out in two columns before the adapter is attached.
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = homeAdapter

        // The item index i points into homeList, which at that moment holds the selected tab's
        // entries. For example, tap index 0 on tab 1 and the key becomes "public/word_muban/" +
        // folderName + "/" + the first resume title. The local path shadows the field, so the
        // stored upload key is left untouched.
        homeAdapter.setOnItemClickListener { view, i ->
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                // The template opens only when JudgeUtils.BackgroundUtils returns true. Otherwise
                // the tap does nothing here.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Stores "1" under the "tryout" key, just as openWord does, before the
                    // document is requested.
                    SPUtil.save(mContext, "tryout", "", "1")
                    var path: String = "public/word_muban/${folderName}/${homeList[i].title}"
                    LogUtils.e("path======${path}")
                    openWordMode(path, homeList[i].title)
                }
            } else {
                getPermission()
            }
        }

        imgClick.setOnClickListener {
            WebViewActivity.startActivity(mContext,"Word最常用的20个通用快捷键")
        }

        dialogClicks.setOnClickListener {
            inputCreate!!.show()
        }

        careteClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                createWord()
            } else {
                getPermission()

            }
        }
        inputClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, 1)

            } else {
                getPermission()
            }
        }

        // A stored pay_status of exactly "1" means already purchased and only shows a toast. Any
        // other value, including none, opens PayActivity.
        payView.setOnClickListener {
            if (SPUtil.getString(mContext, "pay_status", "pay_status_key") == "1") {
                ToastUtil.showShort(mContext, "您已经是会员，无须重复购买")
            } else {
                PayActivity.startActivity(mContext)
            }
        }

        // The category buttons from here to xinzhiClick all follow one pattern: start their
        // activity when permission is granted, otherwise request it.
        maimaiClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                DealActivity.startActivity(mContext)
            } else {
                getPermission()
            }
        }

        hetongClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                ContractActivity.startActivity(mContext)
            } else {
                getPermission()
            }

        }

        fengmianClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                CoverActivity.startActivity(mContext)
            } else {
                getPermission()
            }
        }

        renziClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                AdministrativeActivity.startActivity(mContext)
            } else {
                getPermission()
            }
        }

        jiaoxueClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                TeachingActivity.startActivity(mContext)
            } else {
                getPermission()
            }
        }

        zhaopinClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                RecruitmentActivity.startActivity(mContext)
            } else {
                getPermission()
            }
        }
        xinzhiClick.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                LetterActivity.startActivity(mContext)
            } else {
                getPermission()
            }
        }
        // The five fixed preview images open bundled documents under public/word_home. The title
        // passed to WebActivity need not equal the file name; the first pairs one key with a
        // different title.
        listImg1.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                openWordMode("public/word_home/行政主管简历.docx","人事行政主管.docx")
            } else {
                getPermission()
            }
        }
        listImg2.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                openWordMode("public/word_home/卡通动物.docx","卡通动物.docx")
            } else {
                getPermission()
            }
        }
        listImg3.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                openWordMode("public/word_home/唯美信纸.docx","唯美信纸.docx")
            } else {
                getPermission()
            }
        }
        listImg4.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                openWordMode("public/word_home/蓝色简洁风工程师.docx","蓝色简洁风工程师.docx")
            } else {
                getPermission()
            }
        }
        listImg5.setOnClickListener {
            if (EasyPermissions.hasPermissions(mContext, *App.mPermission)) {
                openWordMode("public/word_home/邀请函单页.docx","邀请函单页.docx")
            } else {
                getPermission()
            }
        }




    }


    /**
     * Requests an editing URL for the shared blank document, public/doc_empty.docx, under the
     * caller's id. On success it opens WebActivity titled for a new document. Unlike openWord, it
     * does not touch the "tryout" key.
     */
    private fun createWord() {
        loadDialog!!.show()
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", "public/doc_empty.docx")
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://docs-server.example/wps/v1/3rd/file/getUrl")
            .build()
        // enqueue runs the request asynchronously, and both callbacks arrive on OkHttp's worker
        // thread, not the UI thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status is checked, so an error page is still parsed.
                // runCatching makes unparseable JSON yield null instead of throwing.
                val res = response.body!!.string()
                val bodyBean = runCatching { Gson().fromJson(res,BodyBean::class.java) }.getOrNull()
                // A non-2xx status, a null bean or an empty redirect_url are all sent through
                // onFailure. That way every bad outcome hides the loader and shows the same
                // network-error toast.
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                loadDialog!!.cancel()
                WebActivity.startActivity(mContext,bodyBean.redirect_url,"新建Word")
            }
        })
    }

    /**
     * Appends the six tab-0 entries and notifies the adapter. It does not clear homeList first, so
     * callers must clear it beforehand; the tab listener does, and at start-up the list is still
     * empty.
     */
    private fun initData() {
        homeList.add(
            HomeBean(
                R.drawable.home_img1,
                "小清新个人工作计划总结.docx",
                ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img2,
                "公司财务报表分析报告word模板.docx",
                ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img3,
                "微立体个人工作总结工作汇报Word模板.docx",
                ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img4,
                "蓝色清新个人工作总结工作汇报Word模板.docx",
                ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img5,
                "简洁大方2019年度季度月度工作总结word模板.docx",
                ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img6,
                "小清新个人工作总结工作汇报.docx",
                ""
            )
        )
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * Asks for every permission in App.mPermission with request code 1, showing a rationale with
     * confirm and cancel buttons. The outcome is not handled in this class.
     */
    private fun getPermission() {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                1,
                *App.mPermission
            )
                .setRationale("使用该功能需要给予必要权限")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build()
        )
    }

    /**
     * Every request code is treated as the file-picker result, because only the picker uses
     * startActivityForResult here. Cancelling the picker, or any non-OK result, ends with a
     * "please choose a file" toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            ToastUtil.showShort(mContext, "请选择文件")
            return
        }
        // Finds the display name through OpenableColumns.DISPLAY_NAME, falling back to the URI's
        // path when the query returns no cursor or no row. The File object only supplies a name;
        // nothing is read from that path.
        if (data?.data != null) {
            try {
                val uriData = data.data!!
                // a document provider's path holds an id: the file name is its display name
                val file = File(mContext.contentResolver.query(uriData, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uriData.path!!)
                // The test is a substring match. Because ".docx" contains ".doc" and ".DOCX"
                // contains ".DOC", the four checks reduce to "contains .doc or .DOC". So "a.doc",
                // "a.DOCX" and "x.doc.txt" all pass, while "a.Docx" does not.
                if (file.name.contains(".DOCX") || file.name.contains(".DOC") || file.name.contains(
                        ".doc"
                    ) || file.name.contains(".docx")
                ) {
                    // The read and upload run on a new thread to keep blocking I/O off the UI
                    // thread. Only the follow-up request goes back to the UI thread.
                    Thread(Runnable {
                        val contentResolver = mContext.getContentResolver()
                        try {
                            // 通过getContentResolver对象获取输入流
                            val inputStream = contentResolver.openInputStream(uriData)!!
                            // The key is scoped per user, for example "user/<id>/report.docx".
                            // Picking another file with the same name produces the same key.
                            val path = "user/" + MathUtils.getBlueId(mContext) + "/" + file.name
                            // The upload receives the whole file as one in-memory array, so memory
                            // use grows with file size. When upLoading returns false, the flow
                            // simply stops with no message.
                            if (App.ossClouds.upLoading(
                                    path,
                                    toByteArray(inputStream)
                                )
                            ) {
                                // Assigning the field and then calling openWord must happen in
                                // this order, because openWord posts the field's value. activity
                                // can be null if the fragment has been detached; in that case
                                // nothing runs.
                                activity?.runOnUiThread {
                                    this@HomeFragment.path = path
                                    openWord(file.name)
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }).start()

                } else {
                    ToastUtil.showShort(mContext, "请选择Word文件")
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Requests an editing URL for a bundled template key and opens it under the given title. Both
     * the template grid and the five preview images use it.
     */
    private fun openWordMode(path:String,title: String) {
        loadDialog?.apply {
            show()
        }
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://docs-server.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val res = response.body!!.string()
                val bodyBean = runCatching { Gson().fromJson(res,BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                // Destructuring takes the third component of BodyBean, the same redirect_url
                // checked above. The first two components are ignored.
                val (_, _, redirect_url) = bodyBean
                loadDialog?.cancel()
                WebActivity.startActivity(mContext,redirect_url,title)
            }
        })

    }


    /**
     * Opens the file most recently uploaded by onActivityResult, using the path field as its key.
     * It records the "tryout" flag before the request, the same way the template-grid click does.
     */
    private fun openWord(name: String) {
        loadDialog!!.show()
        SPUtil.save(mContext, "tryout", "", "1")
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://docs-server.example/wps/v1/3rd/file/getUrl")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                ToastUtil.showShort(mContext, "网络错误，请稍候再试")
            }

            override fun onResponse(call: Call, response: Response) {
                val res = response.body!!.string()
                // Logs the raw server reply before parsing. This is the only request flow that
                // does so.
                LogUtils.e("res=========${res}")
                val bodyBean = runCatching { Gson().fromJson(res,BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean == null || TextUtils.isEmpty(bodyBean.redirect_url)) {
                    onFailure(call, IOException("HTTP ${response.code}"))
                    return
                }
                val (_, _, redirect_url) = bodyBean
                // Uses dismiss instead of cancel. The dialog closes either way, but no cancel
                // listener is triggered.
                loadDialog!!.dismiss()
                WebActivity.startActivity(mContext,redirect_url,name)
            }
        })

    }

    @Throws(IOException::class)
    fun toByteArray(input: InputStream): ByteArray {
        val result = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        var n: Int
        while (-1 != input.read(buffer).also { n = it }) {
            result.write(buffer, 0, n)
        }
        return result.toByteArray()
    }

}
