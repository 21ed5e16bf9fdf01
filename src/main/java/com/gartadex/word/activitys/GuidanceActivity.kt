/*
 * A first-launch guide: three full-page images in a ViewPager, and a start button that opens
 * MainActivity.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.gartadex.word.MainActivity
import com.gartadex.word.R
import com.gartadex.word.adapter.PagerAdapter
import com.gartadex.word.net.Api

/**
 * 首次启动的引导页
 */
class GuidanceActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GuidanceActivity::class.java))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Each image gets its own inflated page, in this order; because there is no parent at
        // inflation, the page root's own layout attributes are dropped.
        val pages = listOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3).map { img ->
            LayoutInflater.from(mContext).inflate(R.layout.frg_guide_page, null).apply {
                findViewById<ImageView>(R.id.guideImg).setImageResource(img)
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.guideViewPager)
        viewPager.adapter = PagerAdapter(mContext, pages)
        findViewById<View>(R.id.startClick).setOnClickListener {
            MainActivity.startActivity(mContext)
            // Finishing after the start means that going back from MainActivity does not return to
            // the guide.
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.act_guidance_layout

    override fun onApiCreate(): Api? = null
}
