/*
 * Makes IABTest instances either from a test name, default name and callbacks, or from an
 * arbitrary object. createDefault builds an AbTestHelper over the given request for the first
 * form. For the object form, it passes itself to AbTestAnnounceHelper and returns that helper's
 * abTest.
 */
package com.liulishuo.sprout.abtest.abtestbase

interface ABTestFactory {
    fun createAnnounce(obj: Any): IABTest

    fun create(
            testName: String,
            defaultName: String,
            callbacks: Array<out OnABChoiceCallBack>,
            isSticky: Boolean = false,
            isRandom: Boolean = false
    ): IABTest

    companion object {
        fun createDefault(abTestRequest: IABTestRequest): ABTestFactory {
            return object : ABTestFactory {
                override fun create(testName: String, defaultName: String, callbacks: Array<out OnABChoiceCallBack>, isSticky: Boolean, isRandom: Boolean): IABTest {
                    return AbTestHelper(testName, defaultName, callbacks, isSticky, isRandom, abTestRequest)
                }

                override fun createAnnounce(obj: Any): IABTest {
                    val param = AbTestAnnounceHelper(this, obj)
                    return param.abTest
                }

            }
        }
    }
}
