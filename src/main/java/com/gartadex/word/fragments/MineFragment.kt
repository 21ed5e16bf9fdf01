/*
 * Profile screen: connects clickable rows to other screens, cache clearing and a market page, and
 * reloads the user's info each time it resumes. viewCreated sets the listeners once. onResume
 * calls initData, which reads the saved token, fetches user info on the IO dispatcher and then
 * switches to Main to fill in the avatar, name and introduction. onApiCreate supplies an Api built
 * from mContext.
 */
package com.gartadex.word.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.activitys.DocumentActivity
import com.gartadex.word.activitys.EditMineDataActivity
import com.gartadex.word.activitys.FeedBackActivity
import com.gartadex.word.activitys.SettingActivity
import com.gartadex.word.activity.VersionActivity
import com.gartadex.word.net.Api
import com.gartadex.word.utils.CacheUtils
import com.gartadex.word.utils.baserecycler.GlideUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/***
 * 个人信息管理
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.frg_mine_layout

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        //编辑
        getView()?.findViewById<ConstraintLayout>(R.id.editClick)?.setOnClickListener { EditMineDataActivity.startActivity(mContext) }
        //清理
        getView()?.findViewById<LinearLayout>(R.id.clearClick)?.setOnClickListener {
            // The toast is shown as soon as this call returns, without checking its result.
            CacheUtils.cleanInternalCache(mContext)
            ToastUtil.showShort(mContext,"清理成功")
        }
        //意见反馈
        getView()?.findViewById<LinearLayout>(R.id.feedbackClick)?.setOnClickListener {
            FeedBackActivity.startActivity(mContext)
        }
        //鼓励我们
        getView()?.findViewById<LinearLayout>(R.id.encourageClick)?.setOnClickListener {
            // An empty marketPkg means no package is set on the intent, so the system picks the
            // app that handles the market link.
            startPackageName(mContext, "com.gartadex.word", "")
        }
        //关于我们
        getView()?.findViewById<LinearLayout>(R.id.aboutUsClick)?.setOnClickListener {
            VersionActivity.startActivity(mContext)
        }
        //设置
        getView()?.findViewById<LinearLayout>(R.id.settingClick)?.setOnClickListener {
            SettingActivity.startActivity(mContext)
        }
        //我的文件
        getView()?.findViewById<LinearLayout>(R.id.fileClick)?.setOnClickListener {
            DocumentActivity.startActivity(mContext)
        }
    }

    private fun initData() {
        // The token comes from the "apptoken" preferences under key "apptoken_key" and is passed
        // unchanged to obtainUserInfo.
        val token = SPUtil.getString(mContext, "apptoken", "apptoken_key")
        lifecycleScope.launch (Dispatchers.IO){
            val data = App.instance
                .obtainUserInfo(token).data
            // Views can only be touched on the main thread, so the result is handed back through a
            // second launch on Dispatchers.Main in the same lifecycleScope.
            lifecycleScope.launch(Dispatchers.Main) {
                // Each field is applied only when non-empty, so a blank avatar, name or
                // introduction leaves whatever the view already shows.
                if (!TextUtils.isEmpty(data?.avatar)) {
                    GlideUtils.loadCircleImage(getView()?.findViewById(R.id.mineHeadImg),data?.avatar)
                }
                if (!TextUtils.isEmpty(data?.name)) {
                    getView()?.findViewById<TextView>(R.id.mineNameTv)?.text=data?.name
                }
                if (!TextUtils.isEmpty(data?.introduction)) {
                    getView()?.findViewById<TextView>(R.id.mineInfoTv)?.text=data?.introduction
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the profile is fetched again each time the fragment
        // returns to the foreground, for example after coming back from EditMineDataActivity.
        initData()
    }

    private fun startPackageName(mContext: Context, appPkg: String, marketPkg: String) {
        try {
            // An empty appPkg returns before any intent is built.
            if (TextUtils.isEmpty(appPkg)) return
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the Context given is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onApiCreate()= Api(mContext)

}
