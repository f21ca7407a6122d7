package com.liulishuo.sprout.game

import com.liulishuo.sprout.SPKeepable

/**
 * switch game
 *
 */
data class SwitchGame(val name: String) : SPKeepable
