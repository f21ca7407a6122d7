/*
 * Receives either the successful result or the error of a bridged call.
 */
package com.liulishuo.sprout.flutter.channels

interface FlutterMethodCallback {

    fun onError(error: FlutterChannelError)

    fun onSuccess(result: Any)
}
