/*
 * Empty type with no properties that only implements SPKeepable.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

class LlsPayExtra() : SPKeepable
