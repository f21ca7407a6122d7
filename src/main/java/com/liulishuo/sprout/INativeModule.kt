/*
 * Module contract for opening password change or the main page.
 */
package com.liulishuo.sprout

import android.content.Context

interface INativeModule: IModule {
    fun toChangePassword(context: Context)
    fun toMainPage(errorType: String)
}
