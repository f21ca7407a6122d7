/*
 * Holds process-wide configuration state in one object. initialize must run first: it stores app
 * and project, sets ACLog's flag and starts a loader, and the lateinit fields would throw on any
 * earlier use. Later calls ask the loader for an environment's data and fan the result out to the
 * registered listeners. getRoot pairs whichever primary and secondary roots were set.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 配置主模块
 */
object AppConfig {
    // == api ==
    private lateinit var app: Application
    private lateinit var project: String
    private var primaryRoot: AppConfigRoot? = null
    private var secondaryRoot: AppConfigRoot? = null

    private lateinit var loader: AppConfigLoader


    // == extra ==
    private val onAppConfigLoadedListeners by lazy { CopyOnWriteArrayList<OnAppConfigLoadedListener>() }
    /**
     * Lazy and built from the lateinit app, so touching it before initialize throws.
     */
    val internalEnv by lazy { InternalEnv(app) }

     class Configuration(val app: Application, val project: String) {
        // default to false
        var isLogEnabled: Boolean = false

        // default to false
        var isEagerLoad: Boolean = false

        var dataSource: AppConfigDataSource = AppConfigDataSource.DEFAULT

        fun withEagerLoad(eagerLoad: Boolean): Configuration {
            isEagerLoad = eagerLoad
            return this
        }

        fun withDataSource(dataSource: AppConfigDataSource): Configuration {
            this.dataSource = dataSource
            return this
        }

        fun withLogEnabled(logEnabled: Boolean): Configuration {
            isLogEnabled = logEnabled
            return this
        }
    }

    /**
     * initialize with the configuration and start the loader
     */
    @JvmStatic
    fun initialize(configuration: Configuration) {
        this.app = configuration.app
        this.project = configuration.project
        // Set before the loader is built, so logging during the first load already follows the
        // configuration.
        ACLog.enable = configuration.isLogEnabled

        val tempAppConfigLoader = AppConfigLoader(configuration.app, project, configuration.dataSource)
        // isEagerLoad picks loadDiskAndPrebundleSync over the async variant.
        if (configuration.isEagerLoad) {
            tempAppConfigLoader.loadDiskAndPrebundleSync()
        } else {
            tempAppConfigLoader.loadDiskAndPrebundleAsync()
        }

        // The loader is assigned only after the initial load has been started.
        this.loader = tempAppConfigLoader
    }

    fun setPrimaryRoot(appConfigRoot: AppConfigRoot) : Unit {
        this.primaryRoot = appConfigRoot
    }

    fun setSecondaryRoot(appConfigRoot: AppConfigRoot) : Unit  {
        this.secondaryRoot = appConfigRoot
    }

    @JvmStatic
    fun loadEnvironment(environment: String) {
        // The anonymous listener forwards the environment and success flag to each registered
        // listener; the copy-on-write list allows adding or removing listeners during that loop.
        loader.loadFreshAsync(environment, object : OnAppConfigLoadedListener {
            override fun onConfigLoaded(environment: String, success: Boolean) {
                onAppConfigLoadedListeners.forEach { it.onConfigLoaded(environment, success) }
            }
        })
    }

    @JvmStatic
    fun loadCurrentEnvironment() {
        val envFromDisk = internalEnv.getCurrentEnvironmentName()
        // With no stored name, "production" is saved and used, so later calls read it back instead
        // of defaulting again.
        val environment = if (envFromDisk != null) {
            envFromDisk
        } else {
            internalEnv.setCurrentEnvironmentName("production")
            "production"
        }
        loadEnvironment(environment)
    }

    @JvmStatic
    fun addOnAppConfigLoadedListener(listener: OnAppConfigLoadedListener): Boolean {
        return onAppConfigLoadedListeners.add(listener)
    }

    @JvmStatic
    fun removeOnAppConfigLoadedListener(listener: OnAppConfigLoadedListener): Boolean {
        return onAppConfigLoadedListeners.remove(listener)
    }

    @JvmStatic
    fun getRoot(): Root {
        // A new Root is built on every call from the current fields, and either root may still be
        // null.
        return Root(primaryRoot, secondaryRoot)
    }

    @JvmStatic
    fun getProjectName(): String {
        return project
    }

    @JvmStatic
    fun reset() {
    }
}
