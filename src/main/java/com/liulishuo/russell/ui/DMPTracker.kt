/*
 * Provides a global sink for page and action events. Until another tracker is assigned, the Warn
 * default only writes each event, with its name and params, to the Android warning log.
 */
package com.liulishuo.russell.ui

import android.util.Log

interface DMPTracker {

  companion object {
    var tracker: DMPTracker = DMPTracker.Warn
  }

  fun page(name: String, params: Map<String, String> = hashMapOf())

  fun action(name: String, params: Map<String, String> = hashMapOf())

  object Warn : DMPTracker {
    override fun action(
      name: String,
      params: Map<String, String>
    ) {
      Log.w(
        "DMPTracker",
        "{type = action, name = $name, params = $params}"
      )
    }

    override fun page(
      name: String,
      params: Map<String, String>
    ) {
      Log.w(
        "DMPTracker",
        "{type = page, name = $name, params = $params}"
      )
    }
  }

}
