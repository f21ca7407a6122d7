/*
 * Contract for saving and loading page states under string keys, plus raw string access.
 */
package com.liulishuo.sprout.mvi

import java.lang.reflect.Type

interface ISimpleCacheRepoRepository {
	suspend fun saveState(key: String, state: PageState)
	suspend fun loadState(key: String, type: Type): PageState?
	fun putString2(key: String, value: String)
	fun getString(key: String, defValue: String): String
}
