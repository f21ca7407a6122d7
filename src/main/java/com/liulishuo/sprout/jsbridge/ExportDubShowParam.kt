/*
 * Carries an export file name with its video and synthesized audio references.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class ExportDubShowParam(
        val exportFileName: String,
        val video: String,
        val synthesizedAudio: String
): SPKeepable
