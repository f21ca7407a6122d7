/*
 * Models a set-password request and sends it to the server. A WithPWD input carries a token, the
 * current password and the new password, and gains the pool id from the AuthContext when
 * materialized. A Params subclass such as WithSession is sent as is. The companion processor
 * materializes the input, submits it to the set_password path with an empty map, and runs a
 * successful response through verify before passing it on.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.verify

sealed class SetPassword {

  abstract fun materialize(context: AuthContext): Params

  data class WithPWD(
    val token: String,
    val currentPwd: String,
    val password: String
  ) : SetPassword() {
    override fun materialize(context: AuthContext): SetPassword.Params {
      return WithPWD.Params(
        token,
        currentPwd,
        password,
        context.poolId
      )
    }

    @Keep
    data class Params(
      val token: String,
      val currentPwd: String,
      val password: String,
      val poolId: String
    ) : SetPassword.Params()
  }

  @Keep
  data class WithSession(
    val token: String,
    val session: String,
    val password: String
  ) : Params()

  @Keep
  class Response : BaseResponse()

  /**
   * Params is both an input and the form that gets sent: materialize returns this, which is why
   * WithSession needs no override.
   */
  open class Params : SetPassword() {

    override fun materialize(context: AuthContext): Params {
      return this
    }

  }

  companion object : StepProcessor<SetPassword, Response>() {

    val api: String = Russell.Api.setPassword

    override val descriptor: Descriptor = Descriptor

    override fun AuthContext.invoke(
      input: SetPassword,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit {
      val apiPath = api
      // A failure is passed on unchanged, while a parsed Response is replaced by the Either that
      // verify returns, so the callback gets verify's outcome rather than the raw response.
      val clb = { either: Either<Throwable, Response> ->
        callback(
          when (either) {
            is Left -> either
            is Right -> either.value.verify()
          }
        )
      }
      return submitAuthFlow(
        apiPath,
        input.materialize(this),
        android,
        emptyMap(),
        clb
      )
    }

    // At least 8 characters with at least one digit and one latin letter.
    fun isValidPassword(password: String): Boolean {
      // For example "abcdefg1" passes, "abcdefgh" fails because it has no digit, and "1234567"
      // fails on length.
      return password.length >= 8 &&
          Regex("\\d").containsMatchIn(password) &&
          Regex("[a-zA-Z]").containsMatchIn(password)
    }

  }

  object Descriptor : com.liulishuo.russell.Descriptor {
    override fun toString(): String {
      return "Processor for ${SetPassword.api}"
    }
  }

}
