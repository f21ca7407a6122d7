/*
 * Read-only source of the course, patch, theme and user-data directory paths.
 */
package com.liulishuo.sprout.game

/**
 * search path provide center
 *
 */
interface SearchPathProvider {

    fun getCourseDirPath(): String

    fun getPatchDirPath(): String

    fun getThemeDirPath(): String

    fun getUserDataDirPath(): String
}
