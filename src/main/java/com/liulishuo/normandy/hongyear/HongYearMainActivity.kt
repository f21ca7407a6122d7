/*
 * Hosts a bottom navigation bar that switches between a reading fragment and a mine fragment by
 * hiding the visible one and showing the chosen one, so each fragment is created once and kept
 * alive. A menu selection goes to setFragmentPosition, which finds the fragment by its tag or
 * creates it, hides the fragment at currentPosition, commits and then records the new position.
 * currentPosition is saved in onSaveInstanceState and read back during setup, so the same tab is
 * selected again after the activity is recreated.
 */
package com.liulishuo.normandy.hongyear

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.liulishuo.normandy.hongyear.mine.ui.MineFragment
import com.liulishuo.normandy.hongyear.reading.ui.ReadingFragment
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.utils.SproutLog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_main_hongyear.*

class HongYearMainActivity: BaseActivity() {

    companion object {

        const val TAG = "HongYearMainActivity"

        // 持久化 fragment 数据的 key
        const val LAST_FRAGMENT_POSITION_KEY = "lastFragmentPosition"

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, HongYearMainActivity::class.java))
        }
    }

    // Each pair is a fragment tag and a factory for that fragment; a pair's index in this list is
    // the position used everywhere else.
    private val fragmentProviders = listOf(
            "home" to { ReadingFragment() } ,
            "mine" to { MineFragment() }
    )

    // 正在显示的 fragment 的 position
    private var currentPosition : Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_main_hongyear
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBottomNavigation(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(LAST_FRAGMENT_POSITION_KEY, currentPosition)
    }

    private fun setupBottomNavigation(savedInstanceState: Bundle?) {
        bottomNavigation_main.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            @SensorsDataInstrumented
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when(item.itemId) {
                    R.id.menu_reading -> setFragmentPosition(0)
                    R.id.menu_mine -> setFragmentPosition(1)
                }

                SensorsDataAutoTrackHelper.trackMenuItem(item)

                return true
            }
        })
        // A null tint list makes the navigation icons keep their own colors.
        bottomNavigation_main.itemIconTintList = null

        // A saved bundle always contains the key, because onSaveInstanceState writes it; -1 means
        // no tab had been shown yet.
        currentPosition = savedInstanceState?.getInt(LAST_FRAGMENT_POSITION_KEY) ?: -1

        // 默认显示第一个
        val selectPosition = if (currentPosition != -1) {
            currentPosition
        } else {
            0
        }

        // Any position other than 0 selects the mine item. This assignment triggers the listener
        // above. After recreation with saved position 1, setFragmentPosition(1) returns early, so
        // the fragments the FragmentManager restored are left as they were.
        bottomNavigation_main.selectedItemId = if (selectPosition != 0) R.id.menu_mine else R.id.menu_reading
    }

    // 替换 fragment
    private fun setFragmentPosition(position: Int) {
        if (currentPosition == position) return

        val transaction = supportFragmentManager.beginTransaction()
        // position must be 0 or 1, or the lookup throws.
        val (tag, providerFun) = fragmentProviders[position]

        // The fragment is looked up by tag first, so a fragment the FragmentManager restored is
        // reused and not added twice.
        var newFragment = supportFragmentManager.findFragmentByTag(tag)

        SproutLog.d("setFragmentPosition", "set $tag")

        if (newFragment == null) {
            SproutLog.d("setFragmentPosition", "create $tag")
            newFragment = providerFun()
            transaction.add(R.id.ll_frameLayout, newFragment, tag)
        }

        // hide current fragment
        if (currentPosition != -1) {
            val currentFragment = supportFragmentManager.findFragmentByTag(fragmentProviders[currentPosition].first)

            if (currentFragment != null) {
                SproutLog.d("setFragmentPosition", "hide ${fragmentProviders[currentPosition].first}")
                transaction.hide(currentFragment)
            }
        }

        // show new fragment
        transaction.show(newFragment)

        // Unlike commit(), this does not throw when called after the state has been saved, but the
        // change may then be lost.
        transaction.commitAllowingStateLoss()

        // Updated only after the transaction is built, because the hide step above still needs the
        // old position.
        currentPosition = position
    }
}
