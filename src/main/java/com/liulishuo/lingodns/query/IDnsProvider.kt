/*
 * Asynchronous lookup of one domain that reports through a callback and can be cancelled.
 */
package com.liulishuo.lingodns.query

import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback

interface IDnsProvider {
  fun query(domain: String, callback: ResultCallback<DnsQueryResult>): Cancellable
}
