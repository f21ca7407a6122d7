/*
 * One manifest entry: path under the game's patch directory, MD5 and byte size.
 */
package com.liulishuo.sprout.game

data class GameAsset(
        val relativePath: String,
        val md5: String,
        val sizeInBytes: Long
)
