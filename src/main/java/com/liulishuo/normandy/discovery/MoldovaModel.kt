/*
 * Wraps a non-null list of Video entries, which may still be empty.
 */
package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

data class MoldovaModel(
  val videos: List<Video>
) : SPKeepable
