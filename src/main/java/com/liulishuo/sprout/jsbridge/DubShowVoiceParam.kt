/*
 * Carries the activity id, bgm and dubs that synthesizeDubShow forwards to HybridDubShow.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonArray
import com.liulishuo.sprout.SPKeepable

data class DubShowVoiceParam(val activityId: String, val bgm: String, val dubs: JsonArray) : SPKeepable
