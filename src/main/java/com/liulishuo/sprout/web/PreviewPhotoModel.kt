/*
 * Pairs a mutable list of image strings with an Int named current.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class PreviewPhotoModel(var current: Int,
                             var images: ArrayList<String>) : SPKeepable
