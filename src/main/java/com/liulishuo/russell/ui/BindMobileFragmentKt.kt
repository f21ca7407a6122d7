/*
 * Holds module-level helpers: a replaceable global logger and a phone number masker. A tag logger
 * captures whichever logger is set when it is created, so setLogger must run before
 * createTagLogger for messages to reach the new logger.
 */
@file:JvmName("BindMobileFragmentKt")

package com.liulishuo.russell.ui

fun maskPhone(phone: String): String {
  return maskPhoneNumber(phone)
}

private var logger: (String, String) -> Unit = { _: String, _: String ->
  // noop
}

fun getLogger(): (String, String) -> Unit = logger

fun setLogger(newLogger: (String, String) -> Unit) {
  logger = newLogger
}

fun createTagLogger(tag: String): (String) -> Unit {
  // binds the logger that is set at the time of creation
  return logger.let { log ->
    { msg: String -> log.invoke(tag, msg) }
  }
}

/**
 * Strips a leading plus, removes the first region code in list order whose digits prefix the
 * number, then masks up to four digits before the last four. For example, if 86 is a listed code,
 * "+8613812345678" leaves 11 digits, so end is 7 and start is 3, giving "+86 138****5678".
 */
private fun maskPhoneNumber(phone: String): String {
  val unplusPhone = phone.takeIf { it.startsWith("+") }?.substring(1) ?: phone
  val matchedCode = getRegionCodes().find { code ->
    unplusPhone.startsWith(code.phoneCode.toString())
  }
  val unplusNoCodePhone = matchedCode?.phoneCode?.toString()?.length?.let {
    unplusPhone.substring(it)
  } ?: unplusPhone
  // Numbers of four digits or fewer get no mask; with five to eight digits, everything before the
  // last four is masked.
  val mayEndIndex = Math.max(unplusNoCodePhone.length - 4, 0)
  val mayStartIndex = Math.max(mayEndIndex - 4, 0)
  return StringBuilder().apply {
    val codeStr = matchedCode?.let { "+${it.phoneCode} " }.orEmpty()
    append(codeStr)
    append(unplusNoCodePhone.replaceRange(mayStartIndex until mayEndIndex, "*".repeat(mayEndIndex - mayStartIndex)))
  }.toString()
}
