/*
 * Carries the game name, path-creation flag and default manifest JSON for patch setup.
 */
package com.liulishuo.sprout.game

import com.liulishuo.sprout.SPKeepable

data class PatchInfoConfig(
    val gameName: String,
    val autoCreatePath: Boolean = true,
    val defaultProjectManifestJson: String
) : SPKeepable
