/*
 * Hosts seven fragments in a ViewPager2 that changes page only through seven radio buttons, and
 * links to SelectActivity. initView fills viewPagerArray in a fixed order and sets an adapter that
 * hands out those instances. initClick maps each tabClickN to page N-1, so both methods depend on
 * the same order, and adding or reordering a fragment means changing both.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.word.R
import com.gartadex.word.fragments.BaseFragment
import com.gartadex.word.fragments.HomePaPeFrg
import com.gartadex.word.fragments.MarKetFrg
import com.gartadex.word.fragments.PerforManceFrg
import com.gartadex.word.fragments.PersonnelFrg
import com.gartadex.word.fragments.PlanFrg
import com.gartadex.word.fragments.ScheduleFrg
import com.gartadex.word.fragments.WorkFrg
import com.gartadex.word.net.Api

import java.util.ArrayList

class MoreActivity: BaseActivity() {

    companion object{
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MoreActivity::class.java))
        }
    }

    /**
     * Positions in this list are the page indices that the tab buttons pass to setCurrentItem.
     */
    var viewPagerArray = ArrayList<BaseFragment>()

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initClick()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()

        viewPagerArray.add(HomePaPeFrg())
        viewPagerArray.add(MarKetFrg())
        viewPagerArray.add(WorkFrg())
        viewPagerArray.add(PlanFrg())
        viewPagerArray.add(ScheduleFrg())
        viewPagerArray.add(PerforManceFrg())
        viewPagerArray.add(PersonnelFrg())
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // With swiping off, the radio button handlers in initClick are the only place pages
        // change.
        viewPager.isUserInputEnabled = false  // viewPager2禁用滑动功能
        viewPager.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return viewPagerArray.size
            }

            // Returns the pre-built instance at that index rather than creating a new fragment.
            override fun createFragment(position: Int): Fragment {
                return viewPagerArray[position]
            }
        }
    }

    private fun initClick() {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // Opens SelectActivity without closing this screen.
        findViewById<TextView>(R.id.selClick).setOnClickListener { SelectActivity.startActivity(mContext) }

        // tabClick1 to tabClick7 select pages 0 to 6 with a smooth scroll, following the add order
        // in initView; for example, tabClick4 shows PlanFrg.
        findViewById<RadioButton>(R.id.tabClick1).setOnClickListener { viewPager.setCurrentItem(0, true) }
        findViewById<RadioButton>(R.id.tabClick2).setOnClickListener { viewPager.setCurrentItem(1, true) }
        findViewById<RadioButton>(R.id.tabClick3).setOnClickListener { viewPager.setCurrentItem(2, true) }
        findViewById<RadioButton>(R.id.tabClick4).setOnClickListener { viewPager.setCurrentItem(3, true) }
        findViewById<RadioButton>(R.id.tabClick5).setOnClickListener { viewPager.setCurrentItem(4, true) }
        findViewById<RadioButton>(R.id.tabClick6).setOnClickListener { viewPager.setCurrentItem(5, true) }
        findViewById<RadioButton>(R.id.tabClick7).setOnClickListener { viewPager.setCurrentItem(6, true) }
    }

    override fun onApiCreate(): Api? {
        return null
    }


    override fun getLayoutId(): Int {
        return R.layout.act_more_layout
    }
}
