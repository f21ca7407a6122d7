/*
 * Links a view to its presenter type and adds the loading toggle from BaseViewFunction.
 */
package com.liulishuo.sprout.base

interface BaseView<T : BasePresenter> : BaseViewFunction {
    var presenter: T
}
