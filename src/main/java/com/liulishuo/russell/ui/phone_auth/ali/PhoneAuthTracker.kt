package com.liulishuo.russell.ui.phone_auth.ali

/**
 * Six tracking hooks, one for each step of the flow.
 */
interface PhoneAuthTracker {
    fun trackStep1()
    fun trackStep2()
    fun trackStep3()
    fun trackStep4()
    fun trackStep5()
    fun trackStep6()
}
