/*
 * Holds one canvas plus its ordered list of picture layers.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class GraphInfo(
  val canvas: Canvas,
  val layers: ArrayList<ElementsPic>
) : SPKeepable
