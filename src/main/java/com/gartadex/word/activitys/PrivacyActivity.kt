/*
 * Shows either the privacy policy or the user agreement in one layout. The choice comes from an
 * int extra that startActivity puts under the "id" key. onBaseCreate reads that extra back, sets
 * the title to match and shows one of two text views while hiding the other.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.word.R
import com.gartadex.word.net.Api

class PrivacyActivity: BaseActivity() {
    companion object{
        fun startActivity(context: Context,id: Int){
            val intent = Intent(context,PrivacyActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()
        // Only id 0 selects the privacy policy. Any other value, including the -1 default when the
        // extra is missing, shows the user agreement.
        if(intent.getIntExtra("id",-1) == 0){
            findViewById<TextView>(R.id.titleTv).text = "隐私政策"
            findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv2).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.titleTv).text = "用户协议"
            findViewById<TextView>(R.id.tv1).visibility = View.GONE
            findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }

    /**
     * Unlike PayProtocolActivity, this screen still creates an Api, although nothing shown here
     * uses it.
     */
    override fun onApiCreate(): Api? = Api(mContext)

    override fun getLayoutId(): Int = R.layout.act_privacy_layout


}
