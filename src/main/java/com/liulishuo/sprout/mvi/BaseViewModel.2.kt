package com.liulishuo.sprout.mvi

/**
 * Stored per instance outside the class; reads false until set.
 */
var PageState.isCache: Boolean
	get() = PageStateAttrFactory.getAttr(this, "isCache") ?: false
	set(value) {
		PageStateAttrFactory.putAttr(this, "isCache", value)
	}
