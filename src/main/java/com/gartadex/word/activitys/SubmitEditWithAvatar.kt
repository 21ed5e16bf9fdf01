/*
 * Implements a suspending block that finishes an edit by handing its values to
 * EditMineDataActivity.saveEdit, reading the image bytes from a shared AtomicReference when it
 * runs.
 */
package com.gartadex.word.activitys

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class SubmitEditWithAvatar(private val activity: EditMineDataActivity,
                                                      private val token: String?,
                                                      private val userName: String,
                                                      private val signature: String,
                                                      private val readFile: AtomicReference<ByteArray?>)
    : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Close the loading dialog before handing the collected data to saveEdit
        activity.loadDialog!!.cancel()
        // Throws NullPointerException if the token is null or no bytes were stored.
        activity.saveEdit(token!!,userName,signature,readFile.get()!!)
    }
}
