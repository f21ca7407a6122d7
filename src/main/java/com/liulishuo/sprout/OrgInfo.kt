/*
 * Holds an organisation's name, optional logo and optional phone and pad splash URLs, and is
 * Serializable and marked SPKeepable.
 */
package com.liulishuo.sprout

import java.io.Serializable

data class OrgInfo(

    val orgName: String,
    val orgLogo: String?,
    val splashPhoneUrl: String?,
    val splashPadUrl: String?

) : SPKeepable, Serializable
