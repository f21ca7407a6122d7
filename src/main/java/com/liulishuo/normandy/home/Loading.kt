/*
 * Marks a loading row in a list; its view type is always LOADING.
 */
package com.liulishuo.normandy.home

class Loading : ViewType {
  override fun getViewType() = ViewType.LOADING
}
