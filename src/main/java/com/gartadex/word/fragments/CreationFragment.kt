/*
 * Hosts a seven-page ViewPager2 whose pages change only through seven radio-button tabs, because
 * swiping is turned off. A separate search click launches SelResultActivity with the typed text,
 * but only once every permission in App.mPermission is granted. Otherwise it asks for those
 * permissions through EasyPermissions. viewCreated builds the pager before it wires the clicks,
 * and both steps read views through requireView.
 */
package com.gartadex.word.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gartadex.word.App
import com.gartadex.word.R
import com.gartadex.word.activitys.SelResultActivity
import com.gartadex.word.net.Api
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class CreationFragment : BaseFragment() {

    /**
     * Returns null, so this fragment supplies no Api object.
     */
    override fun onApiCreate(): Api? = null
    override fun getLayoutId(): Int = R.layout.frg_template_layout

    /**
     * Holds the default query, which is restored whenever the typed text is blank, so
     * SelResultActivity never receives blank text.
     */
    private var editStr="简历"
    /**
     * List order must match the tabs, with tabClick1 to tabClick7 selecting positions 0 to 6.
     */
    var viewPagerArray = ArrayList<BaseFragment>()

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initClick()
    }

    private fun initView() {
        viewPagerArray.add(HomePaPeFrg())
        viewPagerArray.add(MarKetFrg())
        viewPagerArray.add(WorkFrg())
        viewPagerArray.add(PlanFrg())
        viewPagerArray.add(ScheduleFrg())
        viewPagerArray.add(PerforManceFrg())
        viewPagerArray.add(PersonnelFrg())

        // With input disabled, the tab listeners are the only way to change pages.
        requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter =
            object : FragmentStateAdapter(
                this,
            ) {
                // Tied to the list size, which is 7 after initView.
                override fun getItemCount(): Int = viewPagerArray.size

                // Returns the instance stored in the list instead of building a new one, so
                // position 2 yields the WorkFrg added third.
                override fun createFragment(position: Int): Fragment = viewPagerArray[position]
            }
    }

    private fun initClick() {

        requireView().findViewById<TextView>(R.id.selClick).setOnClickListener {
            // The spread passes the array as varargs, and every listed permission must be granted.
            if (EasyPermissions.hasPermissions(mContext, *(App.mPermission))) {
                //隐藏软键盘
                val imm: InputMethodManager? =
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(requireView().findViewById<TextView>(R.id.selClick).windowToken, 0)
                // Whitespace-only input such as "   " counts as blank and falls back to the
                // default.
                editStr = requireView().findViewById<EditText>(R.id.editView).text.toString()
                if (editStr.isNullOrBlank()){
                    editStr="简历"
                }
                SelResultActivity.startActivity(mContext,editStr)
            } else {
                // No activity is started from this click while any permission is missing.
                getPermission()
            }

        }


        requireView().findViewById<RadioButton>(R.id.tabClick1).setOnClickListener {
            // Smooth-scrolls to the first page, and each tab passes its own index.
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0,true)
        }
        requireView().findViewById<RadioButton>(R.id.tabClick2).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1,true)
        }
        requireView().findViewById<RadioButton>(R.id.tabClick3).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2,true)
        }
        requireView().findViewById<RadioButton>(R.id.tabClick4).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(3,true)
        }
        requireView().findViewById<RadioButton>(R.id.tabClick5).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(4,true)
        }
        requireView().findViewById<RadioButton>(R.id.tabClick6).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(5,true)
        }
        requireView().findViewById<RadioButton>(R.id.tabClick7).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(6,true)
        }
    }

    private fun getPermission() {
        // Request code 1 tags this request, and the rationale text and button labels are set for
        // the explanation dialog.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, 1, *(App.mPermission)
            )
                .setRationale("使用该功能需要给予必要权限")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build()
        )
    }

}
