/*
 * Gates a feature on flags stored through SPUtil. When the tryout entry is not yet "1", it is set
 * and the call allows. Afterwards the call blocks and opens PayActivity only when command is true
 * and pay_status is "0".
 */
package com.gartadex.word.utils

import android.content.Context

import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.word.activitys.PayActivity

object JudgeUtils {
    /*
    权限判断
     */
    fun BackgroundUtils(context: Context): Boolean {
        val payStatus = SPUtil.getString(context, "pay_status", "pay_status_key") //支付状态
        val command = SPUtil.getBoolean(context, "command", "command_key", false) //读取试用状态 false
        val tryout = SPUtil.getString(context, "tryout", "")
        // WorkFrg also saves "1" after each allowed call.
        if ("1" == tryout) {
            if (command) {
                if ("1" == tryout) {
                    if ("0" == payStatus) {
                        PayActivity.startActivity(context)
                        return false
                    }
                } else {
                    SPUtil.save(context, "tryout", "", "1")
                }
            }
        } else {
            SPUtil.save(context, "tryout", "", "1")
        }
        return true
    }
}
