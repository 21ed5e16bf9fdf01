/*
 * Shows a static payment-agreement screen whose only behaviour is closing itself when the back
 * image is tapped; the layout, the title view and the API choice are handed to BaseActivity
 * through its override hooks.
 */
package com.gartadex.word.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gartadex.word.R
import com.gartadex.word.net.Api

/**
 * 付费协议
 */
class PayProtocolActivity : BaseActivity() {

    companion object {
        /**
         * Builds a plain explicit intent with no extras, so callers need only a Context.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, PayProtocolActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.backClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun getTitleView(): View? {
        return findViewById<ConstraintLayout>(R.id.topConstraintLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout;
    }

    /**
     * Returns null rather than an Api instance, since this screen makes no requests.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
