package com.liulishuo.sprout.api

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.liulishuo.sprout.DeactivateAccountActivity
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.UserManager

/**
 * The app's AuthHandler: the token is the signed-in user's, and a lost or refused session sends
 * the user back to sign in.
 */
class SproutAuthHandler : AuthHandler {
    override fun getToken(): String? = UserManager.getToken()

    override fun logout() {
        UserManager.logout()
    }

    override fun onAuthRequired() {
        UserManager.logout()
        // The account is disabled (403, errorCode 4003): its notice opens over the login screen,
        // which logout opens 300 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            val context = SproutApplication.context
            context.startActivity(Intent(context, DeactivateAccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }, 300L)
    }
}
