/*
 * Tracks which canary versions are marked for rendering, keyed as version:versionCode. Both
 * methods do nothing when Gray50.isBeta is true.
 */
package com.liulishuo.canary.domain

import android.content.Context

import com.liulishuo.canary.Gray50
import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.bean.Canary

internal const val NEED_RENDER = "NEED_RENDER"
class NeedRender(private val canaryRepository: CanaryRepository, private val context: Context) {

    fun saveRenderKey(canary: Canary) {
        if (Gray50.isBeta(context)) {
            return
        }
        canaryRepository.saveSetting(NEED_RENDER, buildVersionKey(canary))
    }

    fun needsRender(canary: Canary): Boolean {
        if (Gray50.isBeta(context)) {
            return false
        }
        val set = canaryRepository.getStringSet(NEED_RENDER)
        // A missing set counts as no render. This returns true only if saveRenderKey stored this
        // exact key earlier.
        return set?.contains(buildVersionKey(canary)) ?: false
    }

    private fun buildVersionKey(canary: Canary): String {
        return "${canary.version}:${canary.versionCode}"
    }

}
