/*
 * Shows the paid-plan screen, where three plan buttons each start an Alipay payment, two old
 * prices are struck through and an underlined link opens the payment agreement. toAliPay asks App
 * for an order on an IO coroutine, runs the blocking PayTask.payV2 on a new thread, and posts the
 * result back to the main thread. A matching status saves the pay flag. clickNumber is shared with
 * onResume, which also saves that flag once a payment has been started.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.net.Api
import com.gartadex.word.utils.MathUtils
import com.gartadex.word.utils.payutils.PayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PayActivity: BaseActivity() {
    companion object{
        fun startActivity(context: Context){
            val intent = Intent(context,PayActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 until toAliPay runs, so onResume ignores resumes that happen before any payment is
     * started.
     */
    private var clickNumber = 0

    /**
     * Result status the code treats as a successful payment, compared as a string with PayResult's
     * status.
     */
    val REQUEST_STATUS = "9000"
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
    }

    override fun onApiCreate(): Api? {
        return Api(mContext)
    }

    override fun getLayoutId(): Int = R.layout.act_pay_layout

    private fun initView(){
        ImmersionBar.with(this).init()
        setStatusBar()
        // Assigning flags replaces every other paint flag with this single one.
        findViewById<TextView>(R.id.quarterOld).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.yearOld).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.toPayClick).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toPayClick).setOnClickListener {
            PayProtocolActivity.startActivity(mContext)
        }
        // Server-side order ids of the offered plans
        findViewById<TextView>(R.id.dayClick).setOnClickListener {
            toAliPay(44)
        }
        findViewById<TextView>(R.id.quarterClick).setOnClickListener {
            toAliPay(45)
        }
        findViewById<TextView>(R.id.yearClick).setOnClickListener {
            toAliPay(46)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a payment has been started, coming back here marks the pay status as set
        if(clickNumber >= 1){
            clickNumber += 1
            if(clickNumber >= 2){
                SPUtil.save(mContext,"pay_status","pay_status_key","1")
            }
        }
    }

    private fun toAliPay(orderId: Int){
        // Counted before the order request, so onResume treats the payment as started even when
        // the order is never created.
        clickNumber += 1
        val blueId = MathUtils.getBlueId(mContext)
        // If response.success is false, nothing further happens and no toast is shown.
        lifecycleScope.launch(Dispatchers.IO){
            val response = App.instance.createOrderByAliPay(orderId,blueId)
            if (response.success){
                // payV2 blocks until the Alipay flow returns, so it runs on its own thread instead
                // of the UI thread.
                Thread {
                    val alipay = PayTask(this@PayActivity)
                    val result: Map<String, String> = alipay.payV2(response.data!!.sign, true)
                    // The result is handled back on the main thread, and lifecycleScope drops this
                    // work once the activity is destroyed.
                    lifecycleScope.launch(Dispatchers.Main) {
                        val payResult = PayResult(result)
                        val resultStatus = payResult.getResultStatus()
                        // TextUtils.equals returns false for a null status, so a missing status
                        // takes the failure branch.
                        if (TextUtils.equals(resultStatus, REQUEST_STATUS)) {
                            // Same preference file and key that onResume writes.
                            SPUtil.save(mContext,"pay_status","pay_status_key","1")
                            ToastUtil.showShort(mContext, "支付成功")
                        } else {
                            ToastUtil.showShort(mContext, "支付失败")
                        }
                    }
                }.start()
            }
        }
    }
}
