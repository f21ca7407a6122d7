package com.liulishuo.sprout.game

/**
 * Parsed project.manifest, keyed by relative path.
 */
data class GameManifest(
        val version: String,
        val gameAssetMap: Map<String, GameAsset>
)
