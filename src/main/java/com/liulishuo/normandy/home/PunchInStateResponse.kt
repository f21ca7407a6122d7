/*
 * Carries one integer punch-in state code, which is not converted to PunchInState here.
 */
package com.liulishuo.normandy.home

import com.liulishuo.sprout.SPKeepable

data class PunchInStateResponse(val punchInState: Int) : SPKeepable
