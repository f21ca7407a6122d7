/*
 * Hosts the app's three bottom tabs and reacts to launch intents. On create it resumes pending
 * uploads and update checks, sets up the bottom navigation, reads any game-restart extras and
 * subscribes to the user fetch. Selecting a tab goes through showFragment, which adds each tab's
 * fragment by tag the first time and hides the previous one. currentPosition is the shared state
 * that ties tab switching, saved-state restore and getCurrentFragment together. A game restart
 * parsed from the intent is carried out on the next onStart.
 */
package com.liulishuo.normandy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.normandy.discovery.DiscoveryFragment
import com.liulishuo.normandy.home.HomeFragment
import com.liulishuo.normandy.personalcenter.PersonCenterFragment
import com.liulishuo.normandy.splash.SplashManager
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.game.GameActivity
import com.liulishuo.sprout.gray_update.GrayUpdate
import com.liulishuo.sprout.qiniuhelper.QiniuUploader
import com.liulishuo.sprout.update.UpdateManager
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_main_normandy.*

class MainActivity : BaseActivity() {

    private lateinit var mainViewModel: MainViewModel

    // Set from the restart bundle and cleared when the game is relaunched, so each parsed request
    // runs at most once.
    private var needStartGame = false
    // Pid of the game process killed before the relaunch; 0 when the bundle has none.
    private var gamePid = 0
    //创建 Fragment 的闭包，等真正需要的时候再进行创建
    private val fragmentCreators = listOf(
        "classHome" to { HomeFragment() },//"课程"fragment
        "discovery" to { DiscoveryFragment() },//"发现"fragment
        "personalCenter" to { PersonCenterFragment() }//"我的"fragment
    )
    // Index into fragmentCreators of the shown tab, or -1 before any tab is shown; the menu ids
    // map to the same order 0, 1, 2.
    private var currentPosition = -1
    private var targetGamePage = ""
    private var launchParams = ""

