/*
 * Holds one region's names and its numeric phone code.
 */
package com.liulishuo.russell.ui

data class RegionCode(
  val englishName: String,
  val name: String,
  val nameCode: String,
  val phoneCode: Int
)
