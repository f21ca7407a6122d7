/*
 * Runs the settings screen. initView registers the activity as the click listener for each
 * settings row and sets the daily-reminder switch from the integer
 * GlobalConstants.studyAlarmState. onClick then routes each row to tracking, a dialog, another
 * activity or a web page. Switch changes reach the presenter through syncDailyRemind, which
 * compares the switch with the stored state, either on destroy or during logout, and the
 * loggingOut flag stops a second sync after logout. The presenter is started in onStart and
 * answers through the inner SetUpView, which updates the stored state and the switch or shows a
 * failure toast.
 */
package com.liulishuo.sprout.setuppage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.liulishuo.sprout.GlobalConstants
import com.liulishuo.sprout.ModuleManager
import com.liulishuo.sprout.R
import com.liulishuo.sprout.analytics.UmsAnalytics
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.jsbridge.CheckNotificationPermission
import com.liulishuo.sprout.jsbridge.CheckPermissionParam
import com.liulishuo.sprout.jsbridge.ICheckPermission
import com.liulishuo.sprout.jsbridge.PermissionStatus
import com.liulishuo.sprout.update.UpdateManager
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DexterPermissionHelper
import com.liulishuo.sprout.utils.FileUtils
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.getClearableSp
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.MiniMusicManager
import com.liulishuo.sprout.view.SwitchView
import com.liulishuo.sprout.web.WebActivityHelper

import unnamed.ClearCacheSelectDialog

