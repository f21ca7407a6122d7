/*
 * A shared listener that ignores start, end and repeat events, for callers that must pass one but
 * need no reaction.
 */
package com.liulishuo.russell.ui.real_name

import android.view.animation.Animation

internal object EmptyAnimationListener : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
