/*
 * Keeps page states as JSON in the app's SharedPreferences through kotlinx.serialization. The
 * serializer comes from the state's runtime class on save and from the caller's Type on load.
 */
package com.liulishuo.sprout.mvi

import android.content.SharedPreferences
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getSproutSp
import java.lang.reflect.Type
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

object SimpleCacheRepoRepository : ISimpleCacheRepoRepository {

	private const val TAG: String = "SimpleCacheRepoRepository"

	private val prefs: SharedPreferences = SproutApplication.getApp().getSproutSp()


	override suspend fun saveState(key: String, state: PageState) {
		// Encoding errors, such as a class without @Serializable, are logged and nothing is
		// written. apply() persists asynchronously.
		state.runCatching { Json.encodeToString(serializer(state.javaClass), this) }
			.onSuccess { prefs.edit().putString(key, it).apply() }
			.onFailure { SproutLog.e(TAG, "save $key $state error", it) }
	}

	override suspend fun loadState(key: String, type: Type): PageState? {
		return prefs.getString(key, null)?.let {
			// A missing key or a failed decode yields null instead of throwing.
			it.runCatching { Json.decodeFromString(serializer(type), this) as PageState? }.getOrNull()
		}
	}

	override fun putString2(key: String, value: String) = prefs.edit().putString(key, value).apply()

	override fun getString(key: String, defValue: String): String {
		// The elvis fallback turns a nullable platform result into a non-null String.
		return prefs.getString(key, defValue) ?: defValue
	}


}
