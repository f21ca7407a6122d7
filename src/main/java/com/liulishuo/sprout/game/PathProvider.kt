/*
 * Serves the four search directory paths by invoking the supplied lambdas, so each getter returns
 * the value at call time rather than one fixed at construction.
 */
package com.liulishuo.sprout.game

internal class PathProvider (
    private val courseDir: () -> String,
    private val patchAssetsDir: () -> String,
    private val themeAssetsDir: () -> String,
    private val userDataDir: () -> String
): SearchPathProvider {

    override fun getCourseDirPath(): String {
        return courseDir()
    }

    override fun getPatchDirPath(): String {
        return patchAssetsDir()
    }

    override fun getThemeDirPath(): String {
        return themeAssetsDir()
    }

    override fun getUserDataDirPath(): String {
        return userDataDir()
    }
}
