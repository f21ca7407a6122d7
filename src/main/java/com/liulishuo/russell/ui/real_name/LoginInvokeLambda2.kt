/*
 * Builds an EULA dialog, fills its intent and version from the login settings, lets the caller's
 * block adjust it, then tracks "policy_notice" before returning it.
 */
package com.liulishuo.russell.ui.real_name

internal class LoginInvokeLambda2(val `outer`: LoginInvokeLambda2Outer) : kotlin.jvm.internal.Lambda<Login.EULADialog>(1), (Login.EULADialog.() -> Unit) -> Login.EULADialog {
    override fun invoke(block: Login.EULADialog.() -> Unit): Login.EULADialog {
        val dialog = Login.EULADialog()
        with(Login) {
            dialog.eulaIntent = outer.login.eulaIntent
            dialog.eulaVersion = outer.login.eulaDialogVersion
        }
        block(dialog)
        outer.fragment.tracker.tryTrack("policy_notice")
        return dialog
    }
}
