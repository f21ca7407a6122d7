/*
 * A presenter contract with two calls, one to start and one to release.
 */
package com.liulishuo.sprout.base

interface BasePresenter {
    fun start()
    fun release()
}
