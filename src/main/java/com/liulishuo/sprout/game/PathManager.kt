/*
 * Manages where the Cocos2d-x game engine looks for files. initDirectories creates the course,
 * theme, user-data and patch folders under the app's files directory. It then registers those
 * folders, the patch subfolders and the packaged asset folders with LingoCocos2dxHelper.
 * switchGame clears that list and rebuilds it for one game. resolvePatchPath works on an IO
 * coroutine: it deletes a patch folder whose manifest version is older than the bundled one,
 * writes a manifest if none is present, and reports the folder through a callback. initDirectories
 * must run first, because the lateinit folder fields are only set there.
 */
package com.liulishuo.sprout.game

import android.content.Context
import com.liulishuo.lingococos2dx.LingoCocos2dxHelper
import com.liulishuo.sprout.GlobalConstants
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.AssetsUtil
import com.liulishuo.sprout.utils.SproutLog
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PathManager : SearchPathManager {
    /**
     * Reading any of these before initDirectories throws UninitializedPropertyAccessException.
     * switchGame reassigns the course, theme and user-data folders, but the patch folder keeps its
     * value from initDirectories.
     */
    private lateinit var courseDir: File
    private lateinit var patchGameAssetsDir: File
    private lateinit var themeAssetsDir: File
    private lateinit var userDataDir: File

    const val TAG = "PathManager"


    /**
     * Entry point that must be called before switchGame, getProvider or resolvePatchPath, since it
     * sets all four folder fields and creates any missing folders.
     */
    fun initDirectories(context: Context) {
        courseDir = File(context.filesDir, "game/assets/course")
        themeAssetsDir = File(context.filesDir, "game/assets/theme")
        userDataDir = File(context.filesDir, "game/userData/star-gate/userData/star-gate")
        patchGameAssetsDir = File(context.filesDir, "game/patch")
        if (!patchGameAssetsDir.exists()) {
            patchGameAssetsDir.mkdirs()
        }
        if (!courseDir.exists()) {
            courseDir.mkdirs()
        }
        if (!themeAssetsDir.exists()) {
            themeAssetsDir.mkdirs()
        }
        if (!userDataDir.exists()) {
            userDataDir.mkdirs()
        }
        // 数据资源存储地址
        LingoCocos2dxHelper.addDefaultSearchPath(courseDir.absolutePath)
        // Downloaded data folders are registered before the patch folders, and the patch folders
        // before the packaged asset folders. Each group lists common, then the star-gate root,
        // then nested userData.
        LingoCocos2dxHelper.addDefaultSearchPath(themeAssetsDir.absolutePath)
        LingoCocos2dxHelper.addDefaultSearchPath(userDataDir.absolutePath)

        // 补丁包地址
        LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate/common")
        LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate")
        LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate/userData/star-gate")

        // 资源打包地址
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate/common")
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate")
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate/userData/star-gate")

        setupSearchPaths(context, "")
    }

    /**
     * Rebuilds the search list for one game. For "eva" the course folder becomes
     * files/game/assets/course/eva and the user-data folder becomes files/game/userData/eva. This
     * is flatter than the nested star-gate user-data path that initDirectories uses.
     */
    override fun switchGame(gameName: String, context: Context) {
        SproutLog.i(TAG, "SwitchGame $gameName")
        // Clearing first stops folders from a previously selected game from staying in the
        // engine's search list.
        LingoCocos2dxHelper.clearSearchPath()
        setupSearchPaths(context, gameName)
        courseDir = File(context.filesDir, "game/assets/course" + File.separator + gameName)
        themeAssetsDir = File(context.filesDir, "game/assets/theme" + File.separator + gameName)
        userDataDir = File(context.filesDir, "game/userData" + File.separator + gameName)
        if (!patchGameAssetsDir.exists()) {
            patchGameAssetsDir.mkdirs()
        }
        if (!courseDir.exists()) {
            courseDir.mkdirs()
        }
        if (!themeAssetsDir.exists()) {
            themeAssetsDir.mkdirs()
        }
        if (!userDataDir.exists()) {
            userDataDir.mkdirs()
        }

        LingoCocos2dxHelper.addDefaultSearchPath(userDataDir.absolutePath)
        LingoCocos2dxHelper.addDefaultSearchPath(courseDir.absolutePath)
        LingoCocos2dxHelper.addDefaultSearchPath(themeAssetsDir.absolutePath)
        // The "eva" patch is looked up under patch/star-gate/eva, while any other name, such as
        // "abc", maps straight to patch/abc.
        if (gameName == "eva") {
            LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate/${gameName}")
        } else {
            LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/${gameName}")
        }

        // 资源打包地址
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate/${gameName}")

        // 默认路径
        LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate/common")
        // The shared star-gate patch and asset folders are appended after the game-specific ones,
        // in the same order initDirectories uses.
        LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate")
        LingoCocos2dxHelper.addDefaultSearchPath("${patchGameAssetsDir.absolutePath}/star-gate/userData/star-gate")
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate/common")
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate")
        LingoCocos2dxHelper.addDefaultSearchPath("assets/star-gate/userData/star-gate")
    }

    /**
     * The lambdas read the fields each time they are called, so a provider obtained earlier
     * reports the folders chosen by the latest switchGame.
     */
    override fun getProvider(): SearchPathProvider {
        return PathProvider(
            { courseDir.absolutePath },
            { patchGameAssetsDir.absolutePath },
            { themeAssetsDir.absolutePath },
            { userDataDir.absolutePath }
        )
    }

    /**
     * Deletes the downloaded patch folder when AppUtil.isVersionGreater(bundleVersion,
     * patchVersion) returns true. Without the patch, the engine falls back to the assets shipped
     * in the APK. Nothing happens when the bundle or the patch has no project.manifest.
     */
    private fun clearOutdatedPatch(
        context: Context,
        gameName: String,
        patchGamePath: String
    ) {
        // star-gate keeps its assets at the asset root, while other games sit beneath it: "eva"
        // gives "star-gate/eva".
        val assetGameDir = if (gameName != "star-gate") "star-gate/$gameName" else gameName
        if (AssetsUtil.hasAsset(context, assetGameDir, "project.manifest")) {
            if (File("$patchGamePath/project.manifest").exists()) {
                val packageProjectManifestStream = context.assets.open(
                    "$assetGameDir/project.manifest"
                )
                // getString throws JSONException when "version" is missing, and the error
                // propagates to resolvePatchPath's catch block.
                val bundleVersion = JSONObject(
                    AssetsUtil.readStreamToString(packageProjectManifestStream)
                ).getString("version")
                val patchProjectManifestPath = "$patchGamePath/project.manifest"
                val patchVersion = JSONObject(
                    AssetsUtil.readStreamToString(FileInputStream(patchProjectManifestPath))
                ).getString("version")
                if (AppUtil.isVersionGreater(bundleVersion, patchVersion)) {
                    File(patchGamePath).deleteRecursively()
                }
            }
        }
    }

    /**
     * Returns at once. All file work and both callback methods run on a Dispatchers.IO thread, so
     * callers must switch threads before touching UI.
     */
    override fun resolvePatchPath(
        context: Context,
        gameName: String,
        autoCreatePath: Boolean,
        defaultProjectManifestJson: String,
        callback: SearchPathManager.PatchPathCallback
    ) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Used as the manifest content when the APK ships no project.manifest for this
                // game.
                var assetsProjectManifestJson = defaultProjectManifestJson
                if (gameName != "star-gate") {
                    if (
                        AssetsUtil.hasAsset(
                            context,
                            "star-gate/$gameName",
                            "project.manifest"
                        )
                    ) {
                        val assetsProjectManifestJsonStream = context.assets.open(
                            "star-gate/$gameName/project.manifest"
                        )
                        assetsProjectManifestJson =
                            AssetsUtil.readStreamToString(assetsProjectManifestJsonStream)
                    }
                } else {
                    if (
                        AssetsUtil.hasAsset(
                            context,
                            gameName,
                            "project.manifest"
                        )
                    ) {
                        val assetsProjectManifestJsonStream = context.assets.open(
                            "$gameName/project.manifest"
                        )
                        assetsProjectManifestJson =
                            AssetsUtil.readStreamToString(assetsProjectManifestJsonStream)
                    }
                }
                val patchBaseDir = File(context.filesDir, "game/patch")
                var writer: BufferedWriter? = null
                try {
                    // autoCreatePath only controls the base patch folder. The game folder is still
                    // created below, and mkdirs also creates missing parents.
                    if (autoCreatePath && !patchBaseDir.exists()) {
                        patchBaseDir.mkdirs()
                    }
                    val patchGameDir = File(patchBaseDir, "/${gameName}")
                    // Runs before the existence check, so a patch deleted as outdated is
                    // immediately reseeded with the bundled manifest.
                    clearOutdatedPatch(context, gameName, patchGameDir.absolutePath)
                    if (!patchGameDir.exists()) {
                        patchGameDir.mkdirs()
                    }
                    // An existing manifest is never overwritten here, so a newer downloaded one
                    // survives.
                    if (!File(
                            patchGameDir.absolutePath,
                            GlobalConstants.PROJECT_MANIFEST_NAME
                        ).exists()
                    ) {
                        val manifestFile = File(
                            patchGameDir.absolutePath,
                            GlobalConstants.PROJECT_MANIFEST_NAME
                        )
                        manifestFile.createNewFile()
                        writer = BufferedWriter(FileWriter(manifestFile))
                        writer.write(assetsProjectManifestJson)
                        writer.flush()
                    }
                    callback.onPathReady(patchGameDir.absolutePath)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    // Any failure, including unreadable JSON or an IO error, is reduced to
                    // GetPatchStoragePathException. The original exception is only printed.
                    callback.onError(SearchPathManager.GetPatchStoragePathException())
                } finally {
                    // Closes the writer only when a manifest was actually written, whether or not
                    // an exception occurred.
                    writer?.close()
                }
            }
        }
    }

    // No additional search paths are configured here.
    private fun setupSearchPaths(context: Context, gameName: String) {
    }
}