    companion object {
        const val TAG = "MainActivity"
        /**
         * Bundle key under which onSaveInstanceState stores currentPosition for
         * initBottomNavigation to read back.
         */
        const val lastFragmentPositionKey = "lastFragmentPosition"
        const val intentTypeKey = "intent_type"
        fun launch(activity: Activity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * A null intentType adds no extra, so refreshCurrentFragment does nothing for that launch.
         */
        fun startWithIntentType(application: SproutApplication, intentType: String? = null) {
            val intent = Intent(application, MainActivity::class.java).apply {
                intentType?.let {
                    putExtra(intentTypeKey, intentType)
                }
                // NEW_TASK is needed because the activity is started from the Application context
                // rather than from an Activity.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            application.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_main_normandy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.alpha_dialog_show, R.anim.alpha_dialog_hide)
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        QiniuUploader.resumeUserAudioUploads(this)
        QiniuUploader.resumeDubShowUploads(this)
        UpdateManager.checkNewVersionIfNeeded(context, true)
        GrayUpdate.preload()
        addDisposable(GrayUpdate.checkUpdate(this))

        // Tabs are set up before the intent is handled, because selecting the first tab sets
        // currentPosition, which refreshCurrentFragment reads.
        initBottomNavigation(savedInstanceState)
        // After recreation the original intent still carries the restart bundle; parsing it only
        // on a fresh start keeps the game from being relaunched a second time.
        if (savedInstanceState == null) {
            parseRestartExtras(intent)
        }
        refreshCurrentFragment(intent)
        observeUserUpdate()
    }

    private fun observeUserUpdate() {
        // Each user pushed to the LiveData runs the splash step, whether the fetch succeeded or
        // failed.
        mainViewModel.fetchUser()?.observe(this, Observer {
            SplashManager.execute()
        })
    }

    override fun onStart() {
        super.onStart()
        startGameIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(lastFragmentPositionKey, currentPosition)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent to the running activity may carry a fresh restart bundle, which the next
        // onStart acts on.
        parseRestartExtras(intent)
        refreshCurrentFragment(intent)
    }

    private fun refreshCurrentFragment(intent: Intent) {
        // Only the "not_in_class" type is handled: the Home tab opens its dialog, the Discovery
        // tab shows its notice, and the personal center tab does nothing.
        if (intent.getStringExtra(intentTypeKey) == "not_in_class"){
            when (val fragment = getCurrentFragment()) {
                is HomeFragment -> fragment.createNotInClassDialog()
                is DiscoveryFragment -> fragment.showNotInClass()
            }
        }
    }

    private fun parseRestartExtras(intent: Intent) {
        if (intent.hasExtra("RESTART_GAME_BUNDLE")) {
            val bundle = intent.getBundleExtra("RESTART_GAME_BUNDLE")
            // Missing keys fall back to false, empty strings and 0.
            needStartGame = bundle.getBoolean("NEED_TO_RESTART", false)
            targetGamePage = bundle.getString("TARGET_GAME_PAGE", "")
            launchParams = bundle.getString("LAUNCH_PARAMS", "")
            gamePid = bundle.getInt("PROCESS_PID", 0)
            SproutLog.debug("MainActivity", " initData gamePid :$gamePid,needStartGame: $needStartGame")
        }
    }

    /**
     * 拉起游戏
     */
    private fun startGameIfNeeded() {
        // Posting defers the check until the current main-thread work has finished.
        val handlerGameCallback = Handler(mainLooper)
        handlerGameCallback.post {
            SproutLog.debug(TAG, "needStartGame = $needStartGame")
            if (needStartGame) {
                // Cleared first so a later onStart does not kill and relaunch again.
                needStartGame = false
                Process.killProcess(gamePid)
                ToastUtil.show(this, "正在启动游戏")
                val handler = Handler(mainLooper)
                // The game activity starts 500 ms after the old game process is killed.
                handler.postDelayed({
                    GameActivity.start(this, targetGamePage, launchParams)
                }, 500)
            }
        }
    }

    private fun initBottomNavigation(savedInstanceState: Bundle?) {
        bottomNavigation_main.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.menu_course -> showFragment(0)
                R.id.menu_discovery -> showFragment(1)
                R.id.menu_personal_center -> showFragment(2)
            }
            SensorsDataAutoTrackHelper.trackMenuItem(it)
            true
        }
        bottomNavigation_main.apply {
            // A null tint list shows the menu icons in their own drawable colors instead of a
            // single tint.
            itemIconTintList = null
        }
        // This is -1 on a fresh start, or the saved tab index after recreation.
        currentPosition = savedInstanceState?.getInt(lastFragmentPositionKey) ?: -1
        val position = if (currentPosition != -1) currentPosition else 0
        // Setting the selected item runs the listener above. On a fresh start, showFragment shows
        // position 0. After recreation, position equals currentPosition, so showFragment returns
        // early and the fragments the FragmentManager restored stay as they were.
        bottomNavigation_main.selectedItemId = when (position) {
            0 -> R.id.menu_course
            1 -> R.id.menu_discovery
            else -> R.id.menu_personal_center
        }

    }

    private fun showFragment(position: Int) {
        if (currentPosition == position) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val (fragmentTag, fragmentCreator) = fragmentCreators[position]
        // Lookup by tag reuses fragments that the FragmentManager restored, so they are not added
        // twice.
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        SproutLog.debug("setFragmentPosition", "set $fragmentTag")
        // A fragment is created only on the first visit. For example, the first switch from tab 0
        // to 1 adds "discovery", hides "classHome", shows "discovery" and sets currentPosition to
        // 1.
        if (fragment == null) {
            SproutLog.debug("setFragmentPosition", "create $fragmentTag")
            fragment = fragmentCreator.invoke()
            fragmentTransaction.add(R.id.ll_frameLayout, fragment!!, fragmentTag)
        }

        // On the very first call there is no previous tab to hide.
        if (currentPosition != -1) {
            val lastFragment = supportFragmentManager.findFragmentByTag(fragmentCreators[currentPosition].first)
            lastFragment?.run {
                SproutLog.debug("setFragmentPosition", "hide ${fragmentCreators[currentPosition].first}")
                fragmentTransaction.hide(lastFragment)
            }
        }
        fragmentTransaction.show(fragment!!)
        // This lets the commit happen after state has been saved, where commit() would throw; such
        // a change can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss()
        currentPosition = position
    }

    private fun getCurrentFragment(): Fragment? {
        // This indexes the list with currentPosition, so it must be called only after a tab has
        // been shown.
        val currentFragmentTag = fragmentCreators[currentPosition].first
        return supportFragmentManager.findFragmentByTag(currentFragmentTag)
    }

}
