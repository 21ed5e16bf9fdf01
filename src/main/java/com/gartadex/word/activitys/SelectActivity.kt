/*
 * Search entry screen: five shortcut views each put a preset keyword into selEdit, and the search
 * button passes the typed or preset text to SelResultActivity as its search term.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.R
import com.gartadex.word.net.Api

import kotlinx.android.synthetic.main.act_select_layout.*

class SelectActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, SelectActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_select_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()
        initClick()
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
        // Shortcuts only fill the edit box; the search still starts from selClick, so the user can
        // change the text first.
        selTv1.setOnClickListener {
            selEdit.setText("工作")
        }
        selTv2.setOnClickListener {
            selEdit.setText("企业")
        }
        selTv3.setOnClickListener {
            selEdit.setText("宣传")
        }
        selTv4.setOnClickListener {
            selEdit.setText("简历")
        }
        selTv5.setOnClickListener {
            selEdit.setText("合同")
        }
        // Blank or whitespace-only input is rejected with a toast; otherwise this screen finishes
        // after starting the results, so going back from the results skips it.
        selClick.setOnClickListener {
            val txtSearch = selEdit.text.toString()
            if (txtSearch.isBlank()) {
                ToastUtil.showShort(mContext, "请输入要搜索的内容")
                return@setOnClickListener
            }
            SelResultActivity.startActivity(mContext, txtSearch)
            finish()
        }
    }
}
