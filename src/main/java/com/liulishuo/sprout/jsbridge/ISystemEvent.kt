/*
 * Declares registration of a callback that receives system events named by a string type.
 */
package com.liulishuo.sprout.jsbridge

interface ISystemEvent {
  interface Callback {
    fun onEvent(eventType: String)
  }

  fun registerCallback(callback: Callback)
}
