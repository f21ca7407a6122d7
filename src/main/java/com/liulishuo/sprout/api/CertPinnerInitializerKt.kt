/*
 * Extends an OkHttp builder with certificate pinning, ensuring the pinning logger is installed
 * beforehand.
 */
@file:JvmName("CertPinnerInitializerKt")

package com.liulishuo.sprout.api

import com.liulishuo.cert_pinner.fixCertificateForOkHttp
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.DeviceUtil
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.applyCertPinner(): OkHttpClient.Builder = apply {
    // Touch the object so its logger setup runs first
    CertPinnerInitializer
    // Passes the application instance and its device id to the pinning setup.
    fixCertificateForOkHttp(this, SproutApplication.instance, DeviceUtil.getDeviceId(SproutApplication.instance))
}
