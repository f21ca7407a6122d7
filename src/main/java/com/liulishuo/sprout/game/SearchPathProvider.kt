package com.liulishuo.sprout.game

/**
 * search path provide center
 *
 */
interface SearchPathProvider {

    /**
     * Each getter returns a directory path string; see PathProvider for values computed per call.
     */
    fun getCourseDir(): String

    fun getPatchAssetsDir(): String

    fun getThemeAssetsDir(): String

    fun getUserDataDir(): String
}
