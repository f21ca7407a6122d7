/*
 * Classifies failures by peeling ProcessorException wrappers down to their root cause and testing
 * its type. This way cancellations and Wechat, Weibo or QQ errors are recognized even when
 * wrapped.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQException
import com.liulishuo.russell.wechat.WechatException
import com.liulishuo.russell.weibo.WeiboException

// The root cause of a ProcessorException, or the throwable itself.
val Throwable.peeled: Throwable get() = (if(this is ProcessorException) internalGetRootCause(this) else this) ?: this

/**
 * Hands f a handler that forwards only cancellations to g, passing the unpeeled throwable.
 */
fun <R> doOnCancel(f: ((Throwable) -> Unit) -> R, g: (Throwable) -> Unit): R = f { throwable ->
  if(throwable.peeled is LoginCancelled) {
    g(throwable)
  }
}

fun Throwable.isCancellation(): Boolean = peeled is LoginCancelled

fun Throwable.isWechatException(): Boolean = peeled is WechatException

fun Throwable.isWeiboException(): Boolean = peeled is WeiboException

fun Throwable.isQQException(): Boolean = peeled is QQException

fun Throwable.isSNSException(): Boolean = isWechatException() || isWeiboException() || isQQException()