class SetUpActivity : BaseActivity() , ClearCacheSelectDialog.clearSelectInterface,
        View.OnClickListener, SwitchView.OnCheckedChangeListener {

    companion object {
        const val SHOW_DAILY_LEARNING_REMIND_KEY = "SHOW_DAILY_LEARNING_REMIND"
    }

    /**
     * Reused for both the resume-time check and the check made when the reminder switch is turned
     * on.
     */
    private val notificationChecker = CheckNotificationPermission()
    /**
     * Each piece is wrapped by log(), so calls between view, presenter and data source pass
     * through logging wrappers.
     */
    private val presenter =  SetUpPresenter(SetUpDataSource().log(), SetUpView().log()).log()
    /**
     * Set inside the logout confirmation before syncing, so onDestroy does not run syncDailyRemind
     * a second time after the presenter has logged out.
     */
    private var loggingOut = false
    /**
     * Read once in initData; while null, both the league entry and its click handler do nothing.
     */
    private var cooperation: SproutAppConfig.Cooperation? = null

    /**
     * Stored as an ordinal Int in GlobalConstants.studyAlarmState, so CLOSE is 0, OPEN is 1 and
     * HIDE is 2. Reordering these constants would change the meaning of values already stored.
     */
    enum class StudyAlarmState {
        STUDY_ALARM_STATE_CLOSE,
        STUDY_ALARM_STATE_OPEN,
        STUDY_ALARM_STATE_HIDE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(MiniMusicManager) { bindMiniPlayer() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setup
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen from another activity starts the
        // presenter again.
        presenter.start()
    }

    override fun initData() {
        super.initData()
        setPageInfoWithParams("setting","setting_page")
        cooperation = SproutAppConfig.SettingConfig.getCooperation()
        // Must follow the cooperation read above, because refreshLeagueEntry does nothing while
        // cooperation is null.
        refreshLeagueEntry()
    }

    override fun initView() {
        super.initView()
        findViewById<RelativeLayout>(R.id.view_for_clearcache_click).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_update_click).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_appInfo_click).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_teacher_publicity).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_league).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_cancel_account).setOnClickListener(this)
        findViewById<SwitchView>(R.id.switch_daily_learn_remind).setOnCheckedChangeListener(this)
        findViewById<RelativeLayout>(R.id.view_for_advanced_setup).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_service_agreement_click).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_private_agreement_click).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.view_for_info_check_click).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_change_password).setOnClickListener(this)

        // Compares against ordinals because the global state is an Int. A value matching no
        // constant leaves the row and the switch as the layout defines them.
        when (GlobalConstants.studyAlarmState) {
            StudyAlarmState.STUDY_ALARM_STATE_HIDE.ordinal -> {
                findViewById<RelativeLayout>(R.id.view_daily_learning_remind).visibility = View.GONE
            }
            StudyAlarmState.STUDY_ALARM_STATE_OPEN.ordinal -> {

                val dailyRemindCheckbox = findViewById<SwitchView>(R.id.switch_daily_learn_remind)
                dailyRemindCheckbox.isChecked = true
            }
            StudyAlarmState.STUDY_ALARM_STATE_CLOSE.ordinal -> {
                findViewById<SwitchView>(R.id.switch_daily_learn_remind).isChecked = false
            }
        }
        // The status event is tracked only when the reminder row is visible, that is, for OPEN or
        // CLOSE.
        if (GlobalConstants.studyAlarmState != StudyAlarmState.STUDY_ALARM_STATE_HIDE.ordinal) {
            trackEventWithParams("show_daily_notification_status")
        }
    }

    /**
     * Only ever makes the entry visible and never hides it. An inactive or null cooperation leaves
     * the visibility the layout gives it.
     */
    private fun refreshLeagueEntry() {
        cooperation?.let {
            if (it.isActive) {
                findViewById<RelativeLayout>(R.id.view_for_league).visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_for_clearcache_click -> {
                trackEventWithParams("click_cache")
                // The dialog reports back through clearCache on confirm and dismiss on cancel,
                // both implemented below.
                val dialog:ClearCacheSelectDialog =ClearCacheSelectDialog.newInstance().withSelectInterface(this)
                dialog.show(supportFragmentManager,"selectClearCacheDialog")
            }

            R.id.tv_exit -> {
                trackEventWithParams("click_logout")
                showLogoutDialog()
            }

            R.id.iv_back -> {
               finish()
            }

            R.id.view_for_update_click -> {
                showUpdateDialog(this)
            }

            R.id.view_for_appInfo_click -> {
                trackEventWithParams("click_app_info_detection")
                startActivity(Intent(context,AppInfoActivity::class.java))
            }

            R.id.view_for_about -> {
                trackEventWithParams("about")
                startActivity(Intent(context,AboutActivity::class.java))
            }

            R.id.view_for_league -> {
                cooperation?.let {
                    // A league URL that is empty makes the click do nothing, with no tracking and
                    // no page launched.
                    if (it.url.isNotEmpty()) {
                        trackEventWithParams("click_cooperation")
                        WebActivityHelper.launch(it.url, this)
                    }
                }
            }
            R.id.view_for_cancel_account -> {
                startActivity(Intent(context, CancelAccountActivity::class.java))
            }
            R.id.view_for_teacher_publicity -> {
                trackEventWithParams("click_check_teacher_info")
                val url = Config.getTeacherPublicityWebUrl()
                SproutLog.d("SetUpActivity", "url:$url")
                WebActivityHelper.launch(url, this)
            }
            R.id.view_for_advanced_setup -> {
                startActivity(Intent(context, AdvancedSetupActivity::class.java))
            }
            R.id.view_for_service_agreement_click -> {
                WebActivityHelper.launch("file:///android_asset/userDeal.html", this)
            }
            R.id.view_for_private_agreement_click -> {
                WebActivityHelper.launch("file:///android_asset/privacyPolicy.html", this)
            }
            R.id.view_for_info_check_click -> {
                startActivity(Intent(this, AppInfoActivity::class.java))
            }
            R.id.rl_change_password -> {
                ModuleManager.getNativeModule().toChangePassword(this)
            }
        }

    }

    private fun showUpdateDialog(context: Context) {
        // The cast holds here because onClick passes the activity itself. If permission is denied,
        // nothing happens and no message is shown.
        DexterPermissionHelper.requestStoragePermissions(context as Activity, object : DexterPermissionHelper.PermissionsCheckListener{
            override fun onPermissionGranted(action: Int) {
                UpdateManager.checkNewVersion(context, false)
            }

            override fun onPermissionDenied(action: Int) {

            }
        })

    }

    /**
     * Only turning the switch on triggers a permission check. Turning it off saves nothing at this
     * point; the change is saved later by syncDailyRemind.
     */
    override fun onCheckedChanged(view: SwitchView?, isChecked: Boolean) {
        when (view?.id) {
            R.id.switch_daily_learn_remind -> {
                trackEventWithParams("click_daily_notification")
                if(isChecked) {
                    checkNotificationPermission(true)
                }
            }
        }
    }

    /**
     * Runs on the calling thread: the cache files and the clearable preferences are removed before
     * the toast appears. commit() writes synchronously, unlike apply().
     */
    override fun clearCache() {
        trackEventWithParams("click_cache_ok")
        setLoadingVisible(true)
        FileUtils.clearCache(this)
        getClearableSp(context).edit().clear().commit()
        setLoadingVisible(false)
        ToastUtil.show(this,getString(R.string.cancle_clean))
    }

    override fun dismiss() {
        trackEventWithParams("click_cache_cancel")
    }

    private fun showLogoutDialog() {
        // Order matters here: loggingOut is set before syncDailyRemind so that onDestroy skips its
        // own sync, and the reminder change is saved before presenter.logout. The analytics user
        // id is then reset to an empty string.
        val dialog = SignOutDialog(this) {
            FileUtils.clearUserDataCache(this)

            this.loggingOut = true
            syncDailyRemind()
            presenter.logout()
            it.dismiss()
            UmsAnalytics.setUserId("")
        }
        dialog.showSafe()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including a return from the system settings. A Reject result
        // unchecks the switch even if the user had turned it on.
        checkNotificationPermission(false)
    }

    override fun onDestroy() {
        // A logout has already synced the reminder, so the sync here runs only when leaving
        // without logging out.
        if (!this.loggingOut) {
             syncDailyRemind()
        }
        super.onDestroy()
    }

    // Saves the switch state only when it differs from the stored alarm state
    private fun syncDailyRemind() {
        // For example, a stored OPEN (1) with the switch off saves false, and a stored CLOSE (0)
        // with the switch on saves true. Every other combination returns without a call, and a
        // stored HIDE always exits at the second check.
        if (GlobalConstants.studyAlarmState == StudyAlarmState.STUDY_ALARM_STATE_OPEN.ordinal) {
            val checkbox = findViewById<SwitchView>(R.id.switch_daily_learn_remind)
            if (!checkbox.isChecked) {
                presenter.saveDailyRemind(checkbox.isChecked)
                return
            }
        }

        if (GlobalConstants.studyAlarmState != StudyAlarmState.STUDY_ALARM_STATE_CLOSE.ordinal) {
            return
        }

        val checkbox = findViewById<SwitchView>(R.id.switch_daily_learn_remind)
        if (!checkbox.isChecked) {
            return
        }
        presenter.saveDailyRemind(checkbox.isChecked)
    }

    private fun checkNotificationPermission(isChecking: Boolean) {
        notificationChecker.checkPermission(CheckPermissionParam(isChecking), this, object : ICheckPermission.CheckPermissionCallBack {
            // Only Reject changes the switch; any other status leaves it as it is.
            override fun onPermissionResult(status: PermissionStatus) {
                if (status == PermissionStatus.Reject) {
                    findViewById<SwitchView>(R.id.switch_daily_learn_remind).isChecked = false
                }
            }
        })
    }

    //<editor-fold desc="view interface">
    inner class SetUpView : SetUpContract.View {
        /**
         * Must be assigned before any call that reads it; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        override lateinit var presenter: SetUpContract.Presenter

        /**
         * HIDE arrives here as a failure signal rather than as a state to store. The toast is
         * chosen from the current switch position: if the switch is on, opening failed; if it is
         * off, closing failed. The stored state is left unchanged.
         */
        override fun onStudyAlarmStateChanged(state: StudyAlarmState) {
            if (state == StudyAlarmState.STUDY_ALARM_STATE_HIDE) {
                if (findViewById<SwitchView>(R.id.switch_daily_learn_remind).isChecked) {
                    ToastUtil.show(this@SetUpActivity, getString(R.string.string_study_alarm_open_failed))
                } else {
                    ToastUtil.show(this@SetUpActivity, getString(R.string.string_study_alarm_close_failed))
                }
            } else {
                // Only a successful OPEN or CLOSE updates the stored state that syncDailyRemind
                // compares against, and the switch.
                GlobalConstants.studyAlarmState = state.ordinal
                findViewById<SwitchView>(R.id.switch_daily_learn_remind).isChecked = state == StudyAlarmState.STUDY_ALARM_STATE_OPEN
            }
        }

        override fun showMessage(msg: String) {
        }

        /**
         * Forwards to the activity's own loading indicator, which clearCache also uses.
         */
        override fun setLoadingVisible(isVisible: Boolean) {
            this@SetUpActivity.setLoadingVisible(isVisible)
        }

    }
    //</editor-fold>

}
