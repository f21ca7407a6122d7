/*
 * Persists the selected environment name in a private SharedPreferences file under one fixed key.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import android.content.Context

/**
 * SharePreference 存储当前使用的环境
 */
class InternalEnv(private val application: Application){
    private val SP_NAME_DEBUG_ENV = "appconfig.debug.environment"
    private val SP_KEY_CURRENT_ENV = "sp.key.app.config.current.environment.name"

    /**
     * Returns null until a name has been set.
     */
    fun getCurrentEnvironmentName(): String? {
        return application.getSharedPreferences(SP_NAME_DEBUG_ENV, Context.MODE_PRIVATE)
            .getString(SP_KEY_CURRENT_ENV, null)
    }

    /**
     * save OR override
     */
    fun setCurrentEnvironmentName(name: String) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        application.getSharedPreferences(SP_NAME_DEBUG_ENV, Context.MODE_PRIVATE).edit()
            .putString(SP_KEY_CURRENT_ENV, name).apply()
    }
}
