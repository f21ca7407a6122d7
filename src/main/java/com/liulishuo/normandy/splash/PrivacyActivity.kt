/*
 * Gates entry to the app on the privacy policy. On create it reads a stored boolean: once that is
 * set, it goes straight to SplashActivity. Otherwise it builds a hint text with two clickable
 * links and shows PrivacyPolicyDialog. Agreeing stores the flag and moves on to the splash, while
 * exiting finishes the activity and lets onDestroy end the process. The flag is written only on
 * agree, so after an exit the dialog appears again on the next launch.
 */
package com.liulishuo.normandy.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.normandy.dialog.PrivacyPolicyDialog
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.getLocalSp
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.web.SimpleWebActivity

class PrivacyActivity : AppCompatActivity() {
    private var privacyText: SpannableStringBuilder? = null
    /**
     * Key in getLocalSp. Its value is true only after the user has agreed, and false, the default,
     * before that.
     */
    private val firstStartKey = "isFirstStart"
    /**
     * Set only by the exit button and read in onDestroy.
     */
    private var exitRequested = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFirstStart()) {
            launchSplash()
        } else {
            overridePendingTransition(R.anim.in_anim, R.anim.activity_do_nothing_and_exist)
            setContentView(R.layout.activity_splash)
            privacyText = SpannableStringBuilder()
            privacyText?.append(getString(R.string.hint_privacy_policy))
            applyLinkSpans()
            showPrivacyDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the user chose to exit, the whole app process ends, not just this screen.
        if (exitRequested && isFinishing) {
            // Checking isFinishing keeps a recreation after a configuration change from killing
            // the process.
            Process.killProcess(Process.myPid())
        }
    }

    override fun finish() {
        // This runs before super.finish, so the closing animation applies to every finish,
        // including those from launchSplash and the dialog.
        overridePendingTransition(R.anim.activity_do_nothing_and_exist, R.anim.out_anim)
        super.finish()
    }

    private fun showPrivacyDialog() {
        val privacyPolicyDialog = PrivacyPolicyDialog()
        privacyPolicyDialog.setButtonListener(object : PrivacyPolicyDialog.ButtonClickedListener {
            override fun onAgreeClicked() {
                // The flag is saved before leaving, so the next launch skips the dialog.
                saveFirstStartFlag()
                launchSplash()
                finish()
            }

            override fun onExitClicked() {
                exitRequested = true
                finish()
            }
        })
        privacyPolicyDialog.showSafe(supportFragmentManager, "PrivacyPolicyDialog")
    }

    private fun launchSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun saveFirstStartFlag() {
        var sp = getLocalSp()
        val editor = sp.edit()
        editor.putBoolean(firstStartKey, true)
        // apply writes to disk asynchronously, but the in-memory value is visible to isFirstStart
        // at once.
        editor.apply()
    }

    private fun isFirstStart(): Boolean {
        val sp = getLocalSp()
        return sp.getBoolean(firstStartKey, false)
    }

    private fun applyLinkSpans() {
        // user agreement link, at fixed offsets inside the hint text
        val breedClickSpan = object : ClickableSpan() {
            override fun onClick(view: View?) {
                SimpleWebActivity.start(
                    this@PrivacyActivity,
                    "file:///android_asset/userDeal.html"
                )
            }

            override fun updateDrawState(ds: TextPaint?) {
                ds?.color = Color.parseColor("#FFB400")
                ds?.isUnderlineText = false
            }
        }
        // Offsets 68 to 74 depend on the hint string's layout, and a shorter string makes setSpan
        // throw. SPAN_EXCLUSIVE_INCLUSIVE also takes in text inserted right after the span.
        privacyText?.setSpan(
            breedClickSpan, 68, 74,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(view: View?) {
                SimpleWebActivity.start(
                    this@PrivacyActivity,
                    "file:///android_asset/privacyPolicy.html"
                )


            }

            override fun updateDrawState(ds: TextPaint?) {
                ds?.color = Color.parseColor("#FFB400")
                ds?.isUnderlineText = false
            }
        }
        privacyText?.setSpan(
            privacyPolicySpan, 76, 82,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

    }
}
