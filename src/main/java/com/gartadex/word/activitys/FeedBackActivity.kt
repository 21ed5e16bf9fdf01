/*
 * Provides a feedback screen whose submit button checks that the phone and content fields are
 * filled, reporting the first empty one by toast, and otherwise shows a success toast and closes.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.R
import com.gartadex.word.net.Api
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

class FeedBackActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_feedback_layout

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        this.setStatusBar()

        findViewById<Button>(R.id.submitBtn).setOnClickListener {
            // Both fields are read when the button is tapped, so the checks see the current text.
            val phone = findViewById<EditText>(R.id.phoneEt)!!.text.toString()
            val content = findViewById<EditText>(R.id.contentEt)!!.text.toString()

            // Phone is checked before content and each failure returns early, so only one message
            // shows per tap even when both fields are empty.
            if (TextUtils.isEmpty(phone)){
                ToastUtil.showShort(mContext,"请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)){
                ToastUtil.showShort(mContext,"请输入您宝贵的意见")
                return@setOnClickListener
            }

            // The shown handler passes neither field to Api or anywhere else before closing.
            ToastUtil.showShort(mContext,"提交成功")
            finish()
        }

        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
    }

    /**
     * Supplies the Api the base activity asks for, built on mContext.
     */
    override fun onApiCreate() = Api(mContext)

}
