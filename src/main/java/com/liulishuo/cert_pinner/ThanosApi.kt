/*
 * Reports a pinning failure through the Thanos API as a JSON payload holding the host and the pin
 * string of each server certificate.
 */
package com.liulishuo.cert_pinner

import com.liulishuo.thanossdk.api.api

fun PinningFailure.reportToThanos() {
    api.report(
            "dummy.certificate.example",
            -1,
            """
          {
          "host": "$host",
          "chain": ${serverCerts.map { "\"${it.encoded.toPinString()}\"" }}
          }
          """
    )
}
