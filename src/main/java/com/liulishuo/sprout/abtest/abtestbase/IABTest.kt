/*
 * Runs an A/B test: start it, invoke the chosen branch, or cancel.
 */
package com.liulishuo.sprout.abtest.abtestbase

interface IABTest {
  fun start()

  fun invokeChoice()

  fun cancel()
}
