/*
 * Holds one route's screen orientation and its enter and exit animation resources.
 */
package com.liulishuo.sprout.flutter

import com.liulishuo.sprout.R
import com.liulishuo.sprout.SPKeepable

class PageConfig(var isLandscape: Boolean = false, var enterAnim: Int = R.anim.in_anim, var exitAnim: Int = R.anim.out_anim):
	SPKeepable
