/*
 * Exposes main-page and change-password navigation through INativeModule; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.liulishuo.normandy

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.sprout.INativeModule
import com.liulishuo.sprout.SproutApplication

@Keep
class NativeModule : INativeModule {

    /**
     * Set by init, which must run before toMainPage, or the lateinit read throws.
     */
    private lateinit var application: SproutApplication

    override fun toMainPage(intentType: String) {
        MainActivity.startWithIntentType(application, intentType)
    }

    override fun toChangePassword(context: Context) {
        ChangePasswordActivity.launch(context)
    }

    override fun init(application: SproutApplication) {
        this.application = application
    }

}
