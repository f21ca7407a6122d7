package com.liulishuo.russell.ui.real_name

/**
 * Shared key name for the verification code within this file.
 */
private const val verificationCodeKey = "verificationCode"
