/*
 * Handles a login button click: tracks it, runs the NextType's action if the EULA box is checked,
 * and otherwise shows the EULA dialog holding that type.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

internal class LoginInvokeLambda4_1(val `outer`: LoginInvokeLambda4, val nextType : Login.NextType) : Consumer<Unit> {
    override fun accept(unit : Unit) {
        outer.outer.fragment.tracker.tryTrack("click_" + nextType.name + "_button")
        if (outer.eulaCb.isChecked) {
            nextType.invoke(outer.outer.fragment, {
                outer.huaweiClicked.onNext(Unit)
            })
        } else if (outer.outer.fragment.isAdded && !outer.outer.fragment.isStateSaved){
            outer.eulaDialog {
                val dialog = this
                with(Login) { dialog.nextType = this@LoginInvokeLambda4_1.nextType }
            }.show(outer.outer.fragment.childFragmentManager, "eulaDialog")
        }
    }
}
