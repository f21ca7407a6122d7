/*
 * An IOException that carries the message of a pinning failure.
 */
package com.liulishuo.cert_pinner

import java.io.IOException

class SSLCertificatePinningFailed(val msg: String) : IOException(msg)
