/*
 * Base activity that calls AndroidInjection before super.onCreate, so dependencies are injected
 * before the base class's onCreate runs.
 */
package com.liulishuo.sprout.base

import android.os.Bundle

import dagger.android.AndroidInjection

abstract class InjectBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
