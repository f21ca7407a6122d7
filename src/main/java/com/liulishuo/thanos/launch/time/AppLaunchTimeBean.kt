/*
 * Keeps one launch's timestamps in a single process-wide object, where 0 means a stage was not
 * recorded. Each with* method stores one value and returns the object so calls can be chained.
 * Fields can be read anywhere but are written only through these methods.
 */
package com.liulishuo.thanos.launch.time

object AppLaunchTimeBean {
    var launchStartTime: Long = 0
        private set

    var initializeEndTime: Long = 0
        private set

    var createEndTime: Long = 0
        private set

    var pageLoadStartTime: Long = 0
        private set

    var pageFinishedTime: Long = 0
        private set

    fun withLaunchStartTime(timestamp: Long): AppLaunchTimeBean {
        this.launchStartTime = timestamp
        return this
    }

    fun withInitializeEndTime(timestamp: Long): AppLaunchTimeBean {
        this.initializeEndTime = timestamp
        return this
    }

    fun withCreateEndTime(timestamp: Long): AppLaunchTimeBean {
        this.createEndTime = timestamp
        return this
    }

    fun withPageLoadStartTime(timestamp: Long): AppLaunchTimeBean {
        this.pageLoadStartTime = timestamp
        return this
    }

    fun withPageFinishedTime(timestamp: Long): AppLaunchTimeBean {
        this.pageFinishedTime = timestamp
        return this
    }

    /**
     * Set only while a launch is pending. It is the preferred start point for a hot launch.
     */
    var hotLaunchStartTime: Long = 0
        private set

    fun withHotLaunchStartTime(timestamp: Long): AppLaunchTimeBean {
        this.hotLaunchStartTime = timestamp
        return this
    }

    /**
     * Clears all six fields after each report, so the next launch never reads times left over from
     * the previous one.
     */
    fun reset(): AppLaunchTimeBean {
        launchStartTime = 0
        initializeEndTime = 0
        createEndTime = 0
        pageLoadStartTime = 0
        pageFinishedTime = 0
        hotLaunchStartTime = 0
        return this
    }
}
