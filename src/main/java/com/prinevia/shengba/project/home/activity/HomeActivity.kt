/*
 * Hosts five pages in a view pager under a row of five tabs, and keeps each tab's selected flag in
 * step with the page shown. initView builds the fragments and adapter first, then registers
 * broadcast receivers that let other screens switch to the mall, publish or order page. Tab taps
 * go through onInnerClick and do the same switching. The page indices 0 to 4 used everywhere
 * (home, mall, publish, order, mine) depend on the order of the fragment list. Each resume checks
 * the stored token, and back must be pressed twice within two seconds to exit.
 */
package com.prinevia.shengba.project.home.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment

import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.ConstantUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.utils.SharePreUtils
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.home.adapter.HomeFragmentAdapter
import com.prinevia.shengba.project.home.fragment.SBHomeFragment
import com.prinevia.shengba.project.login.activity.WXLoginActivity
import com.prinevia.shengba.project.mall.fragment.ZZMallFragment
import com.prinevia.shengba.project.mine.fragment.DZMineFragment
import com.prinevia.shengba.project.order.fragment.SBOrderFragment
import com.prinevia.shengba.project.redpack.fragment.SBRedpackFragment
import com.prinevia.shengba.utils.BroadcastManager
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity() {

    // Time in milliseconds of the last back press that showed the exit toast. The starting value
    // of 0 makes the first press always show the toast.
    var exitTime: Long = 0
    private var appAdapter: HomeFragmentAdapter? = null
    // The fragment list handed to the adapter. A fragment's position in this list is the page
    // index that tabs and receivers set as currentItem.
    private var fragments: MutableList<Fragment>? = null
    var fragmentHome: SBHomeFragment? = null
    var fragmentMall: ZZMallFragment? = null
    // Shown at page 2. The JumpToHomeRepackList receiver calls refreshData on it directly.
    var fragmentPublish: SBRedpackFragment? = null
    var fragmentOrder: SBOrderFragment? = null
    var fragmentMine: DZMineFragment? = null

    companion object {
        /**
         * Shared by every instance through the companion object. Tapping any tab except home sets
         * it to true, and nothing in this class sets it back to false.
         */
        var isResume = false
    }

    override fun getLayoutResId(): Int {
        // The status bar colour is set as a side effect whenever the layout id is asked for.
        SetStatusBarColor()
        return R.layout.activity_home
    }

    override fun initData() {
    }

    override fun initView() {
        // Order matters: initFragment must run before initBroadCast, because the
        // JumpToHomeRepackList receiver dereferences fragmentPublish with !! and would throw if it
        // were still null.
        initFragment()
        initBroadCast()
    }

    private fun initBroadCast() {
        // Each receiver is keyed by an action string on the BroadcastManager obtained from the
        // application context. It checks that the activity still has an intent and that the action
        // matches. It then selects one tab and moves the pager to the matching index, here 1 for
        // the mall.
        BroadcastManager.getInstance(applicationContext).addAction("JumpToShop", object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (this@HomeActivity.intent != null) {
                    MyLog.e("tag", "JumpToShop=====onReceive==")
                    if ("JumpToShop" == intent.action) {
                        SetStatusBarColor()
                        tab_home.isSelected = false
                        tab_mall.isSelected = true
                        tab_publish.isSelected = false
                        tab_order.isSelected = false
                        tab_mine.isSelected = false
                        viewPager.currentItem = 1
                    }
                }
            }
        })

        BroadcastManager.getInstance(applicationContext).addAction("JumpToHomeOrder", object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (this@HomeActivity.intent != null) {
                    MyLog.e("tag", "JumpToHomeOrder=====onReceive==")
                    if ("JumpToHomeOrder" == intent.action) {
                        SetStatusBarColor()
                        tab_home.isSelected = false
                        tab_mall.isSelected = false
                        tab_publish.isSelected = false
                        tab_order.isSelected = true
                        tab_mine.isSelected = false
                        viewPager.currentItem = 3
                        // Stores typeId as "1" in shared preferences after switching to the order
                        // page at index 3.
                        SharePreUtils.saveConfig("typeId", "1", context)
                    }
                }
            }
        })
        BroadcastManager.getInstance(applicationContext).addAction("JumpToHomeRepackList", object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (this@HomeActivity.intent != null) {
                    MyLog.e("tag", "JumpToHomeRepackList=====JumpToHomeRepackList==")
                    if ("JumpToHomeRepackList" == intent.action) {
                        SetStatusBarColor()
                        tab_home.isSelected = false
                        tab_mall.isSelected = false
                        tab_publish.isSelected = true
                        tab_order.isSelected = false
                        tab_mine.isSelected = false
                        viewPager.currentItem = 2
                        // Runs after the pager moves to index 2 so the publish page reloads its
                        // data. Because offscreenPageLimit is 5, that fragment is not torn down
                        // when other pages are shown.
                        fragmentPublish!!.refreshData()
                    }
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // The token field is inherited from BaseActivity. If no token is stored, WXLoginActivity
        // is started on every resume. This activity is not finished, so it stays beneath the login
        // screen.
        token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, this)
        if (TextUtils.isEmpty(token)) {
            val intent = Intent()
            intent.setClass(this, WXLoginActivity::class.java)
            startActivity(intent)
        }
    }


    private fun initFragment() {
        fragments = ArrayList()
        fragmentHome = SBHomeFragment()
        fragmentMall = ZZMallFragment()
        fragmentPublish = SBRedpackFragment()
        fragmentOrder = SBOrderFragment()
        fragmentMine = DZMineFragment()

        fragments!!.add(fragmentHome!!)
        fragments!!.add(fragmentMall!!)
        fragments!!.add(fragmentPublish!!)
        fragments!!.add(fragmentOrder!!)
        fragments!!.add(fragmentMine!!)

        viewPager.setScrollble(false)
        // A limit of 5 covers all five pages, so fragments stay in the pager once they have been
        // created instead of being destroyed when the user moves away from them.
        viewPager.offscreenPageLimit = 5
        viewPager.currentItem = 0
        // The adapter receives the same list object, so its page count and order follow the
        // fragment list above.
        appAdapter = HomeFragmentAdapter(supportFragmentManager, fragments)
        viewPager.adapter = appAdapter
        // currentItem is 0 at this point, so only the home tab is marked selected here.
        when (viewPager.currentItem) {
            0 -> {
                tab_home.isSelected = true
                tab_mall.isSelected = false
                tab_publish.isSelected = false
                tab_order.isSelected = false
                tab_mine.isSelected = false
            }
            1 -> {
                tab_home.isSelected = false
                tab_mall.isSelected = true
                tab_publish.isSelected = false
                tab_order.isSelected = false
                tab_mine.isSelected = false
            }
            2 -> {
                tab_home.isSelected = false
                tab_mall.isSelected = false
                tab_publish.isSelected = true
                tab_order.isSelected = false
                tab_mine.isSelected = false
            }
            3 -> {
                tab_home.isSelected = false
                tab_mall.isSelected = false
                tab_publish.isSelected = false
                tab_order.isSelected = true
                tab_mine.isSelected = false
            }
            4 -> {
                tab_home.isSelected = false
                tab_mall.isSelected = false
                tab_publish.isSelected = false
                tab_order.isSelected = false
                tab_mine.isSelected = true
            }
        }
    }

    override fun initListener() {
        tab_home.setOnClickListener(this)
        tab_mall.setOnClickListener(this)
        tab_publish.setOnClickListener(this)
        tab_order.setOnClickListener(this)
        tab_mine.setOnClickListener(this)
        // Only the home tab has a long-click listener.
        tab_home.setOnLongClickListener(HomeTabLongClickListener)
    }


    // A null view throws through the !! operator. Each branch clears the other four tab flags
    // before setting the pager index, so exactly one tab appears selected.
    override fun onInnerClick(v: View?) {
        when (v!!.id) {
            R.id.tab_home -> {
                SetStatusBarColor()
                tab_home.isSelected = true
                tab_mall.isSelected = false
                tab_publish.isSelected = false
                tab_order.isSelected = false
                tab_mine.isSelected = false
                viewPager.currentItem = 0
            }
            R.id.tab_mall -> {
                SetStatusBarColor()
                isResume = true
                tab_home.isSelected = false
                tab_mall.isSelected = true
                tab_publish.isSelected = false
                tab_order.isSelected = false
                tab_mine.isSelected = false
                viewPager.currentItem = 1
            }
            R.id.tab_publish -> {
                SetStatusBarColor()
                isResume = true
                tab_home.isSelected = false
                tab_mall.isSelected = false
                tab_publish.isSelected = true
                tab_order.isSelected = false
                tab_mine.isSelected = false
                viewPager.currentItem = 2
            }
            R.id.tab_order -> {
                SetStatusBarColor()
                isResume = true
                tab_home.isSelected = false
                tab_mall.isSelected = false
                tab_publish.isSelected = false
                tab_order.isSelected = true
                tab_mine.isSelected = false
                viewPager.currentItem = 3
            }
            R.id.tab_mine -> {
                isResume = true
                // Only the mine tab switches to the white status bar. Every other tab, and every
                // receiver, calls SetStatusBarColor instead.
                SetStatusBarWhiteColor()
                tab_home.isSelected = false
                tab_mall.isSelected = false
                tab_publish.isSelected = false
                tab_order.isSelected = false
                tab_mine.isSelected = true
                viewPager.currentItem = 4
            }

        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // `and` is the non-short-circuit boolean operator, so both conditions are always
        // evaluated. Only a back key-down is handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) and (event.action == KeyEvent.ACTION_DOWN)) {
            // Example: with exitTime at 0, a press at 10,000 ms is more than 2000 ms later, so the
            // toast is shown and exitTime becomes 10,000. A second press at 11,500 ms is only
            // 1,500 ms later, so the app calls killAll and then exits the process.
            if (System.currentTimeMillis() - exitTime > 2000) {
                AppUtils.makeToast(this, "再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                killAll()
                System.exit(0)
            }
            // Returning true consumes the back press, so the default handling never finishes this
            // activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the manager's entries by the same action-name keys used with addAction.
        // getInstance is called with the activity itself here, whereas registration used the
        // application context.
        BroadcastManager.getInstance(this).destroy("JumpToHomeOrder")
        BroadcastManager.getInstance(this).destroy("JumpToHomeRepackList")
        BroadcastManager.getInstance(this).destroy("adReceive")
    }

}
