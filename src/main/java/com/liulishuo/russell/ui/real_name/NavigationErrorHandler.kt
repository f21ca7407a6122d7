/*
 * Turns an error from the navigation flow into a short toast centered on the screen of the given
 * activity. The error is first reduced to its root cause when it is a ProcessorException. It is
 * then matched in order against known exception types to pick a message. When none matches, a
 * default message is chosen from the activity state's type.
 */
package com.liulishuo.russell.ui.real_name

import android.view.Gravity
import android.widget.Toast
import com.liulishuo.russell.GeeTestCancelledException
import com.liulishuo.russell.LoginCancelled
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.forEachTextView
import com.liulishuo.russell.weibo.WeiboException
import com.liulishuo.russell.wechat.WechatException

internal object NavigationErrorHandler : (NavigationActivity, Throwable) -> Unit {
    override fun invoke(activity: NavigationActivity, error: Throwable) {
        // A ProcessorException is judged by its root cause, when it has one
        val throwable = (error as? ProcessorException)?.rootCause() ?: error
        // Cases are checked top to bottom and the first match wins; for example, a
        // RussellException whose msg is blank skips the first case and falls through to the later
        // checks.
        val message =
            when {
                throwable is RussellException && !throwable.msg.isNullOrBlank() ->
                    throwable.msg
                throwable is GeeTestCancelledException ->
                    activity.getString(R.string.rs_geetest_cancelled)
                ((throwable as? ProcessorException)?.rootCause() ?: throwable) is LoginCancelled ->
                    activity.getString(R.string.rs_login_cancelled)
                ((throwable as? ProcessorException)?.rootCause() ?: throwable) is WechatException ||
                    ((throwable as? ProcessorException)?.rootCause() ?: throwable) is WeiboException ||
                    ((throwable as? ProcessorException)?.rootCause() ?: throwable) is WeiboException ->
                    activity.getString(R.string.rs_sns_error)
                // Reached only when no exception case matched; a type of 2 selects the login
                // default message, and any other type selects the real-name one.
                activity.state.type == 2 ->
                    activity.getString(R.string.rs_login_default_error_message)
                else ->
                    activity.getString(R.string.rs_real_name_default_error_message)
            }

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply {
            // Centering the text views inside the toast's view, which may be null, is best effort:
            // any Throwable is caught so that setGravity and show() still run.
            try {
                Right(view?.forEachTextView(CenterTextViewAction))
            } catch (e: Throwable) {
                Left(e)
            }
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
