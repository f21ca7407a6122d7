/*
 * Holds four optional string lists that classify a video; each Video carries one.
 */
package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

data class MoldovaCategory(
  val ageRange: List<String>?,
  val difficulty: List<String>?,
  val scene: List<String>?,
  val theme: List<String>?
) : SPKeepable
