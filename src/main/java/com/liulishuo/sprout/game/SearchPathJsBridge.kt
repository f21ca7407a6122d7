/*
 * Exposes game switching, patch-path resolution and a fixed bridge version to JavaScript,
 * forwarding calls to a SearchPathManager with the stored Context. configurePatch passes in a
 * PatchStoragePath that turns the manager's asynchronous result into a bridge reply. On success
 * the reply is a JSON object with a "path" field, and on failure it is an error.
 */
package com.liulishuo.sprout.game

import android.content.Context
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.jsbridge.BaseSproutJsBridge
import com.liulishuo.sprout.utils.SproutLog

class SearchPathJsBridge (
    private val pathManager: SearchPathManager,
    private val context: Context
): BaseSproutJsBridge() {

    @JsMethod("switchGame")
    @Suppress
    fun switchGame(game: SwitchGame) {
        pathManager.switchGame(game.name, context)
    }

    @Suppress
    @JsMethod("patchInfoConfig")
    fun configurePatch(config: PatchInfoConfig, callback: Callback) {
        SproutLog.i("PathManager", "config = $config")
        // The JS reply is sent only when the manager later calls onPathReady or onError on this
        // callback.
        pathManager.resolvePatchPath(context, config.gameName, config.autoCreatePath,
            config.defaultProjectManifestJson,
            PatchStoragePath(callback))
    }

    @Suppress
    @JsMethod("getJsbInfo")
    fun getJsbInfo(): JsbVersion{
        return JsbVersion("1.1.0")
    }

    /**
     * patch storage path listener
     *
     * @property callback Callback
     */
    class PatchStoragePath(private val callback: Callback): SearchPathManager.PatchPathCallback {

        override fun onPathReady(path: String) {
            SproutLog.i("PathManager", "path = $path")
            callback.success(JsonObject().apply {
                addProperty("path", path)
            })
        }

        override fun onError(error: Throwable) {
            callback.fail(
                if (error is SearchPathManager.GetPatchStoragePathException) {
                    com.liulishuo.lingococos2dx.jsbridge.Error.create(4000, "Get Patch Storage Path Failed", null)
                } else {
                    com.liulishuo.lingococos2dx.jsbridge.Error.unknownError(error)
                }
            )
        }

    }

}
