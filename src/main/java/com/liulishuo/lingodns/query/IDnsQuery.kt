/*
 * Tries a domain's providers one after another until one succeeds, collecting each failure along
 * the way. Every attempt's task is stored in one shared CompositeCancellable, which is also the
 * returned handle, so a cancel reaches whichever provider is currently running. Once cancelled,
 * the chain stops and reports IOException("canceled") instead of trying further providers.
 */
package com.liulishuo.lingodns.query

import com.liulishuo.lingodns.DnsProviderSelector
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.CompositeCancellable
import com.liulishuo.lingodns.util.CompositeException
import com.liulishuo.lingodns.util.ResultCallback
import com.liulishuo.lingodns.util.StatefulCancellable
import java.io.IOException

/**
 * 返回当前请求任务对象
 * 可以通过[StatefulCancellable.cancel()]来取消请求
 * 可以通过[StatefulCancellable.isCancelled()]来询问请求是否已经被执行了取消操作:
 * 注意：这里的“已经被执行了取消操作”不代表“请求最终是被取消”了，可能出现尝试取消失败的情况
 */
fun DnsProviderSelector.query(
  domain: String,
  callback: ResultCallback<DnsQueryResult>
): StatefulCancellable {
  // Shared by all attempts: its state holds the current task list until a cancel turns it into
  // AlreadyDisposed.
  val isCanceled = CompositeCancellable()
  tailrec fun queryProvider(providers: List<IDnsProvider>, exCausedByProvider: List<Throwable>) {
    val p = providers.firstOrNull() ?: run {
      // With providers [A, B] failing with e1 and then e2, this wraps [e1, e2]; an empty provider
      // list gives the "no cause" error.
      val firstCause = if (exCausedByProvider.isNotEmpty())
        CompositeException(exCausedByProvider)
      else
        RuntimeException("no cause")
      callback.onError(firstCause)
      return
    }

    var queryJobStarted = false
    // "CompositeCancellable.state is AlreadyDisposed" 表明 isCanceled 已经标记为“取消”，直接走最终 onError 处把剩余回调返回去
    if (isCanceled.state != CompositeCancellable.AlreadyDisposed) {
      // The state is checked again under the lock because a cancel may change it between the first
      // check and acquiring the lock.
      synchronized(isCanceled) {
        if (isCanceled.state != CompositeCancellable.AlreadyDisposed) {
          // 未取消时 state 必须是已挂载的任务列表
          isCanceled.state as List<Cancellable>
          val task = p.query(domain, object : ResultCallback<DnsQueryResult> {
            override fun onSuccess(value: DnsQueryResult) = callback.onSuccess(value)
            // A provider failure moves on to the rest of the list with this error appended, unless
            // the chain was cancelled in the meantime.
            override fun onError(error: Throwable) {
              if (!isCanceled.isCancelled())
                queryProvider(providers.drop(1), exCausedByProvider + error)
              else
                callback.onError(IOException("canceled"))
            }
          })
          // 把本次请求的 task 挂到 CompositeCancellable（挂上去之后才能真正起到取消整个链路的作用）
          isCanceled.state = listOf(task)
          // 标记为“当前请求已经被启动”，用作下面的状态机 workflow
          queryJobStarted = true
        }
      }
    }
    // queryJobStarted == false 就表示上面 jogStarted 被绕过了没有设置，外部触发了 cancel()
    if (!queryJobStarted) {
      // Reached when the cancel came first, so this provider is never asked.
      callback.onError(IOException("canceled"))
      return
    }
  }

  // The first attempt runs on the calling thread, starting from the providers chosen for this
  // domain and no failures.
  queryProvider(providersFor(domain), emptyList())
  return isCanceled
}
