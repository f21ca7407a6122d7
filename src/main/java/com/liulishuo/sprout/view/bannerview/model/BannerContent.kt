/*
 * Describes one carousel banner: its images, display style, navigation target and ordering weight.
 */
package com.liulishuo.sprout.view.bannerview.model

import com.liulishuo.sprout.SPKeepable

data class BannerContent(
    val imageUrl: String,
    val largeImageUrl: String,
    val style: Int,
    val targetType: Int,
    val targetUrl: String,
    val targetValue: String,
    val weight: Int
) : SPKeepable
