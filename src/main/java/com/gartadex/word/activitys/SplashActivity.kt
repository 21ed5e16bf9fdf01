/*
 * Runs the launch flow: it shows a policy consent dialog, may show a splash ad, then opens the
 * next screen. onBaseCreate calls initView. initView reads a stored consent flag to choose between
 * showing the dialog and going straight to initAd after a 2-second delay. initAd fetches the app
 * config and either loads the splash ad or hides the ad container. Every ad callback and the no-ad
 * path end in skipActivity, which picks the destination from a first-run flag and finishes this
 * activity.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.apkfuns.logutils.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.MainActivity
import com.gartadex.word.R
import com.gartadex.word.net.Api
import com.gartadex.word.utils.TTAdManagerHolder
import com.gartadex.word.utils.dialog.PopUpDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * Ad slot code id passed to AdSlot.Builder in loadSplashAd.
     */
    private val mCodeId: String = "887374301"
    private var dialog: Dialog? = null
    /**
     * The clickable spans in initView use fixed offsets into this text: 8 to 14 covers 《用户协议》 and
     * 15 to 21 covers 《隐私政策》. Any edit before or inside those titles must update the offsets.
     */
    private val content =
        "请您先阅读并知悉《用户协议》与《隐私政策》，（以下简称“本协议”），确保您充分理解本协议中各条款，我们将严格的保护您的信息安全。如您未满18周岁，请您在法定监护人陪同下仔细阅读并充分理解本协议，并征得法定监护人的同意后使用该产品。请您审慎阅读并选择接受或不接受本协议。点击“同意”即表示您已阅读并同意所有条款,可以继续使用我们的产品与服务。"

    /**
     * The stored flag defaults to true when missing, so the guidance screen opens exactly once per
     * install. commit writes synchronously, so the flag is on disk before navigation. finish keeps
     * the splash screen off the back stack.
     */
    fun skipActivity() {
        val preferences = getSharedPreferences("FirstRun", Context.MODE_PRIVATE)
        val first = preferences.getBoolean("First", true)
        if (first) {
            preferences.edit().putBoolean("First", false).commit()//第一次进入

            GuidanceActivity.startActivity(mContext)
        } else {
            MainActivity.startActivity(mContext)
        }
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_splash_layout
    }


    override fun onBaseCreate(savedInstanceState: Bundle?) {


        ImmersionBar.with(this).init()
        initView()
    }

    private fun initView() {
        // The dialog ignores outside touches, so the user must tap one of the two buttons to move
        // on.
        dialog = PopUpDialog.btmWrapLog(mContext, R.layout.popup_policy, Gravity.CENTER)
        dialog!!.setCanceledOnTouchOutside(false)
        val contentView = dialog!!.findViewById<TextView>(R.id.content)
        val noClick = dialog!!.findViewById<TextView>(R.id.no_click)
        // Declining does not store "1", so the dialog shows again on the next launch. The ad flow
        // still starts after 2 seconds.
        noClick.setOnClickListener {
            ToastUtil.showShort(mContext, "您不同意用户协议与隐私政策，部分功能无法使用")
            dialog!!.dismiss()
            lifecycleScope.launch(Dispatchers.IO) {
                delay(2000)
                initAd()
            }


        }
        val okClick = dialog!!.findViewById<TextView>(R.id.ok_click)
        okClick.setOnClickListener {
            // Storing "1" here is what sends later launches into the last branch below, so the
            // dialog is skipped from then on.
            SPUtil.save(mContext, "one", "one_key", "1")
            dialog!!.dismiss()
            lifecycleScope.launch(Dispatchers.IO, block = DelayedSplashAdInit(this@SplashActivity))


        }
        val policyText = SpannableStringBuilder()
        policyText.append(content)

        //定义点击事件
        val agreementSpan: ClickableSpan = object : ClickableSpan() {
            // The agreement link passes 1 to PrivacyActivity and the privacy link passes 0.
            override fun onClick(widget: View) {

                //点击后的动作
                PrivacyActivity.startActivity(mContext, 1)


            }
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                PrivacyActivity.startActivity(mContext, 0)


            }
        }
        policyText.setSpan(agreementSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        policyText.setSpan(privacySpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentView.text = policyText
        val linkColorSpan =
            ForegroundColorSpan(Color.BLUE)
        policyText.setSpan(linkColorSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        policyText.setSpan(linkColorSpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the TextView to deliver taps to the ClickableSpans.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.text = policyText


        // A missing or blank value means a first launch: it is stored as "0" and the dialog is
        // shown. "0" means consent was never given, so the dialog shows again. Any other value
        // skips the dialog and starts initAd after 2 seconds.
        val onekey: String? = SPUtil.getString(mContext, "one", "one_key")
        if (onekey == null || onekey.isBlank()) {
            SPUtil.save(mContext, "one", "one_key", "0")
            dialog!!.show()
        } else {
            if ("0".equals(onekey)) {
                dialog!!.show()

            } else {
                dialog!!.dismiss()
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(2000)
                    initAd()
                }
            }
        }


    }

    fun initAd() {

        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher because obtainAppConfig is a network request.
            val appConfigResponse = App.instance.obtainAppConfig()
            val data = appConfigResponse.data
            SPUtil.save(mContext, "command", "command_key", data?.paySwitch)
            // A null data or a null adSwitch falls to the else branch, the same as false.
            if (data?.adSwitch == true) {
                loadSplashAd()
            } else {
                // The view change must run on Main. The app then waits 2 seconds before leaving,
                // so the splash layout stays visible without an ad.
                lifecycleScope.launch(Dispatchers.Main) {
                    val container = findViewById<FrameLayout>(R.id.splashContainer)
                    container.visibility = View.GONE
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(2000)
                        skipActivity()
                    }
                }
            }

        }

    }

    private fun loadSplashAd() {
        TTAdManagerHolder.init(this)
        val ttAdManager = TTAdManagerHolder.get()
        val adNativeLoader = ttAdManager.createAdNative(this)

        // Requests the ad image at 1080×1920.
        val adSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()

        adNativeLoader.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // Both the error and timeout callbacks go straight to the next screen, so a failed ad
            // never blocks startup.
            override fun onError(code: Int, message: String) {
                LogUtils.e(message)
                skipActivity()
            }

            override fun onTimeout() {
                LogUtils.e("超时")
                skipActivity()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                val splashView = ad.getSplashView()
                // The ad view is attached only if the container exists and the activity is not
                // finishing. Otherwise the app moves on.
                if (splashView != null && findViewById<FrameLayout>(R.id.splashContainer) != null && !this@SplashActivity.isFinishing()) {
                    val container = findViewById<FrameLayout>(R.id.splashContainer)
                    container.removeAllViews() //设置开屏广告视图
                    findViewById<FrameLayout>(R.id.splashContainer).addView(splashView)
                } else {
                    skipActivity()
                }
                // The interaction listener gets the ad and this activity.
                ad.setSplashInteractionListener(
                    SplashAdInteractionListener(
                        ad,
                        this@SplashActivity
                    )
                )
            }


        }, 3000)
    }

    /**
     * This screen creates no Api instance.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
