/*
 * Receives download progress callbacks from the ad SDK for a download-type splash ad and writes
 * each stage to the error log.
 */
package com.gartadex.word.activitys

import com.apkfuns.logutils.LogUtils
import com.bytedance.sdk.openadsdk.TTAppDownloadListener

class SplashAdDownloadListener : TTAppDownloadListener {
    /**
     * Set on the first active-download callback, so the downloading message is logged once per
     * listener instance even though progress callbacks can repeat.
     */
    var hasShow = false

    override fun onIdle() {
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        if (!hasShow) {
            LogUtils.e("下载中...")
            hasShow = true
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        LogUtils.e("下载暂停...")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        LogUtils.e("下载失败...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        LogUtils.e("下载完成...")
    }

    override fun onInstalled(fileName: String, appName: String) {
        LogUtils.e("安装完成...")
    }
}
