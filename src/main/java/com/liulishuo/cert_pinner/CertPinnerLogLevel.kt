package com.liulishuo.cert_pinner

/**
 * Constant names are lowercase, like the log calls they stand for.
 */
enum class CertPinnerLogLevel {
    /**
     * Only three levels; there is no warning or verbose level.
     */
    i, d, e;
}
