/*
 * Contract for resolving a game's patch directory asynchronously, switching games and exposing a
 * SearchPathProvider.
 */
package com.liulishuo.sprout.game

import android.content.Context

/**
 * search path manager
 *
 */
interface SearchPathManager {

    fun resolvePatchPath(context: Context, gameName: String, autoCreatePath: Boolean, defaultProjectManifestJson: String, callback: PatchPathCallback);

    interface PatchPathCallback {
        fun onPathReady(path: String)
        fun onError(error: Throwable)
    }

    /**
     * Open for subclassing; the bridge reports any instance as error code 4000.
     */
    open class GetPatchStoragePathException(e: Throwable? = null): Exception(e)

    fun getProvider(): SearchPathProvider

    fun switchGame(name: String, context: Context)
}
