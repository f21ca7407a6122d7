package com.liulishuo.sprout.api

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.liulishuo.sprout.DeactivateAccountActivity
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.UserManager

/**
 * The app's AuthHandler: the token is the signed-in user's, and a lost session sends the user back
 * to sign in. A refused one (403 with errorCode 4003, a disabled account) signs out as well and
 * tells the user on the account-disabled page.
 */
class SproutAuthHandler : AuthHandler {
    override fun getToken(): String? = UserManager.getToken()

    override fun logout() {
        UserManager.logout()
    }

    /**
     * The Handler moves the page start to the main thread, whichever thread calls this.
     */
    override fun onAuthRequired() {
        UserManager.logout()
        // The log-in screen opens 300 ms after a log-out and clears the task, so the page comes after it.
        Handler(Looper.getMainLooper()).postDelayed({
            val context = SproutApplication.getContext()
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(Intent(context, DeactivateAccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }, 300L)
    }
}
