package com.liulishuo.russell

/**
 * Signals that account creation was cancelled.
 */
open class CreateAccountCancelledException : Exception(), LoginCancelled
