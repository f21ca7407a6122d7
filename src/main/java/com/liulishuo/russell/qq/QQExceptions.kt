/*
 * Failure types for QQ sign-in. Each class implements QQException so callers can match any QQ
 * failure by one type, and the cancellation also implements LoginCancelled.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.LoginCancelled
import com.tencent.tauth.UiError

/**
 * Marker interface for matching any QQ-specific failure by type.
 */
interface QQException

class QQLoginCancelledException : Exception("QQ login is cancelled"), LoginCancelled, QQException

/**
 * With a null UiError, both the code and the message print as null.
 */
class QQLoginError(val uiError: UiError?) :
    Exception("QQ login error ${uiError?.errorCode}: ${uiError?.errorMessage}"), QQException

class QQMalformedResponseException(val resp: Any?) : Exception("QQ returned an unrecognizable response: $resp"), QQException

class QQNotInstalledException : Exception("QQ is not installed on your device"), QQException
