/*
 * Lists three punch-in statuses, with UNKNOWN beside PUNCH_IN and PUNCHED.
 */
package com.liulishuo.normandy.home

enum class PunchInState {
  PUNCH_IN,
  PUNCHED,
  UNKNOWN
}
