/*
 * Shows an app and device information screen. initData fills labeled rows through setLabeledText,
 * some directly and some from RxJava Singles that read versions, the IP address and course
 * validity on the io scheduler and deliver them on the main scheduler. Each line shown is also
 * appended to logBuffer. The copy button puts logBuffer plus buildDiagnosticInfo() on the
 * clipboard, so the copied text follows the order in which rows were filled, with async results
 * after the synchronous ones.
 */
package com.liulishuo.sprout.setuppage

import android.content.Intent
import android.os.Build
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.sprout.R
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.UserPackageManager
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.utils.ClipboardManagerUtil
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.UserAgentUtil
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.sprout.utils.getLocalSp
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_app_info.*
import java.util.Date
import java.util.TimeZone

class AppInfoActivity : BaseActivity() {

    private val TAG = "AppInfoActivity"
    /**
     * Grows for the activity's lifetime through appendLog. It is only read when the copy button is
     * pressed.
     */
    private val logBuffer = StringBuilder()
    private val schedulerProvider = AppSchedulerProvider()

    override fun getLayoutId(): Int = R.layout.activity_app_info



    override fun initData() {
        super.initData()

        // blockingGet waits on the calling thread for the user. A null result skips the user row
        // and calls UserManager.logout() instead.
        UserManager.observeUser().blockingGet()?.let {
            setLabeledText(R.id.app_info_user, R.string.app_info_login) { it.login }
        } ?: UserManager.logout().also {
            SproutLog.d(TAG, "logout")
        }

        setLabeledText(R.id.app_info_app_version, R.string.app_info_app_version) {
            "${UserAgentUtil.getAppVersionName(this)}(${UserAgentUtil.getAppVersionCode(this)})"
        }
        setLabeledText(R.id.tv_flutter_version, R.string.flutter_version) {
            "1.6.0"
        }
        setLabeledText(R.id.tv_commit_hash, R.string.commit_hash) {
            "d7802cab"
        }
        setLabeledText(R.id.app_info_app_jsb, R.string.app_info_jsb) {
            "1.1.0"
        }

        // Each of these Singles runs its read off the main thread and updates views on the main
        // thread. Errors are only logged, and the row stays hidden. The subscriptions are passed
        // to addDisposable.
        Single.create<String> { it.onSuccess(AppInfoHelper.readVersion(this, "phonics")) }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(Consumer {showPhonicsVersion(it)}, Consumer { SproutLog.e(TAG, "get phonics version failure", it) })
                .let { addDisposable(it) }

        Single.create<String> { it.onSuccess(AppInfoHelper.readVersion(this, "aix")) }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(Consumer {showAixVersion(it)}, Consumer { SproutLog.e(TAG, "get game version failure", it) })
                .let { addDisposable(it) }

        Single.create<String> { it.onSuccess(AppInfoHelper.getGameVersion(this)) }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(Consumer {showGameVersion(it)}, Consumer { SproutLog.e(TAG, "get game version failure", it) })
                .let { addDisposable(it) }

        setLabeledText(R.id.app_info_app_channel, R.string.app_info_app_channel) { Config.getChannel(this) }
        setLabeledText(R.id.app_info_os_version, R.string.app_info_os_version) { "Android ${UserAgentUtil.getReleaseVersion()}(API ${Build.VERSION.SDK_INT})" }
        setLabeledText(R.id.app_info_phone_name, R.string.app_info_phone_name) { Build.BRAND }
        setLabeledText(R.id.app_info_phone_serial, R.string.app_info_phone_serial) { "${Build.MODEL}(${Build.DEVICE})" }
        setLabeledText(R.id.app_info_device_id, R.string.app_info_device_id) { DeviceUtil.getDeviceId(this) }
        // The network type enum's name is shown without its NET_ prefix, so a constant NET_X
        // displays as X.
        setLabeledText(R.id.app_info_net_type, R.string.app_info_net_type) { NetWorkHelper.getNetWorkType(this).name.removePrefix("NET_") }

        //登录方式
        val way = getLocalSp().getString("User_Last_Login_Way", "Phone_Num")
        app_info_login_way.text =  if(way == "Phone_Num") getString(R.string.login_way_phone) else getString(R.string.wechat)


        Single.create<String> { it.onSuccess(AppInfoHelper.fetchIpAddress(this))}
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(Consumer { setLabeledText(R.id.app_info_ip_address, R.string.app_info_ip_address) { it } }, Consumer { SproutLog.e(TAG, "get ip failure", it) })
                .let { addDisposable(it) }

        setLabeledText(R.id.app_info_user_time_locale, R.string.app_info_user_time_locale) {
            // Device-local month to second, followed by the default time zone's short
            // standard-time name (daylight false).
            DateFormat.format("MM-dd HH:mm:ss", Date()).toString() + ' ' + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        }

        UserPackageManager.getData(true)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(Consumer {showValidity(it)}, Consumer { SproutLog.e(TAG, "get course validity failure", it) })
                .let { addDisposable(it) }
    }

