package com.liulishuo.sprout.api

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
    }
}
