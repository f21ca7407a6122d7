/*
 * Shows a downloaded splash image with a three-step countdown to logged-in users who have one
 * cached, then routes to the main screen. Other logged-in users go straight to the main screen,
 * and logged-out users go to email login. CountHandler drives the countdown by posting delayed
 * messages back to updateCountdown until the code switches to MSG_FINISH. Tapping the countdown
 * skips ahead.
 */
package com.liulishuo.normandy.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.EmailLoginActivity
import com.liulishuo.normandy.R
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.DensityUtil
import java.io.File

class SplashActivity : AppCompatActivity() {
    private var splashImageFile: File? = null
    private var count = 3
    private val countHandler = CountHandler(this)

    companion object {
        const val MSG_COUNTDOWN = 0
        const val MSG_FINISH = 1
    }

    private fun updateCountdown() {
        findViewById<TextView>(R.id.tv_countdown).text =
            getString(R.string.splash_string_ad_jump_time, "${count}s")
        --count
        // Trace: it shows 3s and count becomes 2, shows 2s and count becomes 1, then shows 1s,
        // count becomes 0 and MSG_FINISH is queued. The screen therefore leaves about three
        // seconds after it starts.
        val notifyCode = if (count != 0) {
            MSG_COUNTDOWN
        } else {
            MSG_FINISH
        }
        countHandler.sendEmptyMessageDelayed(notifyCode, 1000)
    }

    private fun jumpToMain() {
        launchMain()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashImageFile = SplashManager.getSplashFile()
        if (UserManager.isLogin() && splashImageFile != null) {
            setContentView(R.layout.activity_splash_normandy)
            initData()
        } else if (UserManager.isLogin()) {
            jumpToMain()
        } else {
            startActivity(Intent(this, EmailLoginActivity::class.java))
            finish()
        }
    }

    private fun initData() {
        Glide.with(this)
            .asBitmap()
            .load(splashImageFile)
            .into(findViewById<ImageView>(R.id.iv_splash_content))
        val radiusSize = DensityUtil.dip2px(this, 6f)
        Glide.with(this)
            .load(R.mipmap.icon_launcher)
            .apply(RequestOptions().transform(RoundedCorners(radiusSize)))
            .into(findViewById<ImageView>(R.id.iv_splash_app_icon))
        countHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 0)
        findViewById<TextView>(R.id.tv_countdown).setOnClickListener {
            jumpToMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued ticks means the handler, which holds the activity strongly, never calls
        // into it after destruction, including after a skip tap.
        countHandler.removeCallbacksAndMessages(null)
    }

    /**
     * It is built during field initialisation on the main thread, so the no-argument Handler uses
     * the main looper.
     */
    private class CountHandler(val activity: SplashActivity) : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == MSG_COUNTDOWN) {
                activity.updateCountdown()
            } else {
                activity.jumpToMain()
            }
        }
    }

}
