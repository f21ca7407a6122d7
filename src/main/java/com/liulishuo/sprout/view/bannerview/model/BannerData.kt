/*
 * Holds the list of carousel banners, each one a BannerContent.
 */
package com.liulishuo.sprout.view.bannerview.model

import com.liulishuo.sprout.SPKeepable

data class BannerData(
    val carousels: List<BannerContent>
) : SPKeepable
