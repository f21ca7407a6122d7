/*
 * Chooses the home screen from the cached user's product codes. Code 2 takes precedence over 1,
 * and a user with neither is sent to email login.
 */
package com.liulishuo.normandy.splash

import android.app.Activity
import android.content.Intent
import com.liulishuo.normandy.EmailLoginActivity
import com.liulishuo.normandy.MainActivity
import com.liulishuo.normandy.hongyear.HongYearMainActivity
import com.liulishuo.sprout.UserManager

fun Activity.launchMain() {
    val user = UserManager.getCachedUser()
    // With no cached user nothing is started, while callers such as jumpToMain still finish their
    // activity.
    if (user != null) {
        if (user.productCodes?.contains(2) == true) {
            HongYearMainActivity.launch(this)
        } else if (user.productCodes?.contains(1) == true) {
            MainActivity.launch(this)
        } else {
            startActivity(Intent(this, EmailLoginActivity::class.java))
        }
    }
}

/**
 * Where a finished log-in goes: the main screen of the user's product.
 */
fun Activity.navigateToNextPage() = launchMain()
