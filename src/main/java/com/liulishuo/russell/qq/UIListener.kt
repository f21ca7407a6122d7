/*
 * Adapts QQ UI listener events into Either results for login. A successful response is parsed by
 * parseAuthResponse into a QQAuthResp, a cancellation becomes QQLoginCancelledException and an
 * error becomes QQLoginError. Each of the two login listeners holds its callback in an
 * AtomicReference and clears it on disposal, so later events are dropped. The combined listener
 * forwards every event to both listeners in order.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal fun combineListeners(first: IUiListener,
                              second: IUiListener
): IUiListener = chainListeners(first, second)

private fun chainListeners(f: IUiListener,
                           s: IUiListener
): IUiListener = object : IUiListener {
  // The first listener always sees the event before the second; an exception from the first stops
  // delivery to the second.
  override fun onComplete(p0: Any?) {
    f.onComplete(p0)
    s.onComplete(p0)
  }

  override fun onCancel() {
    f.onCancel()
    s.onCancel()
  }

  override fun onError(p0: UiError?) {
    f.onError(p0)
    s.onError(p0)
  }
}

internal fun parseAuthResponse(obj: Any?): Either<Throwable, QQAuthResp>
    = try {
  // Any object that is not a JSONObject, including null, becomes a Left.
  val json = obj as? JSONObject
             ?: throw QQMalformedResponseException(obj)
  // getString throws when the key is missing, so a missing field also ends in a Left through the
  // catch below.
  val accessToken = json.getString("access_token")
      .takeIf { it.isNotBlank() }
  val expiresIn = json.getString("expires_in")
      .takeIf { it.isNotBlank() }
  val openId = json.getString("openid")
      .takeIf { it.isNotBlank() }
  // For example, an empty "openid" becomes null through the takeIf above, and the whole response
  // is rejected. The constructor takes openId before expiresIn.
  if (accessToken != null && expiresIn != null && openId != null) {
    Right(QQAuthResp(accessToken, openId, expiresIn))
  } else {
    throw QQMalformedResponseException(obj)
  }
} catch (e: Throwable) {
  Left(e)
}

/**
 * Because the callback lives in the AtomicReference, disposal and incoming events may race without
 * locks; after set(null), each handler's get() returns null.
 */
private class LoginListener(callback: (Either<Throwable, QQAuthResp>) -> Unit,
                            dispose: (() -> Unit) -> Unit)
  : AtomicReference<((Either<Throwable, QQAuthResp>) -> Unit)?>(callback),
    IUiListener {
  init {
    // once disposed, the callback is dropped and later events are ignored
    dispose {
      set(null)
    }
  }

  override fun onComplete(p0: Any?) {
    get()?.invoke(parseAuthResponse(p0))
  }

  override fun onCancel() {
    get()?.invoke(Left(QQLoginCancelledException()))
  }

  override fun onError(p0: UiError?) {
    get()?.invoke(Left(QQLoginError(p0)))
  }
}

private class DisposableLoginListener(
    callback: (Either<Throwable, QQAuthResp>) -> Unit,
    disposable: CompositeDisposable)
  : AtomicReference<((Either<Throwable, QQAuthResp>) -> Unit)?>(callback),
    IUiListener {

  init {
    // The clearing action is registered with the shared CompositeDisposable, so disposing it mutes
    // this listener.
    disposable.addOrDispose {
      set(null)
    }
  }

  override fun onComplete(p0: Any?) {
    get()?.invoke(parseAuthResponse(p0))
  }

  override fun onCancel() {
    get()?.invoke(Left(QQLoginCancelledException()))
  }

  override fun onError(p0: UiError?) {
    get()?.invoke(Left(QQLoginError(p0)))
  }
}

/**
 * The dispose argument receives the clearing action; the caller decides when to run it.
 */
internal fun createLoginListener(callback: (Either<Throwable, QQAuthResp>) -> Unit,
                                 dispose: (() -> Unit) -> Unit
): IUiListener
    = LoginListener(callback, dispose)

internal fun disposableLoginListener(disposable: CompositeDisposable,
                                     callback: (Either<Throwable, QQAuthResp>) -> Unit
): IUiListener
    = DisposableLoginListener(callback, disposable)
