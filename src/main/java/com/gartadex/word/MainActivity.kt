/*
 * Hosts the main screen, where four tab fragments share one container, alongside a feedback link
 * and a double-press exit. Each tab click calls setFragment. It hides every fragment that exists
 * so far, then shows or lazily adds the chosen one, all in a single transaction, so hidden tabs
 * keep their state. The Mine tab needs a stored app token. Without one, the login screen opens and
 * Home is shown instead.
 */
package com.gartadex.word

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.word.activitys.BaseActivity
import com.gartadex.word.activitys.FeedBackActivity
import com.gartadex.word.activity.login.LoginActivity
import com.gartadex.word.fragments.CreationFragment
import com.gartadex.word.fragments.HomeFragment
import com.gartadex.word.fragments.MineFragment
import com.gartadex.word.fragments.ResourceFragment
import com.gartadex.word.net.Api
import com.gartadex.word.utils.ActivityManager

/**
 * 主界面
 */
class MainActivity : BaseActivity() {

    companion object {
        /**
         * This starts the screen with an Intent that carries no extras.
         */
        fun startActivity(context: Context) {
            Intent(context, MainActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    /**
     * This stays true for three seconds after a first back press, and a second press in that
     * window finishes the activity.
     */
    private var hasPressedBack = false

    /**
     * Each tab fragment stays null until its tab is first shown or it is reattached after
     * re-creation. setFragment uses null to choose between add and show.
     */
    private var mHomeFragment: HomeFragment? = null
    private var mCreationFragment: CreationFragment? = null
    private var mResourceFragment: ResourceFragment? = null
    private var mMineFragment: MineFragment? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()

        ActivityManager.addActivity(this)

        // 重建时（如旋转）管理器已恢复原来的页面：接回它们，不再新加
        for (fragment in supportFragmentManager.fragments) {
            when (fragment) {
                is HomeFragment -> mHomeFragment = fragment
                is CreationFragment -> mCreationFragment = fragment
                is ResourceFragment -> mResourceFragment = fragment
                is MineFragment -> mMineFragment = fragment
            }
        }
        // Home is selected on every creation, including re-creation after another tab was active.
        setFragment(0)
        initClick()

    }


    private fun initClick() {
          /*选择的fragment*/
        findViewById<TextView>(R.id.feedBackClick).setOnClickListener { 
            FeedBackActivity.startActivity(mContext)
        }

        // The indices follow setFragment's branches rather than the bar order: home is 0, share is
        // 1 (CreationFragment), video is 2 (ResourceFragment) and mine is 3 (MineFragment).
        findViewById<RadioButton>(R.id.homeRb).setOnClickListener {
            setFragment(0)
        }

        findViewById<RadioButton>(R.id.videoRb).setOnClickListener {//视频课程
            setFragment(2)
        }

        findViewById<RadioButton>(R.id.shareRb).setOnClickListener {
            setFragment(1)
        }

        findViewById<RadioButton>(R.id.mineRb).setOnClickListener {//我的
            setFragment(3)
        }

    }


    /**
     * Hiding every existing fragment first leaves exactly one visible after the commit. For
     * example, the first switch from Home to index 2 hides Home and adds a new ResourceFragment.
     */
    private fun setFragment(indexId:Int) {
        val mTransaction = supportFragmentManager.beginTransaction()
        mHomeFragment                ?.let { mTransaction.hide(it) }
        mCreationFragment       ?.let { mTransaction.hide(it) }
        mResourceFragment     ?.let { mTransaction.hide(it) }
        mMineFragment           ?.let { mTransaction.hide(it) }

        // The token is read on each Mine click, so once a token is stored, the next click goes
        // through without restarting this screen.
        if (indexId==3 && TextUtils.isEmpty(SPUtil.getString(mContext,"apptoken","apptoken_key"))){
            LoginActivity.startActivity(mContext)
            // This rechecks Home so that the tab bar matches the Home fragment shown below.
            findViewById<RadioButton>(R.id.homeRb).isChecked=true;
            if (mHomeFragment==null){
                mHomeFragment=HomeFragment()
                mTransaction.add(R.id.mainFrg,mHomeFragment!!)
            }else{
                mTransaction.show(mHomeFragment!!)
            }
            // Each branch commits its own transaction, so the hides above are applied together
            // with the show or add.
            mTransaction.commit()

        }else{
            when(indexId) {
                0->{
                    if (mHomeFragment==null){
                        mHomeFragment=HomeFragment()
                        mTransaction.add(R.id.mainFrg,mHomeFragment!!)
                    }else{
                        mTransaction.show(mHomeFragment!!)
                    }
                }
                1->{
                    if (mCreationFragment==null){
                        mCreationFragment=CreationFragment()
                        mTransaction.add(R.id.mainFrg,mCreationFragment!!)
                    }else{
                        mTransaction.show(mCreationFragment!!)
                    }
                }
                2->{
                    if (mResourceFragment==null){
                        mResourceFragment=ResourceFragment()
                        mTransaction.add(R.id.mainFrg,mResourceFragment!!)
                    }else{
                        mTransaction.show(mResourceFragment!!)
                    }
                }
                3->{
                    if (mMineFragment==null){
                        mMineFragment=MineFragment()
                        mTransaction.add(R.id.mainFrg,mMineFragment!!)
                    }else{
                        mTransaction.show(mMineFragment!!)
                    }
                }

            }
            mTransaction.commit()
        }



    }

    /**
     * Every back press is consumed by returning true, and other keys fall through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasPressedBack) {
                finish()
            } else {
                hasPressedBack = true
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show()
                // Handler() is bound to the looper of the calling thread, which here is the main
                // thread, and it clears the flag after 3000 ms.
                Handler().postDelayed(
                    {
                        hasPressedBack = false
                    },
                    3000
                )
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int = R.layout.act_main_layout

    override fun onApiCreate(): Api = Api(mContext)
}