    override fun initView() {
        super.initView()
        // Opens DebugNetworkActivity for network checks.
        ll_net_detection.setOnClickListener {
            startActivity(Intent(context, DebugNetworkActivity::class.java))
        }

        tv_copy.setOnClickListener {
            // Copies every line set so far, then the diagnostic block. Rows still loading at press
            // time are not included.
            ClipboardManagerUtil.copyToClipboard(logBuffer.toString() + "\n" + buildDiagnosticInfo(), this)
        }

        iv_back.setOnClickListener { finish() }
    }

    /**
     * Reads app_info_login_way's current text, so it depends on initData having set it first.
     * trimIndent removes the shared indentation of the raw string, and a trailing newline is
     * added.
     */
    private fun buildDiagnosticInfo(): String {
        val playerDecode = if (getCommonSp(context).getBoolean("player_decode_status", false)) "软解码开启" else "软解码关闭"
        val info = """
            $playerDecode
            打包时间:1634192065813
            ${getString(R.string.app_info_login_way)}:${app_info_login_way.text}
            """.trimIndent() + "\n"
        return info
    }

    /**
     * Public so the setLabeledText extension can feed the buffer.
     */
    fun appendLog(text: String) {
        logBuffer.append(text)
    }

    /**
     * The game version row is shown only for a non-empty result. The copy button is enabled and
     * relabeled on every success, but not on the error path.
     */
    private fun showGameVersion( ss : String ) {
        if (!ss.isNullOrEmpty()){
            setLabeledText(R.id.app_info_game_version, R.string.app_info_game_version) { ss }
            findViewById<LinearLayout>(R.id.ll_game_version).visibility = View.VISIBLE
        }
        tv_copy.isEnabled = true
        tv_copy.text = getString(R.string.app_info_is_copied)
    }

    private fun showPhonicsVersion( ss : String ) {
        if (!ss.isNullOrEmpty()){
            setLabeledText(R.id.app_info_phonics_version, R.string.app_info_phonics_version) { ss }
            findViewById<LinearLayout>(R.id.ll_phonics_version).visibility = View.VISIBLE
        }
    }

    private fun showAixVersion( ss : String ) {
        if (!ss.isNullOrEmpty()){
            setLabeledText(R.id.app_info_aix_version, R.string.app_info_aix_version) { ss }
            findViewById<LinearLayout>(R.id.ll_aix_version).visibility = View.VISIBLE
        }
    }

    /**
     * Builds two validity texts from the course package data and fills the aix and phonics
     * validity rows.
     */
    private fun showValidity( up: UserPackageManager.UserPackage ) {

        // 0: not paid, 1: expired, otherwise the expiry time in seconds
        val exp = up.phonics?.let {
            // An expired package maps to 1. A live one passes expiresAt through. A null phonics
            // maps to 0 via the elvis operator below.
            if (it.expired) 1L else it.expiresAt
        } ?: 0L
        val aix = up.aix

        val s =  when (exp) {
            0L -> {
                getString(R.string.app_info_phonics_no_pay)
            }
            1L -> {
                getString(R.string.app_info_phonics_have_expired)
            }
            else -> {
                // expiresAt is in seconds and Date takes milliseconds, so 1700000000 becomes
                // Date(1700000000000).
                DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(exp * 1000)).toString()
            }
        }

        val ss =  when (aix) {
            null -> {
                getString(R.string.app_info_phonics_no_pay)
            }
            else -> {
                // A null aix shows the no-pay text. Zero rest seconds shows 0 days. Otherwise days
                // are rounded down and then increased by one: 90000 / 86400 = 1, +1 gives 2, and
                // 86400 gives 2 as well. voucherTotalRestCnt is passed as the second format
                // argument.
                when (aix.paidServiceRestDurationSec) {
                    0 -> getString(R.string.app_info_aix_validity_time, 0,aix.voucherTotalRestCnt)
                    else-> getString(R.string.app_info_aix_validity_time, (aix.paidServiceRestDurationSec)!!/86400 +1,aix.voucherTotalRestCnt)
                }
            }
        }

        setLabeledText(R.id.app_info_aix_validity, R.string.app_info_aix_validity) { ss }
        setLabeledText(R.id.app_info_phonics_validity, R.string.app_info_phonics_validity) { s }
    }

}

/**
 * Shows "label : value" in the TextView [id] and keeps the line for copying.
 */
fun AppInfoActivity.setLabeledText(id: Int, resId: Int, value: () -> String) {
    // If the view id is not in the layout, nothing is shown and nothing is logged. The value
    // lambda runs only when the view exists.
    findViewById<TextView>(id)?.let {
        // The label comes from the string resource and is joined to the value with " : ".
        val line: CharSequence = "${resources.getString(resId)} : ${value()}"
        it.text = line
        // Adds one newline-terminated line to the copy buffer for each call, so repeated calls for
        // the same id add duplicate lines.
        appendLog("$line\n")
    }
}
