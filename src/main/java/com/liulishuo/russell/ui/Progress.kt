/*
 * Builds the fragment tag that marks each session's progress dialog.
 */
package com.liulishuo.russell.ui

internal fun progressTag(id: Int) = "russell_progress_${id}"
