/*
 * Runs a Geetest bind verification as one authentication step. On the main looper it registers
 * cleanup on a composite disposable, feeds the bind object a fixed API-1 JSON built from the
 * input's gt and challenge, and then shows the dialog on the input activity. The dialog listener
 * turns each outcome into a Response or an error and finishes or closes the dialog. It then calls
 * the callback and forwards the event to the optional delegate listener.
 */
package com.liulishuo.russell

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.geetest.sdk.Bind.GT3GeetestBindListener
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.geetest.ForwardingGT3GeetestBindListener
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import org.json.JSONObject

/**
 * Use this when need to initiate a Geetest bind verification.
 * @property gt3Bind the Geetest bind object
 * @property activity the activity the Geetest verification is shown on
 * @property challenge Geetest challenge
 * @property gt Geetest gt id
 */
@Keep
data class InitGeetest(
    val gt3Bind: GT3GeetestUtilsBind,
    val activity: Activity,
    val challenge: String,
    val gt: String
) : WithProcessor<InitGeetest, InitGeetest.Response> by WithProcessor.process(Companion) {

  /**
   * @property challenge Geetest challenge
   * @property validate Geetest validate value
   * @property seccode Geetest seccode value
   */
  @Keep
  data class Response(
      val challenge: String,
      val validate: String,
      val seccode: String
  )

  /**
   * The companion is the step processor shared by every InitGeetest, so the delegate set here
   * applies to all verifications.
   */
  companion object :
      StepProcessor<InitGeetest, Response>() {
    /**
     * Set the listener delegate to forward all the callbacks to.
     */
    var delegate: ((androidContext: Context) -> GT3GeetestBindListener)? = null

    override fun AuthContext.invoke(
      input: InitGeetest,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): Disposable {
      val disposable = CompositeDisposable()
      mainLooperRunner {
        // Cleanup is registered before the dialog starts, so disposing the returned handle
        // afterwards cancels pending tasks and finishes the verification.
        disposable.addOrDispose {
          // cancel pending tasks, then finish the verification on the main looper
          input.gt3Bind.cancelAllTask()
          // Finishing is posted again to the main looper, so it runs there whichever thread
          // disposes.
          mainLooperRunner {
            input.gt3Bind.gt3TestFinish()
          }
        }
        input.gt3Bind.run {
          gtSetApi1Json(
              JSONObject().apply {
                put("success", 1)
                put("gt", input.gt)
                put("challenge", input.challenge)
                put("new_captcha", true)
              }
          )
          getGeetest(input.activity, null, null, null,
              object : ForwardingGT3GeetestBindListener(delegate?.invoke(android)) {
                override fun gt3GetDialogResult(result: String?) {
                  // The inner Either holds the parse outcome: a null result becomes Left with
                  // "empty result". The outer Left catches exceptions from invalid JSON or a
                  // missing key, because getString throws on an absent field.
                  val attempt: Either<Throwable, Either<Throwable, Response>> = try {
                    Right(
                        result?.let {
                          JSONObject(it).run {
                            Response(
                                getString("geetest_challenge"),
                                getString("geetest_validate"),
                                getString("geetest_seccode")
                            )
                          }
                        }?.let { Right(it) } ?: Left(GeeTestGenericException(result ?: "empty result"))
                    )
                  } catch (e: Throwable) {
                    Left(e)
                  }
                  // Both failure paths are flattened into one Either, so the callback sees a
                  // single Throwable or Response.
                  val either: Either<Throwable, Response> = when (attempt) {
                    is Left -> attempt
                    is Right -> attempt.value
                  }
                  // On success the dialog is finished, and on any failure it is closed.
                  when (either) {
                    is Right -> { input.gt3Bind.gt3TestFinish() }
                    is Left -> { input.gt3Bind.gt3TestClose() }
                  }
                  callback(either)
                  // The delegate is notified only after the callback has received the result.
                  super.gt3GetDialogResult(result)
                }

                override fun gt3CloseDialog(num: Int) {
                  /**
                   * 1为点击验证码关闭按钮，2为点击屏幕关闭验证码，3为点返回键关闭验证码
                   */
                  when (num) {
                    // Any other code reaches only the delegate and produces no callback.
                    1, 2, 3 -> {
                      callback(Left(GeeTestCancelledException(num)))
                      input.gt3Bind.cancelAllTask()
                      input.gt3Bind.gt3TestClose()
                    }
                  }
                  super.gt3CloseDialog(num)
                }

                override fun gt3DialogOnError(error: String?) {
                  // The error text may be null, and it is passed through unchanged.
                  callback(Left(GeeTestGenericException(error)))
                  input.gt3Bind.cancelAllTask()
                  input.gt3Bind.gt3TestClose()
                  super.gt3DialogOnError(error)
                }
              })
        }
      }
      // This returns at once, before the posted work has shown the dialog.
      return disposable
    }

    override val descriptor: Descriptor = Descriptor
  }

  object Descriptor : com.liulishuo.russell.Descriptor
}
