/*
 * Describes one video with its category, image and video URLs, and length in seconds.
 */
package com.liulishuo.normandy.discovery

/**
 * Every instance passes ItemType.Moldova to the DiscoveryBaseModel constructor.
 */
data class Video(
  val category: MoldovaCategory,
  val coverImageUrl: String,
  val durationSec: Int,
  val id: String,
  val shareImageUrl: String,
  val subTitle: String,
  val title: String,
  val videoUrl: String
) : DiscoveryBaseModel(ItemType.Moldova)
