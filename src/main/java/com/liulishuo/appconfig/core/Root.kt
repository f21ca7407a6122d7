/*
 * Answers config lookups from two optional roots, the fresh one and the prebundled one, always
 * preferring the fresh value and falling back to the prebundled one. Extras are merged by writing
 * the prebundled map first and the fresh map over it. Web route URLs are filled in from caller
 * params by the companion's template expansion.
 */
package com.liulishuo.appconfig.core

import android.net.Uri

data class Root(
  val fresh: AppConfigRoot?,
  val prebundle: AppConfigRoot?,
) {
  fun getMergedExtras(): Map<String, Any?> {
    val freshMap = fresh?.toFlatMap()
    val prebundleMap = prebundle?.toFlatMap()

    val merged = mutableMapOf<String, Any?>()
    // Prebundled entries go in first so that a fresh entry with the same key overwrites them; a
    // null root adds nothing.
    prebundleMap?.let { merged.putAll(it) }
    freshMap?.let { merged.putAll(it) }

    return merged
  }

  fun getFormattedString(key: String, params: Map<String, String>?): String? {
    // The prebundled routes are consulted only when the fresh root is null or has no route for the
    // key; a missing route yields null.
    val route = fresh?.webRoutes?.get(key) ?: prebundle?.webRoutes?.get(key)
    return expandTemplate(route?.url, params)
  }

  fun getString(key: String): String? {
    return fresh?.apiBases?.get(key) ?: prebundle?.apiBases?.get(key)
  }

  fun getValue(key: String): Any? {
    fun AppConfigRoot.extraValue(key: String, type: String): Any? {
      val map = extra[type] as Map<*, *>?
      return map?.get(key)
    }

    // Fresh config wins over the prebundled one; within each, "common" wins over "android".
    return fresh?.let { it.extraValue(key, "common") ?: it.extraValue(key, "android") }
      ?: prebundle?.extraValue(key, "common")
      ?: prebundle?.extraValue(key, "android")
  }

  fun getFallbackValue(key: String): Any? {
    return fresh?.meta?.get(key) ?: prebundle?.meta?.get(key)
  }

  companion object {
    /**
     * Replaces `:name` path segments and existing query parameters with values from [params];
     * params left over are appended as extra query parameters.
     */
    private fun expandTemplate(template: String?, params: Map<String, String>?): String? {
      // A null or blank template, or no params, is returned unchanged.
      if (template.isNullOrBlank() || params.isNullOrEmpty()) return template

      val original = Uri.parse(template)
      val template = Uri.Builder()
        .scheme(original.scheme)
        .authority(original.authority)
        .fragment(original.fragment)
      // The copy lets matched keys be removed without touching the caller's map; whatever is left
      // is appended at the end.
      val restParams = HashMap(params)

      original.pathSegments.forEach { segment ->
        var s = segment
        // Any segment containing a colon uses everything after its first character as the key, so
        // ":id" with {id=7} becomes "7"; unmatched segments stay as they are.
        if (s.contains(":")) {
          val pParamKey = s.substring(1)
          val replacedParamValue = restParams[pParamKey]
          if (replacedParamValue != null) {
            restParams.remove(pParamKey)
            s = replacedParamValue
          }
        }
        template.appendPath(s)
      }

      original.queryParameterNames.forEach { name ->
        val value = restParams[name]
        if (value != null) {
          restParams.remove(name)
          template.appendQueryParameter(name, value)
        } else {
          // A query name with no matching param keeps its original first value.
          template.appendQueryParameter(name, original.getQueryParameter(name))
        }
      }

      restParams.keys.forEach { name ->
        restParams[name]?.let {
          template.appendQueryParameter(name, it)
        }
      }

      return template.build().toString()
    }
  }
}
