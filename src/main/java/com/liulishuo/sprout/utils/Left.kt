/*
 * Holds the left value of an Either and sends each accept variant to the visitor's onLeft
 * overload, passing the stored value first, then the extra arguments unchanged, and returning the
 * visitor's result.
 */
package com.liulishuo.sprout.utils

data class Left<out L>(val value: L) : Either() {
  override fun accept(visitor: Visitor0): Any? {
    return visitor.onLeft(value)
  }

  override fun acceptWithArg(visitor: Visitor1, arg0: Any?): Any? {
    return visitor.onLeft(value, arg0)
  }

  override fun acceptWithTwoArgs(visitor: Visitor2, arg0: Any?, arg1: Any?): Any? {
    return visitor.onLeft(value, arg0, arg1)
  }

  override fun acceptWithThreeArgs(visitor: Visitor3, arg0: Any?, arg1: Any?, arg2: Any?): Any? {
    return visitor.onLeft(value, arg0, arg1, arg2)
  }
}
