/*
 * Single side effect that carries an Evaluation whose entrance should be shown.
 */
package com.liulishuo.normandy.hongyear.reading

import com.liulishuo.sprout.mvi.SideEffect

sealed class ReadingSideEffect : SideEffect() {
    data class ShowEvaluationEntrance(val evaluation: Evaluation) : ReadingSideEffect()
}
