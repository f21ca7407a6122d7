/*
 * Exposes the OkHttp entry points as an extension on PublicKeyPinner's companion.
 */
package com.liulishuo.cert_pinner

fun PublicKeyPinner.Companion.okhttp(): OkHttpApi {
    return OkHttpApi
}
