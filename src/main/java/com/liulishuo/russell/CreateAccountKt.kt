/*
 * Hooks a create-account challenge into authentication. When authentication fails with a
 * CREATE_ACCOUNT challenge, the caller's block gets a CreateAccountCallback and chooses whether to
 * confirm, cancel or report an error. Confirming runs CreateAccount with the challenge session and
 * then authenticates again, passing that result to the original callback. Any other failure is
 * re-raised unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import com.liulishuo.russell.internal.plusAssign
import com.liulishuo.russell.qq.CheckQQSDK
import com.liulishuo.russell.qq.QQAuthorize
import com.tencent.tauth.Tencent

// Replaces the authentication step with one that handles the create-account challenge.
fun Swizzle.onCreateAccount(block: (CreateAccountCallback, Context) -> Unit): () -> Unit {
  // The handle from swizzle is gathered here, so calling the returned function disposes it.
  val disposable = CompositeDisposable()
  disposable += swizzle(AuthenticationOrThrow, SerializableStepProcessFunc.of(current(AuthenticationOrThrow).onCreateAccount(block)))
  return disposable
}

// Replaces the QQ SDK check with one that passes the authorization on unchanged.
fun Swizzle.bypassQQSDKChecking(): () -> Unit {
  current(CheckQQSDK)
  return swizzle(CheckQQSDK, SerializableStepProcessFunc { _: AuthContext, (_, authorize): Pair<Tencent, QQAuthorize>, _: Context, cb: (Either<Throwable, QQAuthorize>) -> Unit ->
    cb(Right(authorize))
    getDisposed()
  })
}

fun <T> SingleStep<T, AuthenticationResult>.onCreateAccount(block: (CreateAccountCallback, Context) -> Unit) = retry { throwable, android ->
  val peeled = throwable.peeled
  // Only a peeled RequestAuthenticationChallenge whose type is CREATE_ACCOUNT is handled here;
  // everything else goes to the else branch.
  if(peeled is RequestAuthenticationChallenge && peeled.challengeType == "CREATE_ACCOUNT") {
    StepProcessFuncs.fromBlock { _: Unit, _: Context, callback: (Either<Throwable, AuthenticationResult>) -> Unit ->
      val disposable = CompositeDisposable()
      val createAccountCallback = object: CreateAccountCallback {
        // Missing keys read as null, so avatar and nick are null when absent or when
        // challengeParams is null.
        private val default = (peeled.challengeParams ?: emptyMap()).withDefault { null }

        override val avatar: String? by default

        override val nick: String? by default

        override val challengeParams: Map<String, Any>? get() = peeled.challengeParams

        override val session: String get() = peeled.session

        override fun cancel() = error(CreateAccountCancelledException())

        fun runIfNotDisposed(block: () -> Unit) {
          // Once the flow's disposable is disposed, confirm and error do nothing, so callback is
          // never reached.
          if(disposable.isDisposed.not()) {
            block()
          }
        }

        override fun error(e: Throwable) = runIfNotDisposed {
          callback(Left(e))
        }

        override fun confirm() = runIfNotDisposed {
          // This step's handle joins the same disposable, so disposing the flow stops it too;
          // failures are peeled before being forwarded.
          disposable += (CreateAccount.toStep().toProcessor() andThen AuthenticationOrThrow).startFresh(peeled.session, android) {
            callback(when(it) {
              is Left -> Either.left(it.value.peeled)
              is Right -> Either.right(it.value.result)
            })
          }
        }
      }
      // The block goes to defaultMainLooperRunner, and its confirm or error calls may come after
      // the disposable is returned.
      defaultMainLooperRunner {
        block(createAccountCallback, android)
      }

      disposable
    }
  } else {
    StepProcessFuncs.error { throwable }
  }
}
