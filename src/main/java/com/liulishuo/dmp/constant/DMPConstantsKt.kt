/*
 * Builds the SDK's endpoint URLs by joining a host chosen by DMPContext.isDebug with a fixed path.
 * Java callers reach these functions through the DMPConstantsKt class.
 */
@file:JvmName("DMPConstantsKt")

package com.liulishuo.dmp.constant

private val uploadDataPath = "/auth/api/uploadData"

private val prodHost = "https://platform.example"

private val debugHost = "http://dev.platform.example"

private val localResourcePath = "/sign/api/localResource"

private val remoteResourcePath = "/auth/api/remoteResource"

fun getUploadDataUrl(): String {
    return if (DMPContext.isDebug) "$debugHost$uploadDataPath" else "$prodHost$uploadDataPath"
}

fun getRemoteResourceUrl(): String {
    // This is the only URL that appends DMPContext.APP_ID. Because APP_ID is lateinit, calling
    // this before it is assigned throws.
    return if (DMPContext.isDebug) "$debugHost$remoteResourcePath/${DMPContext.APP_ID}" else "$prodHost$remoteResourcePath/${DMPContext.APP_ID}"
}

fun getLocalResourceUrl(): String {
    return if (DMPContext.isDebug) "$debugHost$localResourcePath" else "$prodHost$localResourcePath"
}
