/*
 * Checks downloaded game patches and deletes any that are outdated or incomplete. verifyAll runs
 * verifyGame for three fixed game packages and logs the time each takes. verifyGame reads the
 * patch's project.manifest, compares it with the manifest bundled in the app assets, and removes
 * the whole patch directory if the bundle is newer or a required file is missing or has the wrong
 * size. Read or parse failures turn into null, which skips that step.
 */
package com.liulishuo.sprout.game

import android.content.Context
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.SproutLog
import org.json.JSONObject
import java.io.File
import java.io.InputStream

private val TAG = "GameFileVerifier"

/**
 * Closes the stream after reading it; any IO error yields null instead of throwing.
 */
private fun InputStream.readText(): String? {
    return kotlin.runCatching { use { it.bufferedReader().readText() } }.getOrNull()
}

/**
 * Expects a "version" string and an "assets" object mapping each relative path to "md5" and
 * "size"; any missing key or malformed JSON makes the whole result null.
 */
private fun String.parseManifest(): GameManifest? {
    return kotlin.runCatching {
        val json = JSONObject(this)
        val version = json.getString("version")
        val gameAssetMap = mutableMapOf<String, GameAsset>()
        val assets = json.getJSONObject("assets")
        assets.keys().forEach {
            val asset = assets.getJSONObject(it)
            gameAssetMap[it] = GameAsset(it, asset.getString("md5"), asset.getLong("size"))
        }
        GameManifest(version, gameAssetMap)
    }.getOrNull()
}

fun verifyAll(context: Context) {
    arrayListOf("star-gate", "aix", "phonics").forEach {
        val now = System.currentTimeMillis()
        verifyGame(context, it)
        SproutLog.d(TAG, "verify $it cost = ${System.currentTimeMillis() - now}")
    }
}

private fun openAsset(context: Context, filePath: String): InputStream? {
    return kotlin.runCatching { context.assets.open(filePath) }.getOrNull()
}

private fun verifyGame(context: Context, packageName: String) {
    // If the patch manifest is absent, unreadable or unparsable, the chain stops and the patch is
    // kept.
    File(PathManager.getProvider().getPatchDirPath(), "/$packageName/project.manifest").let { patchManifestFile ->
        patchManifestFile.takeIf { it.exists() }
            ?.inputStream()
            ?.readText()
            ?.parseManifest()
            ?.run {
                SproutLog.d(TAG, "verify $packageName version: $version")
                // star-gate's bundled manifest is at star-gate/project.manifest, while other games
                // sit under it, e.g. aix gives star-gate/aix/project.manifest.
                val assetPath = "${if (packageName == "star-gate") "" else "star-gate/"}$packageName/project.manifest"
                val bundleManifest = openAsset(context, assetPath)?.readText()?.parseManifest()
                val neededAssets: MutableList<GameAsset> = mutableListOf()
                if (bundleManifest != null && AppUtil.isVersionGreater(bundleManifest.version, version)) {
                    // 如果 bundle 中的包为新的版本, 则直接删除这个 patch
                    SproutLog.d(TAG, "patch version low than bundle version delete patch")
                    patchManifestFile.parentFile.deleteRecursively()
                    // Because forEach/run are inline, this return leaves verifyGame entirely,
                    // skipping the file checks.
                    return
                }
                if (bundleManifest != null) {
                    // 对比 bundle 和 patch, 挑出 md5 不同的资源再校验
                    gameAssetMap.forEach { (name, value) ->
                        if (bundleManifest.gameAssetMap[name]?.md5 != value.md5) {
                            // diff 的文件
                            neededAssets.add(value)
                        }
                    }
                } else {
                    // bundle 中没有这个包, 全部资源都需要校验
                    neededAssets.addAll(gameAssetMap.values)
                }
                // Files are checked only for existence and exact length, not MD5; find stops at
                // the first failing asset, and that asset is logged.
                val patchDir = patchManifestFile.parentFile.absolutePath
                neededAssets.find {
                    val targetFile = File(patchDir, it.relativePath)
                    if (targetFile.exists() && targetFile.length() == it.sizeInBytes) {
                        false
                    } else {
                        true
                    }
                }?.apply {
                    SproutLog.d(TAG, "$this not found for $packageName delete patch")
                    patchManifestFile.parentFile.deleteRecursively()
                    return
                }
            }
    }
}
