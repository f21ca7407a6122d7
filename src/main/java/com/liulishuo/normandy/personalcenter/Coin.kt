package com.liulishuo.normandy.personalcenter

import com.liulishuo.sprout.SPKeepable

/**
 * Coin count from the server; it is also stored as the user state.
 */
data class Coin(val coin: Int): SPKeepable

//数据类 表示金币数  属性是coin
