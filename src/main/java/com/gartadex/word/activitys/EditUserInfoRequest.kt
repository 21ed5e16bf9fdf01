/*
 * Implements a suspending block, run with a coroutine scope as receiver, that sends the token,
 * name, image bytes and signature through App.instance.editUserInfo, then shows the returned
 * message and closes the edit screen.
 */
package com.gartadex.word.activitys

import androidx.lifecycle.lifecycleScope
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class EditUserInfoRequest(private val token: String,
                                                   private val userName: String,
                                                   private val readFile: ByteArray,
                                                   private val signature: String,
                                                   private val activity: EditMineDataActivity)
    : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call suspends until the result arrives; the message is read later on the main
        // dispatcher, and the scope parameter itself is never used.
        val editUserInfo = App.instance.editUserInfo(token,userName,readFile,signature)
        // Report the result on the main thread and leave the screen
        activity.lifecycleScope.launch(Dispatchers.Main) {
            ToastUtil.showShort(activity.mContext, editUserInfo.message)
            activity.finish()
        }
    }
}
