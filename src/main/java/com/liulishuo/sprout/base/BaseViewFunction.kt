/*
 * A view ability to show or hide a loading state.
 */
package com.liulishuo.sprout.base

interface BaseViewFunction {
    fun setLoadingVisible(visible: Boolean)
}
