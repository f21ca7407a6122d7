/*
 * Pairs optional DMP content with optional banner data, and both start as null.
 */
package com.liulishuo.sprout.view.bannerview.model

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.dmp.DMPManager

data class BannerModel(
    var content: DMPManager.Content? = null,
    var bannerData: BannerData? = null
) : SPKeepable
