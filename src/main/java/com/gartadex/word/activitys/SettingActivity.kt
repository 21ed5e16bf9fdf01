/*
 * Settings screen with back and sign-out actions; sign-out writes a null app token and a pay
 * status of "0" to preferences, calls ActivityManager.exit(), and then starts MainActivity.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.word.MainActivity
import com.gartadex.word.R
import com.gartadex.word.net.Api
import com.gartadex.word.utils.ActivityManager

import kotlinx.android.synthetic.main.act_setting_layout.*

class SettingActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_setting_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        backClick.setOnClickListener {
            finish()
        }
        outClick.setOnClickListener {
            // Preferences are written before MainActivity is started, so any read of these keys
            // during its start sees the cleared values.
            SPUtil.save(mContext, "apptoken", "apptoken_key", null)
            SPUtil.save(mContext, "pay_status", "pay_status_key", "0")
            ActivityManager.exit()
            MainActivity.startActivity(mContext)
        }
    }
}
