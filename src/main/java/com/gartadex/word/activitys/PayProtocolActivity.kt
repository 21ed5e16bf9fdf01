/*
 * Shows the payment agreement screen, which PayActivity opens from its underlined link. Back is
 * its only click handler, and unlike the other activities shown it returns no Api. ImmersionBar
 * sets up the status bar before that handler is attached.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.word.R
import com.gartadex.word.net.Api

class PayProtocolActivity: BaseActivity() {
    companion object{
        fun startActivity(context: Context){
            val intent = Intent(context,PayProtocolActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int = R.layout.act_pay_protocol_layout

    override fun onApiCreate(): Api? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()
        initClick()
    }

    private fun initClick(){
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }

}
