package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Variable
import com.tencent.tauth.IUiListener

/**
 * The listener that QQ sign-in answers reach: the activity hands its result to it through
 * Tencent.onActivityResultData, and it keeps the latest unconsumed answer.
 */
object RussellQQUIListener : IUiListener by createLoginListener({ RussellQQUIListener.authResult.value = it }, {}) {

  /**
   * Latest unconsumed sign-in answer; null means nothing is pending.
   */
  internal val authResult = Variable<Either<Throwable, QQAuthResp>?>(null)
}
