/*
 * Handles splash ad events. Skipping and the countdown ending both send the splash activity onward
 * through skipActivity, and clicking a download-type ad attaches a fresh download listener.
 */
package com.gartadex.word.activitys

import android.view.View
import com.apkfuns.logutils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTSplashAd

class SplashAdInteractionListener(
    private val ad: TTSplashAd,
    private val activity: SplashActivity
) : TTSplashAd.AdInteractionListener {
    override fun onAdClicked(view: View, type: Int) {
        LogUtils.e("开屏广告点击")
        // Only download-type ads get a listener; each click installs a new
        // SplashAdDownloadListener, so its once-only log flag starts false again.
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(SplashAdDownloadListener())
        }
    }

    override fun onAdShow(view: View, type: Int) {
        LogUtils.e("开屏广告展示")
    }

    override fun onAdSkip() {
        activity.skipActivity()
    }

    override fun onAdTimeOver() {
        LogUtils.e("开屏广告倒计时结束")
        activity.skipActivity()
    }
}
