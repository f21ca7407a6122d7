/*
 * Data for a title bar item; rightTitle and routeName may be left out and then default to null.
 */
package com.liulishuo.normandy.discovery

data class DiscoverTitleBarModel(
    val leftIconId: Int,
    val title: String,
    val rightTitle: String? = null,
    val routeName: String? = null,
    val titleBarType: TitleBarType
) : DiscoveryBaseModel(ItemType.TitleBar)
