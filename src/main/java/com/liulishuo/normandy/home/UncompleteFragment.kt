/*
 * Overrides getClassState to return 1 and inherits everything else from CourseBaseFragment.
 */
package com.liulishuo.normandy.home

class UncompleteFragment : CourseBaseFragment() {
  override fun getClassState() = 1
}
