/*
 * One test branch, found by name and run when it is chosen.
 */
package com.liulishuo.sprout.abtest.abtestbase

abstract class OnABChoiceCallBack(val name: String) {
  abstract fun onChosen()
}
