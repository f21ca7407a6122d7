/*
 * Fetches a test's result through IABTestRequest and invokes the callback registered under that
 * result, falling back to the default callback when no result is ready. Unless lazy, the request
 * starts in the constructor; otherwise start triggers it. start either chooses at once or stores
 * the choice in pendingCallback, which the request's success or error handler runs later.
 */
package com.liulishuo.sprout.abtest.abtestbase

import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class AbTestHelper(private val testName: String, private val defaultName: String,
    callbacks: Array<out OnABChoiceCallBack>, private val lazy: Boolean = false,
    private val altRequest: Boolean = false, val request: IABTestRequest) : IABTest {

  /**
   * Stays null until a response succeeds; while null, invokeChoice picks defaultName.
   */
  private var testResult: String? = null
  /**
   * Set once the default branch has run, so later successes are not stored.
   */
  private var usedDefault = false
  private var requestFailed = false
  /**
   * The deferred choice set by start, run when the request succeeds or fails.
   */
  private var pendingCallback: Runnable? = null
  /**
   * Stops a second request from starting while one is in flight.
   */
  private var requesting = false
  private var disposable: Disposable? = null

  private val callbackMap = HashMap<String, OnABChoiceCallBack>()
  private val TAG = "AbTest"

  protected fun getTag(): String {
    return TAG
  }

  fun isLazy(): Boolean {
    return lazy
  }

  fun isAltRequest(): Boolean {
    return altRequest
  }

  init {
    callbacks.forEach {
      // When two callbacks share a name, the later one replaces the earlier.
      callbackMap[it.name] = it
    }
    if (!lazy) {
      // altRequest only switches the call to requestTestAlt; the response is handled the same way.
      if (altRequest) {
        requestAlt()
      } else {
        request()
      }
    }
  }

  private fun request() {
    if (!requesting && testResult == null) {
      requesting = true
      request.requestTest(testName).subscribe(object : SingleObserver<String> {
        override fun onSubscribe(d: Disposable) {
          disposable = d
        }

        override fun onSuccess(s: String) {
          // A result arriving after the default was already used is ignored
          if (!usedDefault) {
            testResult = s
            pendingCallback?.run()
          }
          requesting = false
        }

        override fun onError(e: Throwable) {
          requestFailed = true
          requesting = false
          // With testResult still null, the deferred choice falls back to the default.
          pendingCallback?.run()
          SproutLog.e(getTag(), "requestApi fail ${this@AbTestHelper.toString()}", e)
        }
      })
    }
  }

  private fun requestAlt() {
    if (!requesting && testResult == null) {
      requesting = true
      request.requestTestAlt(testName).subscribe(object : SingleObserver<String> {
        override fun onSubscribe(d: Disposable) {
          disposable = d
        }

        override fun onSuccess(s: String) {
          if (!usedDefault) {
            testResult = s
            pendingCallback?.run()
          }
          requesting = false
        }

        override fun onError(e: Throwable) {
          requestFailed = true
          requesting = false
          pendingCallback?.run()
          SproutLog.e(getTag(), "requestApi fail ${this@AbTestHelper.toString()}", e)
        }
      })
    }
  }

  private fun invokeCallback(callback: OnABChoiceCallBack) {
    callback.onChosen()
  }

  override fun invokeChoice() {
    if (testResult != null) {
      // Example: with callbacks "A" and "B", a result of "B" runs B; a result of "C" only logs an
      // error and no callback runs.
      val callback = callbackMap[testResult!!]
      if (callback != null) {
        invokeCallback(callback)
        SproutLog.i(TAG, "method call ${testResult}--${callback.name}")
      } else {
        SproutLog.e(TAG, "method not find $this", null)
      }
    } else {
      val callback = callbackMap[defaultName]
      // Throws if no callback is registered under defaultName.
      invokeCallback(callback!!)
      SproutLog.i(TAG, "method call default $this")
      usedDefault = true
    }
  }

  override fun start() {
    // After a failed request there is nothing to wait for, so the default runs at once.
    if (!requestFailed) {
      if (testResult == null) {
        // Defer the choice until the pending request finishes
        pendingCallback = Runnable { invokeChoice() }
        // An eager helper already requested in its constructor; a lazy one requests here only if
        // no request is in flight.
        if (lazy && !requesting) {
          if (altRequest) {
            requestAlt()
          } else {
            request()
          }
        }
      } else {
        invokeChoice()
      }
    } else {
      invokeChoice()
    }
  }

  override fun toString(): String {
    return "className:" + this.javaClass.name + "----" + "testResult:" + testResult + "----" +
        "defaultName:" + defaultName
  }

  override fun cancel() {
    // Disposing stops the response from being delivered, and clearing pendingCallback keeps any
    // later handler from invoking a choice.
    disposable?.dispose()
    pendingCallback = null
  }
}
