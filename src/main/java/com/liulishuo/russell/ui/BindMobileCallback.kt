/*
 * Defines how the bind-mobile screen reports its outcome and performs its UI actions. The outcome
 * methods have no default. Removal of the fragment and region picking have defaults that
 * implementers may override. The region picker shows a single-choice dialog and returns a handle
 * that closes it.
 */
package com.liulishuo.russell.ui

import android.app.AlertDialog
import android.content.Context
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.internal.CompositeDisposable

interface BindMobileCallback {
  fun onResponse(fragment: BindMobileFragment,
                 response: BindFinal.Response)

  fun onError(fragment: BindMobileFragment,
              error: Throwable)

  fun onCancel(fragment: BindMobileFragment)

  fun onDismiss(fragment: BindMobileFragment)

  fun removeFragment(fragment: BindMobileFragment) {
    // This does nothing if the fragment is not attached to a fragment manager.
    fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commit()
  }

  fun showRegionPicker(context: Context,
                       regionCodes: List<RegionCode>,
                       currentCode: RegionCode,
                       callback: (RegionCode) -> Unit): () -> Unit {
    val disposable = CompositeDisposable()
    // indexOf returns -1 when currentCode is absent; takeIf maps that to null, so no dialog is
    // shown.
    val idx = regionCodes.indexOf(currentCode).takeIf { it >= 0 }
    if (idx != null) {
      // tmp holds the last tapped item. Since it starts null, pressing save without tapping any
      // item never calls callback.
      var tmp: RegionCode? = null
      val dialog = AlertDialog.Builder(context)
          .setSingleChoiceItems(
              regionCodes.map { "${it.nameCode}(${it.phoneCode}) ${it.name}" }.toTypedArray(),
              idx) { _, which ->
            tmp = regionCodes.getOrNull(which)
          }
          .setTitle(R.string.rs_login_country_code_pick_title)
          .setNegativeButton(R.string.rs_login_country_code_pick_cancel, null)
          .setPositiveButton(R.string.rs_login_country_code_pick_save) { _, _ ->
            tmp?.let(callback)
          }
          .show()
      // Invoking the returned handle cancels the open dialog.
      disposable.addOrDispose {
        dialog.cancel()
      }
    } else {
      // No dialog was shown, so the handle is spent at once before being returned.
      disposable()
    }
    return disposable
  }
}
