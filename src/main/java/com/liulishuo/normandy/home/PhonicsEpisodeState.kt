/*
 * Describes one phonics episode; its state, description and cover URL are nullable.
 */
package com.liulishuo.normandy.home

import com.liulishuo.sprout.SPKeepable

data class PhonicsEpisodeState(
    val episodeId: String,
    val episodeType: Int,
    val episodeState: Int?,
    val desc: String?,
    val coverPictureUrl: String?
) : SPKeepable
