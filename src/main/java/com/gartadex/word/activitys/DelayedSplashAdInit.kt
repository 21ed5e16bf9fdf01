/*
 * Suspends for two seconds, then asks the splash activity to initialise its ad.
 */
package com.gartadex.word.activitys

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedSplashAdInit(
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000) // 等待 2 秒
        activity.initAd() // 2 秒后初始化广告
    }
}
